// Stand-in for the Baidu mobads SDK class IoUtils: only its constructor is called.
package com.baidu.mobads.resource;

import com.baidu.mobads.interfaces.utils.IXAdIOUtils;

public class IoUtils implements IXAdIOUtils {
}
