// Stand-in for the GDT SDK's BannerView: an empty banner view whose loadAD reports onNoAD on the
// main looper (no ad service is reachable); a destroyed banner reports nothing.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    /** The SDK's error code for "no ad to return". */
    public static final int NO_AD = 501;
    private BannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, String appId, String posId) {
        super(activity);
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!destroyed && listener != null)
                    listener.onNoAD(NO_AD);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
