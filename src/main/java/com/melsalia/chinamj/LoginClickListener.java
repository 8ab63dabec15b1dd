/*
 * Handles the confirm button of the login dialog: it reads the name and password fields from the
 * dialog layout into the MenuView and saves both. A name of 4 to 18 chars with a password of 4 to
 * 12 starts a LoginThread behind a progress dialog; otherwise the matching text goes into
 * engine.lastError and is posted to the engine handler as message 103.
 */
package com.melsalia.chinamj;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

final class LoginClickListener implements DialogInterface.OnClickListener {
    final MenuView menuView;
    private final View dialogView;

    LoginClickListener(MenuView view, View layout) {
        menuView = view;
        dialogView = layout;
    }

    public final void onClick(DialogInterface dialog, int id) {
        EditText et = (EditText) dialogView.findViewById(R.id.etusername);
        EditText et2 = (EditText) dialogView.findViewById(R.id.etpassword);

        Log.v("123", "username= " + et.getText().toString());

        menuView.userName = et.getText().toString();
        menuView.password = et2.getText().toString();

        // Runs before the length checks, so values that are then rejected are still saved.
        menuView.save(menuView.userName);
        menuView.savepwd(menuView.password);

        // Accepts user names of 4 to 18 characters.
        if (menuView.userName.length() >= 4 && menuView.userName.length() <= 18) {
            // Accepts passwords of 4 to 12 characters.
            if (menuView.password.length() >= 4 && menuView.password.length() <= 12) {
                // Must be assigned before the thread starts, because LoginThread dismisses it
                // through menuView.progressDialog when the login call returns.
                menuView.progressDialog = ProgressDialog.show(menuView.getContext(), "正宗中国麻将", "正在连接到游戏服务器...", true);
                LoginThread loginThread = new LoginThread(this);
                loginThread.start();
            } else {
                menuView.engine.lastError = "密码必须为4-12个字符。";
                Message msg = Message.obtain();
                msg.what = 103;
                msg.obj = menuView.engine.lastError;
                menuView.engine.handler.sendMessage(msg);
            }
        } else {
            menuView.engine.lastError = "用户名必须为4-18个字符。";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = menuView.engine.lastError;
            menuView.engine.handler.sendMessage(msg);
        }
    }
}
