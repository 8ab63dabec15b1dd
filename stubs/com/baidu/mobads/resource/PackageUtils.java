// Stand-in for the Baidu mobads SDK class PackageUtils: only its constructor is called.
package com.baidu.mobads.resource;

import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;

public class PackageUtils implements IXAdPackageUtils {
}
