package com.melsalia.chinamj;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {
	/**
	 * the engine whose OnTimer1 runs on each tick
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
