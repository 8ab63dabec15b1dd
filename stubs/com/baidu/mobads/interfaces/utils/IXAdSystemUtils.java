// Stand-in for the Baidu mobads SDK interface IXAdSystemUtils: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IXAdSystemUtils {
}
