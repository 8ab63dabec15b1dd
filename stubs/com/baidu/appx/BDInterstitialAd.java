// Stand-in for the Baidu appx SDK's BDInterstitialAd: each load reports
// onAdvertisementDataDidLoadFailure on the main looper (no ad service is reachable), once per
// pending load; it never has an ad to show. destroy ends the callbacks.
package com.baidu.appx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BDInterstitialAd {
    public interface InterstitialAdListener {
        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();
    }

    private InterstitialAdListener listener;
    private boolean loading;

    public BDInterstitialAd(Activity activity, String apiKey, String adId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (loading)
            return;
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loading = false;
                if (listener != null)
                    listener.onAdvertisementDataDidLoadFailure();
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void destroy() {
        listener = null;
    }
}
