/*
 * Stores a device identifier string under the "imei" preference key when run.
 */
package com.baidu.mobads.resource;

import android.content.SharedPreferences;
import android.os.Build;

final class ImeiSaver implements Runnable {
	final SystemUtils owner;
	final SharedPreferences preferences;
	final String imei;

	ImeiSaver(SystemUtils owner, SharedPreferences preferences, String imei) {
		this.owner = owner;
		this.preferences = preferences;
		this.imei = imei;
	}

	@Override
	public final void run() {
		// From API 9 on, apply writes to disk in the background; older versions lack apply, so
		// commit writes synchronously.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.preferences.edit().putString("imei", this.imei).apply();
		} else {
			this.preferences.edit().putString("imei", this.imei).commit();
		}

	}
}
