// Stand-in for the Baidu mobads SDK class ActivityUtils: only its constructor is called.
package com.baidu.mobads.resource;

import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;

public class ActivityUtils implements IXAdActivityUtils {
}
