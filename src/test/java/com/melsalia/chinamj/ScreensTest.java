/*
 * Checks the menu and the single-player setup screens by tapping fixed points of the 1280x720
 * landscape layout on a simulated phone, then reading the activity's current view, engine fields
 * and the dialog texts the phone recorded. screen gives the view the activity shows now, and last
 * gives the newest recorded text, or an empty string when nothing has been said.
 */
package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.melsalia.browser.MelsaliaBrowserActivity;
import com.melsalia.sounds.ChinaMjSound;
import com.melsalia.sounds.ChinaMjSoundPool;
import com.melsalia.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The menu and the single-player screens before the table, the back key and the community link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScreensTest {
	static View screen(Phone p) {
		return ((ChinamjActivity) p.top()).contentLayout.getChildAt(0);
	}

	static String last(Phone p) {
		return p.said.isEmpty() ? "" : p.said.get(p.said.size() - 1);
	}

	@Test
	public void launchReachesTheMenu() {
		long start = System.currentTimeMillis();
		Phone p = Phone.launch();
		// The splash hears "no ad" and goes on; waiting for an ad that never comes takes 10 s.
		assertTrue(System.currentTimeMillis() - start < 8000);
		assertTrue(p.top() instanceof ChinamjActivity);
		assertEquals(1, p.activities.size()); // the splash has finished
		assertTrue(screen(p) instanceof MenuView);
		assertEquals(1280, MelsaliaApplication.getInstance().screenWidth);
		ChinaMjSoundPool sounds = MelsaliaApplication.getInstance().soundPool;
		// Playing an id that never loaded, then playing after destroy, must not throw; reaching
		// the end is the whole check.
		sounds.play(0, 1); // an id that never loaded
		sounds.destroy();
		sounds.play(ChinaMjSound.ACTION, 1);
	}

	@Test
	public void avatarArrowsWrapBothWays() {
		Phone p = Phone.launch();
		p.tap(760, 350); // 单机游戏
		assertTrue(screen(p) instanceof InputView);
		int[] roles = ((ChinamjActivity) p.top()).gameEngine.roleIds;
		// Setting the first avatar to 0 makes < wrap to 11, the last of twelve, and > wrap back to
		// 0.
		roles[0] = 0;
		p.tap(303, 512); // <
		assertEquals(11, roles[0]);
		p.tap(879, 512); // >
		assertEquals(0, roles[0]);
	}

	@Test
	public void ruleTicksFollowTheModeAndReachTheTable() {
		Phone p = Phone.launch();
		p.tap(760, 350);
		p.tap(1145, 643); // 确定
		RullView rules = (RullView) screen(p);
		// buttonStates holds two mode ticks, then three sub-option ticks; the first mode starts
		// with the first sub-option ticked.
		assertArrayEquals(new boolean[] { true, false, true, false, false }, rules.buttonStates);
		p.tap(850, 322); // second sub-option
		assertArrayEquals(new boolean[] { true, false, false, true, false }, rules.buttonStates);
		p.tap(300, 455); // second mode: sub-options do not respond
		p.tap(850, 382);
		// In the second mode the tapped sub-option stays unticked; back in the first mode the same
		// tap ticks the third.
		assertArrayEquals(new boolean[] { false, true, false, true, false }, rules.buttonStates);
		p.tap(300, 320); // first mode again
		p.tap(850, 382);
		assertArrayEquals(new boolean[] { true, false, false, false, true }, rules.buttonStates);
		p.tap(300, 455);
		p.tap(598, 646); // 确定: (8, 0)
		p.run(1000);
		GameView table = (GameView) screen(p);
		// The second mode, left chosen before 确定, yields a minimum of 8 fan and no 财神 at the
		// table.
		assertEquals(8, table.game.m_nMiniFan);
		assertFalse(table.game.g_bUseCaiShen);
	}

	@Test
	public void backKeyAtTheMenuAsksAndCancelStays() {
		Phone p = Phone.launch();
		p.back();
		assertTrue(last(p), last(p).contains("是否退出游戏？"));
		p.press(AlertDialog.BUTTON_NEGATIVE);
		// Cancel closes the dialog without leaving the menu.
		assertNull(p.dialog());
		assertTrue(screen(p) instanceof MenuView);
	}

	@Test
	public void backKeyAtTheTableSavesAndReturnsToTheMenu() {
		Phone p = Phone.launch();
		p.tap(760, 350);
		p.tap(1145, 643);
		p.tap(598, 646);
		p.run(500);
		assertTrue(screen(p) instanceof GameView);
		p.back();
		assertTrue(last(p), last(p).contains("是否退出当前牌局？"));
		p.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen(p) instanceof MenuView);
		// haverec gives 1 here, so leaving the table stored the game.
		assertEquals(1, ((ChinamjActivity) p.top()).gameEngine.haverec());
	}

	@Test
	public void communityOpensTheBrowserOnItsUrl() {
		Phone p = Phone.launch();
		p.tap(760, 550); // 用户社区
		assertTrue(p.top() instanceof MelsaliaBrowserActivity);
		// The browser's content view holds the WebView as its first child, and Robolectric's
		// shadow of it records the last URL loaded.
		WebView web = (WebView) ((android.view.ViewGroup) p.top().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://m.gameportal.example/android/?chinamj", shadowOf(web).getLastLoadedUrl());
	}
}
