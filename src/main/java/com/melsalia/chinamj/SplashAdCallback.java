/*
 * Receives splash ad events from the ad SDK and records them on SplashActivity: adPending goes
 * true when an ad shows and false when it is dismissed or fails. A failure also sets skipAd, a
 * dismissal removes the ad container's child views, and a click is only logged.
 */
package com.melsalia.chinamj;

import android.util.Log;

import com.baidu.mobads.SplashAdListener;

final class SplashAdCallback implements SplashAdListener {
    final SplashActivity splashActivity;

    SplashAdCallback(SplashActivity activity) {
        splashActivity = activity;
    }

    public final void onAdDismissed() {
        Log.v("1234", "SplashAdListener onAdDismissed");
        splashActivity.adPending = false;
        splashActivity.adContainer.removeAllViewsInLayout();
    }

    public final void onAdFailed(String reason) {
        Log.v("1234", "SplashAdListener onAdFailed");
        splashActivity.adPending = false;
        splashActivity.skipAd = true;
    }

    public final void onAdPresent() {
        Log.v("1234", "SplashAdListener onAdPresent");
        splashActivity.adPending = true;
    }

    public final void onAdClick() {
        Log.i("RSplashActivity", "onAdClick");
    }
}
