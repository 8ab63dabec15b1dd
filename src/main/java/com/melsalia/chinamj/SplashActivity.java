/*
 * Startup screen that measures the display and stores landscape width, height and density in
 * MelsaliaApplication for later screens. It then shows a logo container with a splash ad and
 * starts a SplashJumpRunnable thread. jump waits up to about 10 seconds for adPending to turn
 * false, then opens ChinamjActivity and finishes itself.
 */
package com.melsalia.chinamj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.mobads.SplashAd;
import com.melsalia.utils.TLog;

import java.lang.reflect.Field;

public class SplashActivity extends Activity {
	
    LinearLayout adContainer;
    SplashAd splashAd=null;
    
    boolean adPending=false;
    boolean jumpStarted=false;
    boolean skipAd=false;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * 开启闪屏
         */        
        super.onCreate(savedInstanceState);
        
        //获取分辨率(px)
    	Display display = getWindowManager().getDefaultDisplay();
    	
    	int screenWidth = display.getWidth();
    	int screenHeight = display.getHeight();
    	
    	// The larger side is always treated as the width; for example, a 720x1280 portrait reading
    	// becomes 1280x720.
    	if (screenWidth < screenHeight) 
    	{
			int t;
			t = screenWidth;
			screenWidth = screenHeight;
			screenHeight = t;
			
		}
    	
        new Point();
            
        getWindowManager();
        // 这些版本上从屏幕高度中扣除状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
        		&& Build.VERSION.SDK_INT <  Build.VERSION_CODES.HONEYCOMB_MR2 ) {
        	Class<?> c = null;
        	Object obj = null;
        	Field field = null;
			int resId = 0;
			int statusBarHeight = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
			} catch (ClassNotFoundException | InstantiationException
					| IllegalAccessException | NoSuchFieldException e) {
			}
								
			try {  
                resId = Integer.parseInt(field.get(obj).toString());  
                statusBarHeight = getResources().getDimensionPixelSize(resId);
                TLog.e("screeninfo", String.valueOf(resId));
            } catch (NumberFormatException e) {
            } catch (IllegalArgumentException e) {  
			} catch (IllegalAccessException e) {
			}                  
		      // If the lookup throws one of the caught exceptions, statusBarHeight stays 0 and the
		      // height is unchanged.
		      screenHeight -= statusBarHeight;
		     
        }
        
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        
		// RegistView and RullView compare these stored values with 1280x720 to decide how to
		// decode their images.
		MelsaliaApplication.getInstance().screenWidth = screenWidth;		
		MelsaliaApplication.getInstance().screenHeight = screenHeight;
		MelsaliaApplication.getInstance().density = dm.densityDpi;
		TLog.e("screen info", new StringBuilder(String.valueOf(screenWidth)).append(",").append(screenHeight).append(",").append(dm.density).toString());
        
        // 开屏广告的容器
        adContainer = new LinearLayout(this);
        int w = MelsaliaApplication.getInstance().screenWidth;
        
        adContainer.setBackgroundResource(R.drawable.logo);
        
        LinearLayout logo=new LinearLayout(this);
        adContainer.addView(logo);
        setContentView(adContainer);
        
        skipAd=false;
               
        SplashAdCallback adListener = new SplashAdCallback(this);
    	   // adPending is set before the ad is created, so jump waits for it even if jump runs
    	   // before any ad callback.
    	   adPending=true;
       splashAd = new SplashAd(this, adContainer,adListener
       			,"YOUR_BAIDU_SPLASH_AD_ID", true);
       jumpStarted=false;
   	   new Thread(
    	          new SplashJumpRunnable(this)
    	    ).start();
    }

    /**
     * Blocks its calling thread while it waits, sleeping 100 ms per pass.
     */
    public void jump() {
    	MelsaliaApplication.getInstance().initGameSound();
    	jumpStarted=true;
        Intent intent = new Intent(this,
    			com.melsalia.chinamj.ChinamjActivity.class);
    	// 等待广告结束，最多约10秒
    	int count=0;
    	while (adPending)
    	{
    		count++;
    		// Passes 1 to 99 sleep, so the wait ends after about 9.9 seconds if adPending never
    		// clears; an interrupt is printed and the loop goes on.
    		if (count<100) try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		else break;
    	}
    	
    	Log.v("123","start main");
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        this.finish();
    }
    
    @Override
    protected void onDestroy() {
    	TLog.v("123","ondestroy");
    super.onDestroy();
    }
}
