// Stand-in for the Baidu mobads SDK interface IXAdConstants: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IXAdConstants {
}
