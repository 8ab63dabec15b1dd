package com.melsalia.chinamj;

import android.os.Message;

import com.melsalia.utils.TLog;

final class NormalRegRunnable implements Runnable {
	/**
	 * the engine that sends the registration and then logs in
	 */
	final GameEngine engine;
	private final char[] credentials;
	private final String username;
	private final String password;

	NormalRegRunnable(GameEngine gameengine, char[] regInfo, String name, String pwd) {
		engine = gameengine;
		credentials = regInfo;
		username = name;
		password = pwd;
	}

	@Override
	public final void run() {
		TLog.v("123", "normalreg start");

		// A result of 1 means the server was reached; any other value posts message 103 with the
		// connection error and ends the run.
		int result = engine.quickreginfo(credentials);
		TLog.v("123", "normalquickreg end");
		if (result == 1)
			TLog.v("123", "普通注册连接服务器成功");
		else {
			TLog.v("123", "普通注册连接服务器失败");

			engine.lastError = "连接到服务器失败，可能是网络故障或者服务器维护";
			Message message = Message.obtain();

			message.what = 103;
			message.obj = engine.lastError;

			engine.handler.sendMessage(message);

			return;
		}

		TLog.v("123", "mQuickRegRunnable start");
		// Keeps polling until recvreginfomsg returns 1. A return of 0 is logged as still waiting;
		// -1 (the connection failed or no answer came in time) posts the native message and ends
		// the run.
		do {
			TLog.v("123", "recvmsg start");
			int mm = engine.recvreginfomsg(engine.gameBuffer);

			TLog.v("123", "recvmsg end" + Integer.toString(mm));
			if (mm == 1) {
				TLog.v("123", "注册结果");
				break;
			}
			if (mm == 0) {
				TLog.v("123", "jixudengdai");
			}
			if (mm == -1) {
				engine.lastError = engine.getmessage();
				Message message = Message.obtain();
				message.what = 103;
				message.obj = engine.lastError;
				engine.handler.sendMessage(message);
				return;
			}
		} while (true);

		engine.lastError = engine.getmessage();
		Message message = Message.obtain();

		message.what = 103;
		message.obj = engine.lastError;
		engine.handler.sendMessage(message);

		// The server message is shown either way. gameBuffer[0] == 1 marks success, after which
		// the same username and password are used to log in.
		if (engine.gameBuffer[0] == 1) {
			engine.lastError = "普通注册成功";
			engine.LoginGame(String.valueOf(username), String.valueOf(password));
		}

	}
}
