// Stand-in for the Baidu mobads SDK interface IXAdIOUtils: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IXAdIOUtils {
}
