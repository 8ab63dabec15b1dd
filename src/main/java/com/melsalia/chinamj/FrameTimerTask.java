/*
 * Forwards each java.util.Timer tick to GameView.OnTimer, on the timer's own thread rather than
 * the UI thread.
 */
package com.melsalia.chinamj;

import java.util.TimerTask;

final class FrameTimerTask extends TimerTask {
    final GameView gameView;

    FrameTimerTask(GameView view) {
        gameView = view;
    }

    @Override
    public final void run() {
        gameView.OnTimer();
    }
}
