// Stand-in for the Baidu mobads SDK interface IXAdErrorCode: nothing calls its members.
package com.baidu.mobads.interfaces.error;

public interface IXAdErrorCode {
}
