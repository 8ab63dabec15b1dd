/*
 * Runs engine.LoginGame off the UI thread, keeps its result in menuView.selectedIndex and
 * dismisses the progress dialog; any result other than 1 posts a failure message to the handler as
 * message 103.
 */
package com.melsalia.chinamj;

import android.os.Message;

final class LoginThread extends Thread {
    final LoginClickListener loginListener;

    LoginThread(LoginClickListener listener) {
        loginListener = listener;
    }

    @Override
    public final void run() {
        loginListener.menuView.selectedIndex = loginListener.menuView.engine.LoginGame(loginListener.menuView.userName, loginListener.menuView.password);
        loginListener.menuView.progressDialog.dismiss();

        if (loginListener.menuView.selectedIndex != 1) {
            loginListener.menuView.engine.lastError = "连接到游戏服务器失败。";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = loginListener.menuView.engine.lastError;
            loginListener.menuView.engine.handler.sendMessage(msg);
        }
    }
}
