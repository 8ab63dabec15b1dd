// Stand-in for the Baidu mobads SDK class ViewUtils: only its constructor is called.
package com.baidu.mobads.resource;

import com.baidu.mobads.interfaces.utils.IXAdViewUtils;

public class ViewUtils implements IXAdViewUtils {
}
