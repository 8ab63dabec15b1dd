/*
 * Dialog button handler whose onClick is empty; it holds the activity passed to its constructor.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class DialogSkipListener
  implements android.content.DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialoginterface, int i)
  {
  }

  DialogSkipListener(ChinamjActivity activity)
  {
    this.activity = activity;
  }
  
  final ChinamjActivity activity;
}
