// Stand-in for the Baidu mobads SDK interface IXAdPackageUtils: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IXAdPackageUtils {
}
