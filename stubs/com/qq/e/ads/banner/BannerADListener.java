// Stand-in for the GDT SDK's BannerADListener.
package com.qq.e.ads.banner;

public interface BannerADListener {
    void onADClicked();

    void onADCloseOverlay();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADReceiv();

    void onNoAD(int errorCode);
}
