/*
 * Runs a receive loop for the game connection. Each pass calls engine.recvmsg to fill gameBuffer,
 * then engine.getmsgbuf to fill chatBuffer with a count followed by 129-char records, and
 * dispatches on each record's first char. Handling a record either updates shared GameEngine
 * fields (room names, scores, player names, flags such as gameOver, connecting and waitingAction)
 * or queues a Message on engine.handler. In those messages, what=103 carries display text in obj,
 * and 1, 2 and 4 are sent empty. Further data is pulled through engine getters (getroominfo,
 * getonline, getplayername, getmessage) only after the matching record arrives. When recvmsg
 * returns zero or less the loop ends, a disconnect notice may be posted, and engine.timer is
 * cancelled.
 */
package com.melsalia.chinamj;

import android.os.Message;

import com.melsalia.utils.TLog;

/**
 * 接受数据
 *
 */

final class GameSocketReceiver implements Runnable {

    /**
     * Owned elsewhere; this runnable keeps no state of its own and works only through this
     * reference.
     */
    final GameEngine engine;
    GameSocketReceiver(GameEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        TLog.v("123", "mScoketRunnable start");
        while (true) {
            int k = 0;
            int l = 0;
            TLog.v("1", "recvmsg start");

            int result = engine.recvmsg(engine.gameBuffer);// 读socket消息,算出每条返回消息的长度

            // Running total of received lengths, e.g. receives of 40 and 25 leave 65; it is added
            // before the exit check, so a negative result also lowers it.
            engine.frameCount += result;

            TLog.v("1", "recvmsg length=" + Integer.toString(engine.frameCount) + "r=" +Integer.toString(result));

            // Zero or negative ends the loop and falls through to the disconnect handling after
            // it.
            if (result <= 0) {
                break;
            }

            // Marks that at least one receive succeeded; nothing in this loop resets it.
            engine.showResult = true;
            TLog.v("123", "result123=" + Integer.toString(result) + " type=" + Integer.toString(engine.gameBuffer[0]) + " buf2=" + Integer.toString(engine.gameBuffer[1]) + String.valueOf(engine.gameBuffer));
            TLog.v("123", "getgameinfo ok");
            // chatBuffer[0] is read as the number of record chars that follow from index 1.
            engine.getmsgbuf(engine.chatBuffer);
            TLog.v("123", "msgcount=" + Integer.toString(engine.chatBuffer[0]));
            if (engine.chatBuffer[0] > 0) {

                // One buffer is reused for every record; each copy overwrites all 129 slots, so
                // nothing carries over between records.
                char[] msgbuf = new char[129];
                // Record m spans chatBuffer[m*129+1] to chatBuffer[m*129+129]; e.g. a count of 258
                // gives records at 1..129 and 130..258, and the second bound needs length >= 259
                // so index 258 exists. A trailing partial record is skipped: a count of 300 gives
                // 2 records with 42 chars left over.
                for (int m = 0; m < engine.chatBuffer[0] / 129 && (m + 1) * 129 < engine.chatBuffer.length; m++) {
                    for (k = 0; k < 129; k++)
                        msgbuf[k] = engine.chatBuffer[m * 129 + 1 + k];

                    TLog.v("msgtype", "msgtype=" + Integer.toString(msgbuf[0]));
                    // Lowercase letter codes and the small numeric codes 1 to 13 are both compared
                    // with msgbuf[0]; they cannot collide because lowercase letters are all above
                    // 96.
                    if (msgbuf[0] == 'q') {
                        TLog.v("123", "获取房间列表成功。");
                        char[] buf = new char[10];
                        engine.getroominfo(buf);
                        // buf[0] becomes gameState, which every scores loop here uses as the room
                        // count, including the 'n'/'o' branch, which relies on the value from the
                        // last 'q'.
                        engine.gameState = buf[0];
                        // Copies at most min(gameState, roomNames.length) names, so a larger
                        // server count cannot overrun the array.
                        for (l = 0; l < engine.gameState && l < engine.roomNames.length; l++) {
                            engine.roomNames[l] = engine.getroomname(l);
                        }
                        engine.soundOn = false;
                        engine.waitingAction = true;
                        int[] playerMark = new int[20];
                        for (l = 0; l < 20; l++)
                            playerMark[l] = 0;
                        // getonline fills up to 20 ints: index 0 goes to tableIndex, and indexes 1
                        // onward go into playerScores shifted down by one.
                        engine.getonline(playerMark);
                        engine.tableIndex = playerMark[0];
                        // The three bounds cap the copy at min(gameState, playerScores.length,
                        // 19); e.g. gameState=5 copies playerMark[1..5] into playerScores[0..4].
                        for (l = 0; l < engine.gameState && l < engine.playerScores.length && l + 1 < playerMark.length; ++l) {
                            engine.playerScores[l] = playerMark[l + 1];
                        }

                    } else if ((msgbuf[0] == 'n') || (msgbuf[0] == 'o')) {
                        // Refreshes only the online figures; room names stay as the last 'q'
                        // record left them.
                        int[] playerMark = new int[20];
                        for (l = 0; l < 20; l++) {
                            playerMark[l] = 0;
                        }
                        engine.getonline(playerMark);
                        engine.tableIndex = playerMark[0];
                        for (l = 0; l < engine.gameState && l < engine.playerScores.length && l + 1 < playerMark.length; ++l) {
                            engine.playerScores[l] = playerMark[l + 1];
                        }

                    } else if (msgbuf[0] == 'f') {
                        // quickRegging is also one of the two conditions for the disconnect notice
                        // after the loop.
                        engine.quickRegging = true;
                        engine.handler.sendEmptyMessage(4);
                    } else if (msgbuf[0] == 'w') {
                        TLog.v("123", "119type=" + Integer.toString(msgbuf[1]));
                        // regResult is set to 2 for every 'w' record, whatever subcode msgbuf[1]
                        // holds.
                        engine.regResult = 2;
                        if (msgbuf[1] == 1)
                            engine.lastError = "已经登录的账号。";
                        else if (msgbuf[1] == 2)
                            engine.lastError = "连接数据库服务器失败,请稍后登陆。";
                        else
                            engine.lastError = "用户名或者密码错误。";
                        TLog.v("123", engine.lastError);
                        // Replaces the subcode text chosen above, so that text is only logged and
                        // the handler receives the engine's message instead.
                        engine.lastError = engine.getmessage();
                        TLog.v("123", engine.lastError);
                        Message msg = Message.obtain();
                        msg.what = 103;
                        msg.obj = engine.lastError;
                        engine.handler.sendMessage(msg);
                    } else if (msgbuf[0] == 'v') {
                        TLog.v("123", "118 type=" + Integer.toString(msgbuf[1]));
                    } else if (msgbuf[0] == 9) {
                        engine.gameOver = false;
                        engine.connecting = true;
                        // With a view present only its gameFinished flag is reset; without one,
                        // empty message 2 is posted instead.
                        if (engine.gameView != null) {
                            engine.gameView.gameFinished = false;
                        } else {
                            engine.handler.sendEmptyMessage(2);
                        }
                    }

                    else if (msgbuf[0] == 13) {
                        TLog.v("123", "msgbuf[0]=9");
                        // All four seats, 0 to 3, are re-read on each such record.
                        engine.playerNames[0] = engine.getplayername(0);
                        engine.playerNames[1] = engine.getplayername(1);
                        engine.playerNames[2] = engine.getplayername(2);
                        engine.playerNames[3] = engine.getplayername(3);
                        TLog.v("msgtype", "msgbuf[0]=9 ok" + engine.playerNames[0]);

                    } else if (msgbuf[0] == 12) {
                        engine.connecting = true;
                        TLog.v("123", "msgbuf[0]==12 start");
                        engine.handler.sendEmptyMessage(2);
                        TLog.v("123", "msgbuf[0]==12 ok");

                    } else if (msgbuf[0] == 'p') {

                        // Only subcode 0 together with msgbuf[3]==1 sets dealing and
                        // waitingAction; canPlay is cleared for every 'p' record.
                        if ((msgbuf[1] == 0) && (msgbuf[3] == 1)) {
                            TLog.v("123", "获取房间桌子成功。");
                            engine.dealing = true;
                            engine.waitingAction = true;

                        }

                        engine.canPlay = false;

                    } else if (msgbuf[0] == 'u') {
                        engine.gameOver = false;
                        engine.lastError = "你的游戏币不足！";
                        Message msg = Message.obtain();
                        msg.what = 103;
                        msg.obj = engine.lastError;
                        engine.handler.sendMessage(msg);
                    } else if (msgbuf[0] == 'g') {
                        TLog.v("msgtype", "103jinru");
                        engine.gameOver = false;
                        // Only subcode 1 also posts empty message 4 ahead of the text message.
                        if (msgbuf[1] == 0x01) {
                            engine.lastError = "由于你长时间没有开始，服务器请你离开本桌游戏";
                            engine.handler.sendEmptyMessage(4);
                        } else if (msgbuf[1] == 0x02) {
                            engine.lastError = "由于你的数据不符合设置,有玩家不想与你一起游戏,请选择其他桌就座";
                        } else if (msgbuf[1] == 0x03) {
                            engine.lastError = "该游戏桌现在有你不想与其游戏的玩家,如果你想与他们一起游戏,请改变你的设置";
                        } else if (msgbuf[1] == 0x04) {
                            engine.lastError = "有玩家请你离开，成为超级玩家将不受此限制";
                        } else if (msgbuf[1] == 0x05) {
                            engine.lastError = "你已经在游戏中";
                        } else {
                            engine.lastError = "坐下游戏失败";
                        }

                        TLog.v("123", engine.lastError);
                        // As in the 'w' branch, the engine's message replaces the subcode text
                        // before it is sent.
                        engine.lastError = engine.getmessage();
                        TLog.v("123", engine.lastError);
                        Message msg = Message.obtain();
                        msg.what = 103;
                        msg.obj = engine.lastError;
                        engine.handler.sendMessage(msg);
                    } else if (msgbuf[0] == 'd') {
                        Message msg = Message.obtain();
                        msg.what = 103;
                        // The text comes straight from the engine; the log line calls getmessage a
                        // second time.
                        msg.obj = engine.getmessage();
                        TLog.v("123", "=103时 msg.obj=" + engine.getmessage());
                        engine.handler.sendMessage(msg);
                    } else if ((msgbuf[0] == 4) || (msgbuf[0] == 1)
                            || (msgbuf[0] == 2))
                        ;

                    else if ((msgbuf[0] == 3) || (msgbuf[0] == 8)) {
                        // Types 1, 2 and 4 are matched above and do nothing; for 3 and 8 the view
                        // refreshes game info and then plays sound, and nothing happens when no
                        // view exists.
                        if (engine.gameView != null) {
                            // Exceptions are caught so a failing refresh does not end the receive
                            // loop.
                            try {
                                engine.gameView.GetGameInfo();// 取得游戏信息
                                engine.gameView.PlaySoundForNet();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } else if (msgbuf[0] == 11) {
                        engine.lastError = "有玩家逃跑，请重新开始游戏。";
                        Message msg = Message.obtain();
                        msg.what = 103;
                        msg.obj = engine.lastError;
                        engine.handler.sendMessage(msg);
                    }
                }
            }
            TLog.v("1", "recvmsg end");

        }

        // The disconnect text is posted as 103, followed by empty message 1, only when the engine
        // is online and quickRegging is set.
        if (engine.online && engine.quickRegging) {
            engine.lastError = "与游戏服务器连接断开。";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = engine.lastError;
            engine.handler.sendMessage(msg);
            engine.handler.sendEmptyMessage(1);
        }
        // Cancelled on every exit from the loop, whether or not the notice was sent.
        engine.timer.cancel();
    }
}
