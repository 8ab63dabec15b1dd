// Stand-in for the Baidu mobads SDK class AdConstants: only its constructor is called.
package com.baidu.mobads;

import com.baidu.mobads.interfaces.utils.IXAdConstants;

public class AdConstants implements IXAdConstants {
}
