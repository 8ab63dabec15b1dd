// Stand-in for the Baidu appx SDK's BDBannerAd: an empty banner view whose listener hears
// onAdvertisementDataDidLoadFailure on the main looper (no ad service is reachable); a destroyed
// banner reports nothing.
package com.baidu.appx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class BDBannerAd extends RelativeLayout {
    public interface BannerAdListener {
        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();
    }

    private BannerAdListener listener;
    private boolean destroyed;

    public BDBannerAd(Activity activity, String apiKey, String adId) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!destroyed && listener != null)
                    listener.onAdvertisementDataDidLoadFailure();
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
