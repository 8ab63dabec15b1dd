// Stand-in for the Baidu mobads SDK class SystemUtils: only its constructor is called.
package com.baidu.mobads.resource;

import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;

public class SystemUtils implements IXAdSystemUtils {
}
