// Stand-in for the Baidu mobads SDK class UriUtils: only its constructor is called.
package com.baidu.mobads.resource;

import com.baidu.mobads.interfaces.utils.IXAdURIUitls;

public class UriUtils implements IXAdURIUitls {
}
