// Stand-in for the Baidu mobads SDK's SplashAd: no ad service is reachable, so the listener
// hears onAdFailed on the main looper, as the SDK reports a missing ad.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener,
            String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
