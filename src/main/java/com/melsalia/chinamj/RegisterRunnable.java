/*
 * Waits for the registration reply by calling recvregmsg until it gets a decisive result. A result
 * of 1 with status char 1 takes the account name and password from gameBuffer and logs in with
 * them on this thread. A result of -1, or any other status, stores an error text in lastError and
 * posts it as message 103.
 */
package com.melsalia.chinamj;

import android.os.Message;

import com.melsalia.utils.TLog;

final class RegisterRunnable implements Runnable
{
	public void run()
	{
		TLog.v("123", "mQuickRegRunnable start");
		// The loop ends only at one of the breaks, so results other than 1 and -1 keep it waiting.
		for(;;)
		{
			TLog.v("123", "recvmsg start");
			int result = engine.recvregmsg(engine.gameBuffer);
			TLog.v("123", "recvmsg end" + Integer.toString(result));
			if (result == 1)
			{
			    // reply layout: status char, 20-char account name, 12-char password
			    if (engine.gameBuffer[0] == '\001')
		        {
		        	char name[] = new char[20];
		            char password[] = new char[12];
		            for (int i=0; i<20; i++)
				    {
		       	       // Spaces stay as the array's default NUL char, and trim strips those at
		       	       // both ends; "bob" followed by 17 spaces becomes "bob".
		       	       if (engine.gameBuffer[i+1] != ' ') name[i] = engine.gameBuffer[i+1];
				    }
		            for (int i=0; i<12; i++)
		            {
		       	       if (engine.gameBuffer[i+21] != ' ') password[i] = engine.gameBuffer[i+21];
					}
		            TLog.v("123", String.valueOf(engine.gameBuffer));
					
		            engine.LoginGame(String.valueOf(name).trim(), String.valueOf(password).trim());

					// After LoginGame returns, the break ends this thread.
					break;
		        }
		        TLog.v("123", "注册失败");
		        engine.lastError = "服务器故障，请登录官网www.tilehall.example注册账号";
		        Message message = Message.obtain();
		        message.what = 103;
	            message.obj = engine.lastError;
	            engine.handler.sendMessage(message);
		          break;
			}
			if (result == 0)
			{
				TLog.v("123","jixudengdai");
				// A result of 0 means no reply yet, so the loop asks again.
				continue;
			}
			if (result == -1)
			   {
				   TLog.v("123", "注册失败");
			        engine.lastError = "服务器故障，请登录官网www.tilehall.example注册账号";
			        Message message = Message.obtain();
			        message.what = 103;
		            message.obj = engine.lastError;
		            engine.handler.sendMessage(message);
			     	break;
			   }
		}
		TLog.v("123", "注册线程结束");	
	}
	
	RegisterRunnable(GameEngine e)
	{
		engine = e;
	}
	
	final GameEngine engine;
}
