/*
 * Dialog button handler for leaving, which chooses by engine state. With loginFlag and loggedIn it
 * sends a packet, turns sound on and posts message 4. With loginFlag alone it saves and posts
 * message 1. Without loginFlag it ends the process.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class ExitGameListener
  implements android.content.DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    if (activity.gameEngine.loginFlag)
    {
      if (activity.gameEngine.loggedIn)
      {
        // The packet is packetSize chars, all NUL except the first; packetSize 8 gives 'f'
        // followed by seven NUL chars.
        char msg[] = new char[activity.gameEngine.packetSize];
    	  int ii=0;
    	  for(;ii<activity.gameEngine.packetSize;ii++)
    		  msg[ii] = '\000';
        msg[0] = 'f';
        activity.gameEngine.sendmsg(msg);
        activity.gameEngine.soundOn = true;
        activity.gameEngine.handler.sendEmptyMessage(4);
      } else
      {
        activity.gameEngine.save();
        activity.gameEngine.handler.sendEmptyMessage(1);
      }
    } else
    {
      System.exit(0);
    }
  }
  
  final ChinamjActivity activity;
  
  ExitGameListener(ChinamjActivity a)
  {
	  activity = a;
  }
}
