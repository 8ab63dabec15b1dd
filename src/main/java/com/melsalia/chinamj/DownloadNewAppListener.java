/*
 * Clicking any dialog button this listener is attached to logs the choice and calls
 * ChinamjActivity.downloadNewApp, whatever the button index.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

import com.melsalia.utils.TLog;

final class DownloadNewAppListener
		implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialogInterface, int i) {
		TLog.v("updater", "下载apk,更新");
		activity.downloadNewApp();
	}

	final ChinamjActivity activity;

	DownloadNewAppListener(ChinamjActivity a) {
		activity = a;
	}
}
