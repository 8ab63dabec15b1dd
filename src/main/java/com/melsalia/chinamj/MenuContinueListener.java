package com.melsalia.chinamj;

import android.content.DialogInterface;

/**
 * Sets paused (resume the saved game) before posting message 2, so the handler sees the flag
 * when it runs.
 */
final class MenuContinueListener implements DialogInterface.OnClickListener {
    final MenuView menuView;

    MenuContinueListener(MenuView view) {
        menuView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        menuView.engine.paused = true;
        menuView.engine.handler.sendEmptyMessage(2);
    }
}
