// Stand-in for the Baidu mobads SDK interface IXAdURIUitls: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IXAdURIUitls {
}
