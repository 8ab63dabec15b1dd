/*
 * Dialog button handler for leaving a game. When logged in, it sends a message whose first char is
 * 'f' and whose other packetSize-1 chars are zero, clears exitPending and posts handler message 4;
 * otherwise it saves the local game and posts message 1.
 */
package com.melsalia.chinamj;

import android.content.DialogInterface;

final class GameLeaveListener implements DialogInterface.OnClickListener {
    final GameView gameView;

    GameLeaveListener(GameView view) {
        gameView = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (gameView.engine.loggedIn) {
            char[] msg = new char[gameView.engine.packetSize];
            int i;
            for (i = 0; i < gameView.engine.packetSize; i++) {
                msg[i] = 0;
            }
            msg[0] = 'f';
            gameView.engine.sendmsg(msg);
            gameView.engine.exitPending = false;
            gameView.engine.handler.sendEmptyMessage(4);
        } else {
            gameView.engine.save();
            gameView.engine.handler.sendEmptyMessage(1);
        }
    }
}
