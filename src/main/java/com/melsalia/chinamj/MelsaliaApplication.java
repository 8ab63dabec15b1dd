/*
 * Process-wide holder of screen size, density and the sound pool. The constructor stores each new
 * instance in the static field, so getInstance returns the one the framework created and creates
 * its own only when none exists.
 */
package com.melsalia.chinamj;

import android.app.Application;
import android.os.Build;

import com.melsalia.sounds.ChinaMjSound;
import com.melsalia.sounds.ChinaMjSoundPool;
import com.melsalia.utils.TLog;

public class MelsaliaApplication extends Application {

    private static MelsaliaApplication instance = null;

	public MelsaliaApplication(){
		instance = this;
	}
	// 游戏屏幕大小
	public int screenWidth = -1, screenHeight = -1; 	
	public int density = 160;	

	//声音
	public ChinaMjSoundPool  soundPool;
	
	/**
	 * 单例方法建议加上同步锁，以免多线程中生成多个实例
	 */
	public static synchronized MelsaliaApplication getInstance(){
		if(instance == null)
			instance = new MelsaliaApplication();
		return instance;
	}

	
	public void destroySound()
	{
		// soundPool is assigned only by initGameSound, which must run first.
		soundPool.destroy();
	}
	
	public void initGameSound() {
		try {
			//声音处理
			soundPool = new ChinaMjSoundPool();
			soundPool.initSounds(this);
			soundPool.loadSfxs(ChinaMjSound.soundMap);
			TLog.e("IORY", "BRAND:"+Build.BRAND+",DEVICE"+Build.DEVICE+",Model"+Build.BOARD);
			// womanSoundMap is skipped on devices whose name contains mx3, while soundMap and
			// manSoundMap always load; any exception stops loading and is only printed.
			if(!Build.DEVICE.contains("mx3"))
				soundPool.loadSfxs(ChinaMjSound.womanSoundMap);
			soundPool.loadSfxs(ChinaMjSound.manSoundMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
}
