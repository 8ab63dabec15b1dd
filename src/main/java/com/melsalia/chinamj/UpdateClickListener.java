package com.melsalia.chinamj;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	/**
     * the engine whose context opens the update link
     */
    final GameEngine engine;
    
    UpdateClickListener(GameEngine gameengine) {
        engine = gameengine;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The tap is counted as an analytics event before the link opens.
		MobclickAgent.onEvent(engine.context,"ok_update");

    	// messageText is opened as a URL by whatever app handles ACTION_VIEW.
    	Uri uri = Uri.parse(String.valueOf(engine.messageText));
    	Intent it = new Intent(Intent.ACTION_VIEW, uri);
			engine.context.startActivity(it);

	}
}
