/*
 * Dialog button handler that calls engine.QuickReg directly, on the UI thread that delivers the
 * click.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class MenuQuickRegListener implements DialogInterface.OnClickListener {
    final MenuView menuView;

    MenuQuickRegListener(MenuView view) {
        menuView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        menuView.engine.QuickReg();
    }
}
