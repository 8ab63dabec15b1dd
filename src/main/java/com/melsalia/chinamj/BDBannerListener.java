/*
 * Receives callbacks from the BDBannerAd banner SDK and mostly just logs them. A failed load sets
 * the activity's gdtBannerReady flag and then calls its newgdtbanner.
 */
package com.melsalia.chinamj;

import android.util.Log;

import com.baidu.appx.BDBannerAd.BannerAdListener;

final class BDBannerListener
  implements BannerAdListener
{
  BDBannerListener(ChinamjActivity activity)
  {
    this.activity = activity;
  }

  public final void onAdvertisementDataDidLoadFailure()
  {
    Log.e("1234", "load failure");
    // The flag is set before newgdtbanner runs, so that method already sees it as true.
    activity.gdtBannerReady = true;
    activity.newgdtbanner();
  }

  public final void onAdvertisementDataDidLoadSuccess()
  {
    Log.e("1234", "load success");
  }

  public final void onAdvertisementViewDidClick()
  {
    Log.e("1234", "on click");
  }

  public final void onAdvertisementViewDidShow()
  {
    Log.e("1234", "on show");
  }

  public final void onAdvertisementViewWillStartNewIntent()
  {
    Log.e("1234", "leave app");
  }
  
  final ChinamjActivity activity;
}
