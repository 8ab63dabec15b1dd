/*
 * Dialog button handler with an empty onClick; it only keeps a reference to its activity.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class DialogCancelListener
  implements android.content.DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialoginterface, int i)
  {
  }

  final ChinamjActivity activity;

  DialogCancelListener(ChinamjActivity a)
  {
	  activity = a;
  }
}
