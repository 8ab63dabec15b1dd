/*
 * Shows update-related UI for message codes on the thread of the looper it is bound to. Codes 0
 * and 3 open the update and new-app dialogs built from activity.updateInfo, and codes 1 and 2 show
 * long failure toasts; any other code does nothing.
 */
package com.melsalia.chinamj;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateMessageHandler extends Handler {
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.showUpdateDialog();
			break;
		case 1:
			Toast.makeText(activity.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(activity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
			break;
		case 3:
			activity.showNewAppDialog();
		}

	}
	
	UpdateMessageHandler(ChinamjActivity a)
	{
		activity = a;
	}
	final ChinamjActivity activity;
}
