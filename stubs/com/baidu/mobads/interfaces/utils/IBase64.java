// Stand-in for the Baidu mobads SDK interface IBase64: nothing calls its members.
package com.baidu.mobads.interfaces.utils;

public interface IBase64 {
}
