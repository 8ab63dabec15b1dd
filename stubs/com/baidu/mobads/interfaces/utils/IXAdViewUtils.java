// Stand-in for the Baidu mobads SDK interface IXAdViewUtils: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IXAdViewUtils {
}
