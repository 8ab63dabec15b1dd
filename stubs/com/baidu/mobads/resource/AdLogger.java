// Stand-in for the Baidu mobads SDK class AdLogger: one shared logger that writes to the log.
package com.baidu.mobads.resource;

import android.util.Log;

import com.baidu.mobads.interfaces.utils.IXAdLogger;

public class AdLogger implements IXAdLogger {
    private static final AdLogger instance = new AdLogger();

    public static AdLogger getInstance() {
        return instance;
    }

    public void d(Throwable t) {
        Log.d("BaiduMobAds", "", t);
    }
}
