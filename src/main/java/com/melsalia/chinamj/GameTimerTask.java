package com.melsalia.chinamj;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {
	/**
	 * the local parmeter
	 */
	final GameEngine engine;
	
	GameTimerTask(GameEngine gameengine) {
		engine = gameengine;
	}
	
    @Override
    public final void run() {
        // Runs on the Timer's own thread, not the main thread.
        engine.OnTimer1();
    }

}
