package com.melsalia.chinamj;

import android.content.DialogInterface;

/**
 * Sets connectRequested before posting message 2, so the handler sees the flag when it runs.
 */
final class MenuStartListener implements DialogInterface.OnClickListener {
    final MenuView menuView;

    MenuStartListener(MenuView view) {
        menuView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        menuView.engine.connectRequested = true;
        menuView.engine.handler.sendEmptyMessage(2);
    }
}
