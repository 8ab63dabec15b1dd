/*
 * Receives callbacks from the BDInterstitialAd SDK and keeps the activity's interstitial state up
 * to date. A failed load sets chapingLoaded and calls newgdt, and a successful load sets
 * chapingReceived. Hiding a shown ad at once calls loadAd on baiduInterstitialAd.
 */
package com.melsalia.chinamj;

import android.util.Log;

import com.baidu.appx.BDInterstitialAd.InterstitialAdListener;

final class BDInterstitialListener
  implements InterstitialAdListener
{
  BDInterstitialListener(ChinamjActivity activity)
  {
    this.activity = activity;
  }

  public final void onAdvertisementDataDidLoadFailure()
  {
    Log.e("1234", "load failure");
    activity.chapingLoaded = true;
    activity.newgdt();
  }

  public final void onAdvertisementDataDidLoadSuccess()
  {
    Log.e("1234", "load success chaping");
    activity.chapingReceived = true;
  }

  public final void onAdvertisementViewDidClick()
  {
    Log.e("1234", "on click");
  }

  public final void onAdvertisementViewDidHide()
  {
    Log.e("1234", "on hide");
    // Reloading as soon as the ad hides means a new ad is being fetched before the next show is
    // asked for.
    activity.baiduInterstitialAd.loadAd();
  }

  public final void onAdvertisementViewDidShow()
  {
    Log.e("1234", "on show");
  }

  public final void onAdvertisementViewWillStartNewIntent()
  {
    Log.e("1234", "leave");
  }
  
  final ChinamjActivity activity;
}
