/*
 * Handles callbacks for the activity's sspInterstitialAd. Dismissal reloads the same ad; failure
 * destroys it, clears the field, sets chapingFailed and calls newgdt.
 */
package com.melsalia.chinamj;

import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

final class BaiduInterstitialListener
  implements InterstitialAdListener
{

  BaiduInterstitialListener(ChinamjActivity activity)
  {
    this.activity = activity;
  }
  
  final ChinamjActivity activity;

  public final void onAdClick(InterstitialAd interstitialad)
  {
  }

  public final void onAdDismissed()
  {
    Log.v("123", "ssp dismissed");
    // Reloading right after dismissal starts fetching the next ad at once.
    activity.sspInterstitialAd.loadAd();
  }

  public final void onAdFailed(String s)
  {
    Log.v("123", "ssp onAdFailed");
    activity.sspInterstitialAd.destroy();
    // The cleared field lets other code tell that no ssp interstitial exists now.
    activity.sspInterstitialAd = null;
    activity.chapingFailed = true;
    activity.newgdt();
  }

  public final void onAdPresent()
  {
    Log.v("123", "ssp onAdPresent");
  }

  public final void onAdReady()
  {
    Log.v("123", "ssp onAdReady");
  }
}
