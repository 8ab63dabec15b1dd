/*
 * Thread that downloads the APK at updateInfo.newapp_url through downloadApk, which is given the
 * progress dialog. It then waits three seconds, installs the file and dismisses the dialog. Any
 * exception posts what 2 to updateHandler and skips the dismiss.
 */
package com.melsalia.chinamj;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.File;

final class NewAppDownloadThread extends Thread
{
	public void run()
	{
		try {   
			 File file = activity.downloadApk(activity.updateInfo.newapp_url, dialog);
	         sleep(3000);
	         activity.installApk(file);
	         dialog.dismiss();
	      } catch (Exception e) {
	         Message msg = new Message();
	         msg.what = 2;
	         activity.updateHandler.sendMessage(msg);
	         e.printStackTrace();
	      }
	}
	
	NewAppDownloadThread(ChinamjActivity a, ProgressDialog d)
	{
          dialog = d;
	      activity = a;
	}
	
	private final ProgressDialog dialog;
	final ChinamjActivity activity;
}
