/*
 * Runs on the handler's looper thread and turns integer message codes into actions on the
 * activity. Codes 1 to 6 switch the visible screen. Code 21 shows or requests an interstitial ad,
 * and code 23 destroys every ad object and clears its field. Codes 101 to 104 and 111 close the
 * activity, advance the game, show a text, open dialog 1 or toast a text. Codes 22 and 100, and
 * any unlisted code, do nothing beyond an optional log line. Other classes post here so that view
 * changes happen on this thread, for example code 103 with a String obj.
 */
package com.melsalia.chinamj;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class ActivityMessageHandler extends Handler
{
    /**
     * the activity whose screens and ads this handler switches
     */
    final ChinamjActivity activity;

    ActivityMessageHandler(ChinamjActivity chinamjActivity)
    {
        activity = chinamjActivity;
    }

    /**
     * The chain tests the codes in order, and at most one branch runs per message; a code with no
     * branch falls through silently.
     */
    public final void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            this.activity.initMenuView();
        }
        else if (msg.what == 2)
        {
            this.activity.initGameView();
        } //end else if

        else if (msg.what == 3)
        {
            this.activity.initInputView();
        } //end else if
        else if (msg.what == 4)
        {
            this.activity.initNetRoomView();
        }//end else if
        else if (msg.what == 5)
        {
            this.activity.initRegistView();
        }//end else if
        else if (msg.what == 6)
        {
            this.activity.initRullView();
        }//end else if

        else if (msg.what == 21)
        {
            // No interstitial is shown or requested while the player is logged in or while
            // serverStatus is -1.
            if (this.activity.gameEngine.loggedIn || this.activity.gameEngine.serverStatus == -1)
            {
                return;
            }
            Log.v("1234", "show baidu inster");
            // 显示插屏
            if (this.activity.sspInterstitialAd != null)
            {
            	Log.v("1234","msg.what == 21");
                // When the ad is not ready, loadAd only requests it; a later code 21 message shows
                // it once isAdReady returns true.
                if (this.activity.sspInterstitialAd.isAdReady())
                {
                    this.activity.sspInterstitialAd.showAd(this.activity);
                }
                else
                {
                    // 广告未就绪时请求广告
                    this.activity.sspInterstitialAd.loadAd();
                } // end else
            }//end if
            else if (this.activity.iGdtAd != null)
            {
            	Log.v("1234","show gdt inster");
                // The gdt ad shows only when chapingReceived is set; nothing is loaded otherwise.
                if (this.activity.chapingReceived)
                    this.activity.iGdtAd.show();
            } // end else if
            else if (this.activity.baiduInterstitialAd != null)
            {
                if (this.activity.baiduInterstitialAd.isLoaded())
                    this.activity.baiduInterstitialAd.showAd();
                else
                {
                    Log.i("1234", "AppX Interstitial Ad is not ready");
                    this.activity.baiduInterstitialAd.loadAd();
                } // end else
            }// end else if
        } else if (msg.what == 22)
        {

            Log.v("123", "msg = 22");
        } // end else if
        else if (msg.what == 23)
        {
            Log.v("123", "msg = 23");

            // Each ad object is destroyed and its field set to null, so a code 21 that arrives
            // after code 23 finds every field null and does nothing.
            if (this.activity.bannerView != null)
            {
                Log.v("123", "destroy banner");
                this.activity.bannerView.destroy();
                this.activity.bannerView = null;
            } // end if

            if (this.activity.sspBannerView != null)
            {
                Log.v("123", "destroy adView");
                this.activity.sspBannerView.destroy();
                this.activity.sspBannerView = null;
            } // end if

            if (this.activity.sspInterstitialAd != null)
            {
                this.activity.sspInterstitialAd.destroy();
                this.activity.sspInterstitialAd = null;
            } // end if

            if (this.activity.iGdtAd != null)
            {
                this.activity.iGdtAd.destory();
                this.activity.iGdtAd = null;
            } // end if

            if (this.activity.baiduInterstitialAd != null)
            {
                this.activity.baiduInterstitialAd.destroy();
                this.activity.baiduInterstitialAd = null;
            } // end if
        } // end else if
        else if (msg.what == 100)
        {
        } // end else if
        else if (msg.what == 101)
        {
            this.activity.MyClose();
        } // close
        else if (msg.what == 102)
        {
            this.activity.gameEngine.UpdateGame();
        } // update game
        else if (msg.what == 103)
        {
            // obj must be a String here, as at code 111; any other type makes the cast throw
            // ClassCastException.
            this.activity.ShowMessage((String) msg.obj);
        } // end else if
        else if (msg.what == 104)
        {
            this.activity.showDialog(1);
        }
        else if (msg.what == 111)
        {
            Toast.makeText(this.activity, ((String) msg.obj),
                    Toast.LENGTH_SHORT).show();
        } // end else if
    }
}
