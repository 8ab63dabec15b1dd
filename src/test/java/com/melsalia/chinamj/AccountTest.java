/*
 * Starts the app through Phone and enters names and passwords into the login dialog and the
 * registration screen by field index. Each refusal is checked through the last text Phone
 * recorded, and is then dismissed before the next try.
 */
package com.melsalia.chinamj;

import android.app.AlertDialog;

import com.melsalia.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** The login dialog and the registration screen refuse what they must before anything is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AccountTest {
	/**
	 * The latest text Phone recorded; said must not be empty.
	 */
	static String last(Phone p) {
		return p.said.get(p.said.size() - 1);
	}

	/**
	 * The refusal must contain the message, and it is closed with the negative button, its only
	 * button.
	 */
	static void refused(Phone p, String message) {
		assertTrue(last(p), last(p).contains(message));
		p.press(AlertDialog.BUTTON_NEGATIVE); // 确定
	}

	@Test
	public void loginShowsTheSavedEntriesAndTakesLengthsUpTo18And12() {
		// The limits are inclusive: 19 characters or a 13-character password are refused, and
		// exactly 18 and 12 pass.
		String name18 = "abcdefghijklmnopqr", password12 = "secret123456";
		Phone p = Phone.launch();
		p.tap(760, 450); // 联网游戏
		p.type(0, name18 + "s");
		p.type(1, password12);
		p.press(AlertDialog.BUTTON_POSITIVE); // 登录
		refused(p, "用户名必须为4-18个字符。");
		p.tap(760, 450);
		// Reopening the dialog shows the entries typed before, so the refused 19-character name is
		// still there.
		assertTrue(last(p), last(p).contains("[" + name18 + "s] 密码 [" + password12 + "]"));
		p.type(0, name18);
		p.type(1, password12 + "7");
		p.press(AlertDialog.BUTTON_POSITIVE);
		refused(p, "密码必须为4-12个字符。");
		// A refused login leaves the menu screen in place.
		assertTrue(ScreensTest.screen(p) instanceof MenuView);
		p.tap(760, 450);
		p.type(1, password12);
		p.press(AlertDialog.BUTTON_POSITIVE);
		// Once both lengths pass, the connection-failure message shows that a login was actually
		// tried.
		OnlineTest.until(p, "the lengths pass: a login is tried", () -> OnlineTest.said(p, "连接到游戏服务器失败。"));
	}

	@Test
	public void registrationRefusesEmptyOrLongNameMismatchAndShortPassword() {
		Phone p = Phone.launch();
		p.tap(760, 450);
		p.press(AlertDialog.BUTTON_NEUTRAL); // 注册
		assertTrue(ScreensTest.screen(p) instanceof RegistViewGroup);
		p.type(1, "secret1");
		p.type(2, "secret1");
		// Fields are fixed one at a time, so each tap meets the next check in turn: empty name,
		// 19-character name, mismatched passwords, then a 3-character password.
		p.tap(215, 630); // 注册
		refused(p, "用户名不合法");
		p.type(0, "abcdefghijklmnopqrs");
		p.tap(215, 630);
		refused(p, "用户名不合法，必须为4-18位");
		p.type(0, "player1");
		p.type(2, "secret2");
		p.tap(215, 630);
		refused(p, "密码为空或者两次输入密码不一致");
		p.type(1, "abc");
		p.type(2, "abc");
		p.tap(215, 630);
		refused(p, "密码长度不符合要求");
		assertTrue(ScreensTest.screen(p) instanceof RegistViewGroup);
	}
}
