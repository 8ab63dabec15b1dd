/*
 * Handles callbacks for the com.baidu.mobads AdView banner. Only onAdFailed acts: it sets
 * bannerReady and, when the engine's loginFlag is set, removes and destroys sspBannerView before
 * calling newgdtbanner.
 */
package com.melsalia.chinamj;

import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

final class BaiduBannerListener
  implements AdViewListener
{
  public final void onAdClick(JSONObject jsonobject)
  {
    Log.v("123", "onAdSwitch");
  }

  public final void onAdClose(JSONObject jsonobject)
  {
  }

  public final void onAdFailed(String s)
  {
    Log.v("123", "onAdFailed " + Integer.toString(activity.bannerCount) + s);
    activity.bannerReady = true;
    
    // With loginFlag false nothing is replaced; only bannerReady changes.
    if (!activity.gameEngine.loginFlag)
    {
        Log.v("1234", "!gameEngine.bgameing");
    } else {
    	// The null check and the clearing that follows mean a second failure skips the removal
    	// instead of touching a view already destroyed.
    	if (activity.sspBannerView != null)
        {
            activity.contentLayout.removeView(activity.sspBannerView);
            activity.sspBannerView.destroy();
            activity.sspBannerView = null;
        }
        activity.newgdtbanner();
    }
  }

  public final void onAdReady(AdView adview)
  {
    Log.v("123", "onAdReady " + adview);
  }

  public final void onAdShow(JSONObject jsonobject)
  {
    Log.v("123", "onAdShow " + jsonobject.toString());
  }

  public final void onAdSwitch()
  {
  }


  BaiduBannerListener(ChinamjActivity activity)
  {
    this.activity = activity;
  }
  
  final ChinamjActivity activity;
}
