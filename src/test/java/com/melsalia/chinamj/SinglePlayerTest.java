/*
 * Plays single-player hands on a simulated phone by calling GameView.OnTimer in loops and
 * dispatching touches straight to the activity. It then checks the Game state against the rules:
 * deal sizes, wall count, turn order, chi runs, zero-sum scores and save and resume. Each test
 * calls newTable first, which sets the phone and activity that screen, touch and press rely on.
 * Every loop has a step limit, so a stuck game fails the assertion that follows instead of
 * hanging.
 */
package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melsalia.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Single player through the menu, GameView and the native engine as the app joins them. The
 * table's surface is never created, so its 20 ms timer does not run: the test calls
 * GameView.OnTimer itself, as FrameTimerTask would, and plays seat 0 by touches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SinglePlayerTest {
	private Phone phone;
	private ChinamjActivity activity;

	@Test
	public void newGameDeals13EachAnd14ToTheDealerWithoutFlowers() {
		GameView v = newTable();
		Game g = v.game;
		assertEquals(1, g.gameState);
		int flowers = 0;
		for (int i = 0; i < 4; i++) {
			MjPlayer p = g.players[i];
			// The seat to play holds 14 counting the tile in HandMj, and every other seat holds
			// 13.
			assertEquals("seat " + i, i == g.currentSeat ? 14 : 13, p.CardNum + (p.bHand ? 1 : 0));
			assertEquals(0, p.gMjNum);
			for (int j = 0; j < p.CardNum; j++)
				assertTrue("seat " + i + " holds a flower", p.Mj[j].suit < 4 && p.Mj[j].value > 0);
			assertTrue(!p.bHand || p.HandMj.suit < 4);
			flowers += p.m_nBuhua;
		}
		// Worked: 4 × 13 + 1 for the dealer is 53 tiles out of 144, and each flower replaced takes
		// one more, so with 2 flowers the wall holds 89.
		assertEquals("the wall holds the rest", 144 - 53 - flowers, wall(g));
	}

	@Test
	public void discardPassesTheTurnAndAComputerSeatAnswers() {
		GameView v = newTable();
		Game g = v.game;
		passOffers(v);
		assertTrue(g.canDiscard);
		MjTile t = discard(v);
		assertFalse("seat 0 may not discard twice", g.canDiscard);
		assertEquals(1, g.players[0].GivedMjNum);
		assertTrue(same(t, g.players[0].GivedMj[0]));
		assertEquals(13, g.players[0].CardNum + (g.players[0].bHand ? 1 : 0));
		int answered = -1;
		// Up to 1000 ticks for seats 1 to 3 to discard, meld or win; answered ends as the highest
		// seat that did.
		for (int n = 0; n < 1000 && answered < 0; n++) {
			v.OnTimer();
			for (int i = 1; i < 4; i++)
				if (g.players[i].GivedMjNum > 0 || g.players[i].gMjNum > 0 || g.players[i].bhu)
					answered = i;
		}
		assertTrue("no computer seat answered", answered > 0);
		// If seat 0's discard is still in its discards it was not claimed, so only seat 1, next in
		// turn, may have acted.
		if (g.players[0].GivedMjNum == 1) // not claimed: the next seat draws and discards
			assertEquals(1, answered);
	}

	@Test
	public void handPlaysToItsEndAndScoreChangesSumToZero() {
		GameView v = newTable();
		Game g = v.game;
		playToEnd(v);
		int sum = 0, winners = 0;
		for (MjPlayer p : g.players) {
			sum += p.currscore;
			// Every player starts at 10000, so the total is that plus the change of this hand.
			assertEquals(10000 + p.currscore, p.score);
			if (p.bhu) {
				winners++;
				assertTrue(p.currscore > 0 && p.fan > 0);
			}
		}
		assertEquals(0, sum);
		// Either one player won, or nobody did and the wall is empty.
		assertTrue(winners == 1 || winners == 0 && wall(g) == 0);
	}

	@Test
	public void saveThenResumeGivesBackTheHandsAndScores() {
		GameView v = newTable();
		playToEnd(v);
		tapButton(v.buttons, 5); // 继续: the next hand
		passOffers(v);
		discard(v);
		passOffers(v);
		// The string covers hands, melds, discards, scores, the wall and role ids, so any
		// difference after resume fails one comparison.
		String before = state(v);
		tapButton(v.buttons, 8); // 退出, then 确定: saved, back to the menu
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen() instanceof MenuView);
		// Shifting every role id by one shows that resume brings back the saved roles instead of
		// keeping the engine's current ones.
		for (int i = 0; i < 4; i++) // as a new start deals other roles
			activity.gameEngine.roleIds[i] = (activity.gameEngine.roleIds[i] + 1) % 12;
		tapButton(((MenuView) screen()).buttons, 0); // 单机游戏
		press(AlertDialog.BUTTON_POSITIVE); // 继续游戏
		assertEquals(before, state((GameView) screen()));
	}

	@Test
	public void chiWithSeveralRunsTakesTheRunChosenThenATappedTileIsDiscarded() {
		GameView v = newTable();
		Game g = v.game;
		int hands = 1, left, held, b;
		int[] melds = new int[4];
		MjTile t;
		do { // a pung, kong or win of another seat goes before the chi: then the next chance
			// Looks for a chi offer (button 6) on a tile of suit 0 to 2 that completes more than
			// one run, playing on through up to 60 hands by continuing, passing, discarding or
			// ticking.
			while (hands <= 60 && !(shown(v, 6) && g.lastPlayedMj.suit < 3 && runs(g) > 1)) {
				if (g.gameState == 2) {
					tapButton(v.buttons, 5);
					hands++;
				} else if (shown(v, 3))
					tapButton(v.buttons, 3);
				else if (g.gameState == 1 && g.canDiscard)
					discard(v);
				else
					v.OnTimer();
			}
			assertTrue(hands <= 60);
			// The tile, seat 3's discard count, the hand size and every meld count are copied
			// before the chi, so the changes can be measured after it.
			t = copy(g.lastPlayedMj);
			left = g.players[3].GivedMjNum;
			held = g.players[0].CardNum;
			for (int i = 0; i < 4; i++)
				melds[i] = g.players[i].gMjNum;
			tapButton(v.buttons, 6); // 吃: several runs, so the choices show
			assertFalse(shown(v, 6));
			b = 15;
			// Picks the highest visible choice among 15, 14 and 13; the choice fixes where the
			// claimed tile sits in the run.
			while (!v.buttons.GetButton(b).Visibled)
				b--;
			assertTrue(b >= 13);
			tapButton(v.buttons, b);
		} while (g.players[0].gMjNum == 0 && (g.players[1].bhu || g.players[2].bhu
				|| g.players[1].gMjNum > melds[1] || g.players[2].gMjNum > melds[2]));
		MjMeldInfo m = g.players[0].gMj[0];
		assertEquals(1, g.players[0].gMjNum);
		for (int k = 0; k < 3; k++) // 13: v-2..v, 14: v-1..v+1, 15: v..v+2
			assertEquals(tile(t.suit, t.value + b - 15 + k), tile(m.tiles[k]));
		// Two held tiles went into the meld; the + 1 counts the tile set apart in HandMj.
		assertEquals(held - 2, g.players[0].CardNum + 1);
		// The claimed tile leaves the discards of seat 3, the seat before seat 0.
		assertEquals(left - 1, g.players[3].GivedMjNum);
		assertTrue("seat 0 discards after a chi, its rightmost tile apart", g.canDiscard && g.players[0].bHand);
		int given = g.players[0].GivedMjNum;
		MjTile d = discard(v);
		assertEquals(given + 1, g.players[0].GivedMjNum);
		assertTrue(same(d, g.players[0].GivedMj[given]));
		// Up to 1000 ticks for the turn to move on from seat 0 or the hand to end.
		for (int n = 0; n < 1000 && g.currentSeat == 0 && g.gameState == 1; n++)
			v.OnTimer();
		assertTrue("play goes on", g.currentSeat != 0 || g.gameState != 1);
	}

	@Test
	public void anEmptyTileOrOneWithNoImageInTheRoutineDrawsNothing() {
		GameView v = newTable();
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		MjTile east = new MjTile();
		east.suit = 3;
		east.value = 1;
		v.DrawCCMjNullM(c, east, 0, 0, 0); // maps suits 0-2 only
		v.DrawCCMjNullPad(c, new MjTile(), 0, 0, 0);
		v.DrawCCMj(c, new MjTile(), 0, 0, 1);
		v.DrawMj(c, new MjTile(), 0, 0, 0);
		// Each routine got a tile it cannot draw, so the bitmap must still match a fresh
		// transparent one pixel for pixel.
		assertTrue(b.sameAs(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
	}

	/** Launches the app; menu 单机游戏, avatar 确定, rules 确定; runs the dice and the deal. */
	private GameView newTable() {
		phone = Phone.launch();
		activity = (ChinamjActivity) phone.top();
		tapButton(((MenuView) screen()).buttons, 0);
		tapButton(((InputView) screen()).buttons, 0);
		tapButton(((RullView) screen()).buttons, 5);
		GameView v = (GameView) screen();
		// Ticks through the dice and the deal until gameState reaches 1, at most 1000 times.
		for (int n = 0; n < 1000 && v.game.gameState != 1; n++)
			v.OnTimer();
		return v;
	}

	/** Runs the timer, passing every offer, discarding when seat 0 may, until the result shows. */
	private void playToEnd(GameView v) {
		// A hand gets at most 50000 ticks; during play, seat 0 wins when offered, otherwise
		// passes, otherwise discards.
		for (int n = 0; n < 50000 && v.game.gameState != 2; n++) {
			v.OnTimer();
			if (v.game.gameState != 1)
				continue;
			if (shown(v, 2))
				tapButton(v.buttons, 2); // 胡
			else if (shown(v, 3))
				tapButton(v.buttons, 3); // 过
			else if (v.game.canDiscard)
				discard(v);
		}
		assertEquals("the hand did not end", 2, v.game.gameState);
	}

	/** Runs the timer until seat 0 may discard, passing what it is offered. */
	private void passOffers(GameView v) {
		// Ends only when seat 0 may discard and no pass button is up, since an offer can show
		// while discarding is allowed.
		for (int n = 0; n < 5000 && !(v.game.canDiscard && !shown(v, 3)); n++) {
			if (shown(v, 3))
				tapButton(v.buttons, 3);
			else
				v.OnTimer();
		}
		assertTrue(v.game.canDiscard);
	}

	/** Touches the drawn tile, or else the first tile that may go, as the player would. */
	private MjTile discard(GameView v) {
		MjPlayer p = v.game.players[0];
		// Positions use the right and bottom edges of the scaled 800x480 layout; y is the centre
		// of the hand row, 10 units above the bottom.
		int y = v.changePix_Y(480) - v.changePix_Y(10) - v.mjheight / 2;
		int x = v.changePix_X(800) - v.mjwidth / 2, k = p.CardNum;
		// Without a drawn tile that may go, the first enabled tile k is used instead, centred
		// CardNum − k + 1 tile widths and a 20-unit gap left of the right edge; with 13 tiles and
		// k = 0 that is 14 widths plus the gap.
		if (!p.bHand || !p.m_bEnabled[k]) {
			for (k = 0; !p.m_bEnabled[k]; k++)
				;
			x = v.changePix_X(800) - v.mjwidth * (p.CardNum - k + 1) - v.changePix_X(20) + v.mjwidth / 2;
		}
		MjTile t = k == p.CardNum ? p.HandMj : p.Mj[k];
		// Copied before the touch, so the value returned is the tile touched whatever the touch
		// changes in the hand.
		t = copy(t);
		touch(x, y);
		return t;
	}

	private static boolean shown(GameView v, int b) {
		return v.buttons.GetButton(b).Visibled && v.buttons.GetButton(b).Enabled;
	}

	private Object screen() {
		return activity.contentLayout.getChildAt(0);
	}

	private void tapButton(BitButtonArray buttons, int i) {
		BitButton b = buttons.GetButton(i);
		touch(b.x + b.GetWidth() / 2, b.y + b.GetHeight() / 2);
	}

	private void touch(int x, int y) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			activity.dispatchTouchEvent(e);
			e.recycle();
		}
		// Idling the main looper runs whatever the touch posted before the test reads state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(int which) {
		AlertDialog d = (AlertDialog) phone.dialog();
		assertNotNull(d);
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int wall(Game g) {
		int n = 0;
		// Sums the entries of g.tiles, the count the deal test compares with the tiles not yet
		// dealt.
		for (int s : g.tiles)
			n += s;
		return n;
	}

	private static boolean same(MjTile a, MjTile b) {
		return a.value == b.value && a.suit == b.suit;
	}

	private static MjTile copy(MjTile t) {
		MjTile c = new MjTile();
		c.value = t.value;
		c.suit = t.suit;
		return c;
	}

	/** Everything a player sees of the hands and scores. */
	private String state(GameView v) {
		Game g = v.game;
		StringBuilder sb = new StringBuilder(g.gameState + " " + g.currentSeat + " " + g.canDiscard + " "
				+ Arrays.toString(g.tiles) + Arrays.toString(v.engine.roleIds));
		for (MjPlayer p : g.players) {
			sb.append("\n").append(p.name).append(' ').append(p.score).append(' ').append(p.currscore).append(' ').append(p.m_nBuhua).append(" |");
			for (int j = 0; j < p.CardNum; j++)
				sb.append(' ').append(tile(p.Mj[j]));
			sb.append(" | ").append(p.bHand ? tile(p.HandMj) : "-").append(" |");
			for (int j = 0; j < p.gMjNum; j++)
				sb.append(' ').append((int) p.gMj[j].kind).append(':').append(tile(p.gMj[j].tiles[0]));
			sb.append(" |");
			for (int j = 0; j < p.GivedMjNum; j++)
				sb.append(' ').append(tile(p.GivedMj[j]));
		}
		return sb.toString();
	}

	/** Runs in the hand that the last discard would complete. */
	static int runs(Game g) {
		MjTile t = g.lastPlayedMj;
		MjPlayer p = g.players[0];
		int n = 0;
		// Tries each run low to low + 2 that contains the tile and stays within 1 to 9, with every
		// other member held by seat 0; a discarded 5 with 3, 4 and 6 held gives 3-4-5 and 4-5-6,
		// so 2.
		for (int low = t.value - 2; low <= t.value; low++)
			if (low >= 1 && low + 2 <= 9 && (low == t.value || p.TheMjCount(t.suit, low) > 0)
					&& (low + 1 == t.value || p.TheMjCount(t.suit, low + 1) > 0)
					&& (low + 2 == t.value || p.TheMjCount(t.suit, low + 2) > 0))
				n++;
		return n;
	}

	private static String tile(int suit, int value) {
		return suit + "/" + value;
	}

	private static String tile(MjTile t) {
		return (int) t.suit + "/" + (int) t.value;
	}
}
