// Stand-in for the Baidu mobads SDK class Base64Codec: only its constructor is called.
package com.baidu.mobads.resource;

import com.baidu.mobads.interfaces.utils.IBase64;

public class Base64Codec implements IBase64 {
}
