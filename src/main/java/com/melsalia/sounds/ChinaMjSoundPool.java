/*
 * Wraps an Android SoundPool. initSounds must run first to create the pool and store the
 * application context. loadSfx and loadSfxs then record caller ids against pool sample ids in
 * soundIds, and play looks an id up and plays it at the music-stream volume. After destroy
 * releases the pool, both play methods return without playing.
 */
package com.melsalia.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsalia.utils.TLog;

import java.util.HashMap;
import java.util.Map;

public class ChinaMjSoundPool {

	public void destroy() {
		context = null;
		this.soundPool.release();
		this.soundPool = null;
		this.soundIds.clear();
		this.soundPool = null;
	}

	public ChinaMjSoundPool()
	{
		this.soundIds = new HashMap();
	}

	private Context context;
	private SoundPool soundPool;
	/**
	 * Maps a caller id to a SoundPool sample id; loadSfxs stores only loads that returned an id
	 * above 0.
	 */
	private HashMap soundIds;
	int volume;

	public void initSounds(Context context)
	{
		this.context = context.getApplicationContext();
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void loadSfx(int raw, int id)
	{
		this.soundIds.put(id, this.soundPool.load(this.context, raw, id));
	}

	public void loadSfxs(Map map)
	{
		try{
			Object[] keys = map.keySet().toArray();
			int key;
			// A key or value that is not an Integer throws inside the try, ending the loop early
			// while keeping the loads already stored.
			for (Object o : keys) {
				key = (Integer) o;
				int value = (Integer) map.get(key);
				int sfxid = soundPool.load(context, value, 1);
				if(sfxid > 0){
					soundIds.put(key, sfxid);
					TLog.e("sound", "导入成功id="+key);
				}else{
					TLog.e("sound", "导入失败id="+key);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void play(int id)
	{
		if((soundPool != null) && (soundIds != null) &&(soundIds.containsKey(id))){
			AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Volume is re-read on each call here, so changes to the stream take effect; play(int,
			// int) uses the last value read.
			volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			TLog.e("sound", "play:" + id + "," + soundIds.get(id));
			this.soundPool.play(((Integer)this.soundIds.get(id)).intValue(), volume, volume, 1, 0, 1.0F);
		}
	}

	public void play(int id, int repeats)
	{
		if (soundPool != null && soundIds.containsKey(id))
			this.soundPool.play(((Integer)this.soundIds.get(id)).intValue(), volume, volume, 1, repeats, 1.0F);
	}
}
