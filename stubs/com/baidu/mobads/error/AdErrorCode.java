// Stand-in for the Baidu mobads SDK class AdErrorCode: only its constructor is called.
package com.baidu.mobads.error;

import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdLogger;

public class AdErrorCode implements IXAdErrorCode {
    public AdErrorCode(IXAdLogger logger) {
    }
}
