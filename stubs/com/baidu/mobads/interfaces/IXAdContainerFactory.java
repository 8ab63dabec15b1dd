// Stand-in for the Baidu mobads SDK interface IXAdContainerFactory: nothing calls its members.
package com.baidu.mobads.interfaces;

public interface IXAdContainerFactory {
}
