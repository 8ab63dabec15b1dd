/*
 * Whenever its dialog button is clicked, whichever one it is, it only reports the analytics event
 * "canel_update" using the engine's context.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * 取消升级
 *
 */

final class CancelUpdateListener implements DialogInterface.OnClickListener {

    final GameEngine engine;
    CancelUpdateListener(GameEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	 MobclickAgent.onEvent(engine.context, "canel_update"); 
    }
}
