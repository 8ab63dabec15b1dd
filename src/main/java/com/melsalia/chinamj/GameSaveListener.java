/*
 * Dialog button handler that saves the game locally only when not logged in, then posts handler
 * message 1 in either case.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class GameSaveListener implements DialogInterface.OnClickListener {
    final GameView gameView;

    GameSaveListener(GameView view) {
        gameView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (!gameView.engine.loggedIn) {
            gameView.engine.save();
        }
        gameView.engine.handler.sendEmptyMessage(1);
    }
}
