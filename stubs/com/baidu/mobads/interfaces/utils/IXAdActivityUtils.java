// Stand-in for the Baidu mobads SDK interface IXAdActivityUtils: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IXAdActivityUtils {
}
