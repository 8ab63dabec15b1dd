/*
 * Dialog button handler with an empty onClick, holding the activity it was created with.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class DialogIgnoreListener
  implements android.content.DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialoginterface, int i)
  {
  }
  
  DialogIgnoreListener(ChinamjActivity activity)
  {
    this.activity = activity;
  }
  
  final ChinamjActivity activity;
}
