// Stand-in for the GDT SDK's InterstitialAD: loadAD reports onNoAD on the main looper (no ad
// service is reachable), once per pending load; a destroyed ad reports nothing.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    /** The SDK's error code for "no ad to return". */
    public static final int NO_AD = 501;
    private InterstitialADListener listener;
    private boolean loading;
    private boolean destroyed;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (loading || destroyed)
            return;
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loading = false;
                if (!destroyed && listener != null)
                    listener.onNoAD(NO_AD);
            }
        });
    }

    public void show() {
    }

    public void destory() {
        destroyed = true;
    }
}
