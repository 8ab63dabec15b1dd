/*
 * Draw loop for a GameView that draws a frame on the locked canvas and then sleeps sleepInterval
 * ms. Before each frame it calls GetGameInfo once for each time showResult is set while loggedIn.
 * running starts false, so setFlag(true) must come before start or run exits at once.
 */
package com.melsalia.chinamj;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RenderThread extends Thread {
	/**
	 * With 100 ms of sleep, there are at most about ten frames a second.
	 */
	private int sleepInterval = 100;
	private volatile boolean running = false;
	private SurfaceHolder surfaceHolder;
	private GameView gameView;

	public RenderThread(SurfaceHolder surfaceHolder, GameView gameView) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;
	}

	@Override
    public final void run() {
		Canvas c;
		while (running) {
			if (gameView.engine.loggedIn && gameView.engine.showResult) {
				// The flag is cleared before the call, so one set flag causes just one
				// GetGameInfo.
				gameView.engine.showResult = false;
				gameView.GetGameInfo();
			}
			c = null;


			try {
				c = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					gameView.onDraw(c);
				}
			} finally {
				// Unlock only a canvas that was actually locked; finally still posts it if onDraw
				// throws.
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}


			try
			{
				Thread.sleep(sleepInterval);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public final void setFlag(boolean running) {
		this.running = running;
	}
}
