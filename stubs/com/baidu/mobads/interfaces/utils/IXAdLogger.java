// Stand-in for the Baidu mobads SDK interface IXAdLogger: the one member the resource code calls.
package com.baidu.mobads.interfaces.utils;

public interface IXAdLogger {
    void d(Throwable t);
}
