/*
 * Dialog button handler that starts an APK download only when the network type permits. It asks
 * Utils.getNetType for the current type, and values 3 and 1 start Utils.donwloadAction with a
 * fixed URL.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.melsalia.utils.Utils;

final class DownloadDdzListener
  implements android.content.DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    Log.v("1234", "ddz");
    int netType = Utils.getNetType(activity);
    if (netType == 3 || netType == 1)
    {
      Log.v("1234", "ddz download");
      Utils.donwloadAction("https://m.tilehall.example/android/ddz.apk", activity);
    } else
    {
      // Any other network type shows a short toast instead, and nothing is downloaded.
      Toast.makeText(activity, "\u8BF7\u8FDE\u63A5WIFI/3G\u7F51\u7EDC\u4E0B\u8F7D", Toast.LENGTH_SHORT).show();
    }
  }
  
  final ChinamjActivity activity;
  
  DownloadDdzListener(ChinamjActivity a)
  {
	  activity = a;
  }

}
