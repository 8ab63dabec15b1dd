/*
 * Holds a startActivity call so it can be handed off as a Runnable; when run, it launches the
 * stored intent from the stored context.
 */
package com.baidu.mobads.resource;

import android.content.Context;
import android.content.Intent;

final class StartActivityTask implements Runnable {
	final Context context;
	final Intent intent;
	final DownloadHelper owner;

	StartActivityTask(DownloadHelper owner, Context context, Intent intent) {
		this.owner = owner;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void run() {
		this.context.startActivity(this.intent);
	}
}
