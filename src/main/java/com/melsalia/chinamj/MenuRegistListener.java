/*
 * Dialog button handler that posts empty message 5 to the engine handler and does nothing else
 * itself.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class MenuRegistListener implements DialogInterface.OnClickListener {
    final MenuView menuView;

    MenuRegistListener(MenuView view) {
        menuView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        menuView.engine.handler.sendEmptyMessage(5);
    }
}
