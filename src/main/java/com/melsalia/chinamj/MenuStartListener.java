package com.melsalia.chinamj;

import android.content.DialogInterface;

/**
 * Sets paused (resume the saved game) before posting message 2, so the handler sees the flag
 * when it runs.
 */
final class MenuStartListener implements DialogInterface.OnClickListener {
    final MenuView menuView;

    MenuStartListener(MenuView view) {
        menuView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        menuView.engine.paused = true;
        menuView.engine.handler.sendEmptyMessage(2);
    }
}
