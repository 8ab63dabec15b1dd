/*
 * Runnable that calls the engine's ConnectGameSvr on whichever thread runs it.
 */
package com.melsalia.chinamj;

final class ConnectGameRunnable implements Runnable
{
	public void run()
	{
		engine.ConnectGameSvr();
	}
	
	ConnectGameRunnable(GameEngine e)
	{
		engine = e;
	}
	
	final GameEngine engine;
}
