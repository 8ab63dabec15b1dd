/*
 * Reader loop that fills ioBuffer from engine.reader while engine.socket is non-null. It passes
 * each chunk and its length to GetMessage, and records a short note in lastMessage.
 */
package com.melsalia.chinamj;

import android.util.Log;

final class	ReceiveLoopRunnable implements Runnable
{
	public void run()
	{
		
	     while(engine.socket != null)
	     {
	    	 try
	    	 {
	    		 int result = engine.reader.read(engine.ioBuffer);
	    		 // A result of zero or less, or any exception, ends the loop, so the thread stops
	    		 // at end of stream or on a read error.
	    		 if (result > 0)
	    		 {
	    			 engine.lastMessage = "接收消息 " + Integer.toString(result) + " " + Integer.toString(engine.ioBuffer[0]);
	    	         engine.GetMessage(engine.ioBuffer, result);
	    		 }
	    		 else break;
	    	 }
	    	 catch (Exception ex){
	    		 break;
	    	 }
	     }
	     Log.v("123", "监听线程结束");
        	
  
	}
	
	ReceiveLoopRunnable(GameEngine e)
	{
		engine = e;
	}
	
	final GameEngine engine;
}
