/*
 * Handles BannerADListener callbacks for the activity's bannerView, and only onADReceiv and onNoAD
 * have bodies. onNoAD sets chapingReady. When loginFlag is set, it also removes and destroys
 * bannerView and calls newsspbanner; otherwise it just logs.
 */
package com.melsalia.chinamj;

import android.util.Log;

import com.qq.e.ads.banner.BannerADListener;

final class GdtBannerListener
  implements BannerADListener
{
	GdtBannerListener(ChinamjActivity activity)
	  {
	    this.activity = activity;
	  }

  public final void onADClicked()
  {
  }

  public final void onADCloseOverlay()
  {
  }

  public final void onADClosed()
  {
  }

  public final void onADExposure()
  {
  }

  public final void onADLeftApplication()
  {
  }

  public final void onADOpenOverlay()
  {
  }

  public final void onADReceiv()
  {
    Log.v("1234", "onreciv banner");
  }

  public final void onNoAD(int i)
  {
    Log.v("1234", "on gdt no ad" + Integer.toString(activity.bannerCount));
    activity.chapingReady = true;
    if (!activity.gameEngine.loginFlag)
    {
        Log.v("1234", "!gameEngine.bgameing");
    } else
    {
        // The null check and the clearing afterwards mean a repeated onNoAD skips the removal
        // rather than touching a destroyed view.
        if (activity.bannerView != null)
        {
            Log.v("1234", "layout.removeView(banner)");
            activity.contentLayout.removeView(activity.bannerView);
            activity.bannerView.destroy();
            Log.v("1234", "ok");
            activity.bannerView = null;
        }
        activity.newsspbanner();
    }
  }
  
  final ChinamjActivity activity;
}
