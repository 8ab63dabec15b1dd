/*
 * Handles InterstitialADListener callbacks for iGdtAd and hides bannerView while an interstitial
 * is on screen. Exposure hides the banner and closing shows it again. Both close and no-ad destroy
 * iGdtAd and clear the field. Close then calls newgdt, while no-ad sets sspBannerReady and calls
 * newsspchaping.
 */
package com.melsalia.chinamj;

import android.util.Log;
import android.view.View;

import com.qq.e.ads.interstitial.InterstitialADListener;

final class GdtInterstitialListener
  implements InterstitialADListener
{
  GdtInterstitialListener(ChinamjActivity activity)
  {
    this.activity = activity;
  }

  public final void onADClicked()
  {
  }

  public final void onADClosed()
  {
    if (activity.bannerView != null)
      activity.bannerView.setVisibility(View.VISIBLE);
    Log.v("123", "gdt onback");
    activity.iGdtAd.destory();
    activity.iGdtAd = null;
    activity.newgdt();
  }

  public final void onADExposure()
  {
    if (activity.bannerView != null)
      activity.bannerView.setVisibility(View.INVISIBLE);
  }

  public final void onADLeftApplication()
  {
  }

  public final void onADOpened()
  {
  }

  public final void onADReceive()
  {
    Log.v("1234", "gdt inter ad ok");
    activity.chapingReceived = true;
  }

  public final void onNoAD(int i)
  {
    Log.v("1234", "gdt inter ad failed");
    activity.sspBannerReady = true;
    activity.iGdtAd.destory();
    activity.iGdtAd = null;
    activity.newsspchaping();
  }
  
  final ChinamjActivity activity;
}
