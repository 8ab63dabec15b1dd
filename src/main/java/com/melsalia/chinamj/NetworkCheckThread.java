/*
 * Thread that calls Utils.getNetType and then checkAppUpdate on its own thread. Any exception from
 * either call posts a message with what 1 to updateHandler and prints the stack trace.
 */
package com.melsalia.chinamj;

import android.os.Message;

import com.melsalia.utils.Utils;

final class NetworkCheckThread extends Thread
{
	public void run()
	{
	     try {   
		     Utils.getNetType(activity); 
		     activity.checkAppUpdate();
	         } catch (Exception e) {
	         Message msg = new Message();
	         msg.what = 1;
	         activity.updateHandler.sendMessage(msg);
	         e.printStackTrace();
	      }
	}
	
	NetworkCheckThread(ChinamjActivity a)
	{
	      activity = a;
	}
	
	final ChinamjActivity activity;
}
