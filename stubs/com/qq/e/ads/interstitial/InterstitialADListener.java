// Stand-in for the GDT SDK's InterstitialADListener.
package com.qq.e.ads.interstitial;

public interface InterstitialADListener {
    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();

    void onADReceive();

    void onNoAD(int errorCode);
}
