/*
 * Dialog button handler whose click does nothing; the activity reference is stored at
 * construction.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class DialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	final ChinamjActivity activity;

	DialogDismissListener(ChinamjActivity a) {
		activity = a;
	}

}
