// Stand-in for the Baidu mobads SDK's SplashAdListener (no ad service is reachable here).
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
