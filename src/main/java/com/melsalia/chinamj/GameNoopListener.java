/*
 * Dialog button handler with an empty body, for a button that takes no action of its own.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class GameNoopListener implements DialogInterface.OnClickListener {
    final GameView gameView;

    GameNoopListener(GameView view) {
        gameView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
