/*
 * Drives the app through online play on a simulated phone against server processes started on
 * loopback ports, whose host and port reach the app through system properties. Each test launches
 * a Phone and logs in or registers by tapping fixed screen points and pressing dialog buttons. It
 * then polls app state with until, which advances the phone in 50 ms steps and fails showing
 * everything the phone said. gameServer runs before each test and stop after it, killing the
 * processes and clearing the properties so no test sees another's server. silentServer puts an
 * in-process socket on the game port that answers only with the packet types given.
 */
package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.view.View;

import com.melsalia.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

/** Online play against the server stand-ins (target/mjserver, target/msgserver) on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OnlineTest {
	/**
	 * The game process is started before every test; msg is set only by the notice test and stays
	 * null otherwise, which stop checks.
	 */
	private Process game, msg;

	/** Starts a server on a free loopback port, given as its first argument; returns the port. */
	private String start(boolean notice, String... cmd) throws IOException {
		// Binding port 0 lets the system pick a free port; the socket is closed before the process
		// starts so the server can bind that number, written into cmd[1] as its first argument.
		try (ServerSocket s = new ServerSocket(0)) {
			cmd[1] = Integer.toString(s.getLocalPort());
		}
		// Stderr is merged into stdout so the single readLine below sees the server's first line
		// from either stream.
		ProcessBuilder b = new ProcessBuilder(cmd).redirectErrorStream(true);
		b.environment().put("MJSERVER_SEED", "258"); // deals a chi with three runs to alice first
		Process p = b.start();
		if (notice)
			msg = p;
		else
			game = p;
		// Blocks until the server prints its first line, so the app is never pointed at a port
		// before it listens; a server that exits silently gives null and the test goes on.
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine(); // listening
		return cmd[1];
	}

	@Before
	public void gameServer() throws IOException {
		// The last argument is a name:password account; the tests log in as alice with secret, and
		// registering alice is refused as taken.
		String port = start(false, "target/mjserver", "", "alice:secret");
		System.setProperty("melsalia.game.host", "127.0.0.1");
		System.setProperty("melsalia.game.port", port);
	}

	@After
	public void stop() {
		game.destroy();
		if (msg != null)
			msg.destroy();
		// Clears the properties of both servers, including a port that silentServer overrode, so
		// nothing carries into the next test.
		for (String k : new String[] { "game.host", "game.port", "msg.host", "msg.port" })
			System.clearProperty("melsalia." + k);
	}

	/**
	 * Puts a game server in place of the stand-in that reads the first frame, answers with one
	 * packet of each type given, then holds the connection without a word more.
	 */
	static void silentServer(int... types) throws IOException {
		ServerSocket s = new ServerSocket(0);
		System.setProperty("melsalia.game.port", Integer.toString(s.getLocalPort()));
		Thread t = new Thread(() -> {
			try (Socket c = s.accept()) {
				DataInputStream in = new DataInputStream(c.getInputStream());
				// A frame opens with an unsigned 16-bit count of two-byte units, so a count of n
				// means 2n more bytes, which are read and ignored.
				in.readFully(new byte[2 * in.readUnsignedShort()]);
				DataOutputStream out = new DataOutputStream(c.getOutputStream());
				for (int type : types) {
					// Each packet follows the same form: a count of 129 units covers the 2-byte
					// type plus 256 zero bytes, 258 bytes in all.
					out.writeShort(129);
					out.writeShort(type);
					out.write(new byte[2 * 128]);
				}
				out.flush();
				// Waits on one more read so the connection stays open and silent until the app
				// sends a byte or closes; any error is swallowed since only the app's reaction is
				// checked.
				in.read();
			} catch (IOException e) {
			}
		});
		// A daemon thread cannot keep the JVM running after the tests end.
		t.setDaemon(true);
		t.start();
	}

	static GameEngine engine(Phone p) {
		return ((ChinamjActivity) p.top()).gameEngine;
	}

	static View screen(Phone p) {
		return ((ChinamjActivity) p.top()).contentLayout.getChildAt(0);
	}

	static void until(Phone p, String what, BooleanSupplier c) {
		until(p, what, 15, c);
	}

	static void until(Phone p, String what, int seconds, BooleanSupplier c) {
		// Runs up to seconds × 20 rounds of 50 ms, so 15 s by default; the condition is read once
		// more after the loop, and a failure message carries every text the phone recorded.
		for (int i = 0; i < seconds * 20 && !c.getAsBoolean(); i++)
			p.run(50);
		assertTrue(what + " " + p.said, c.getAsBoolean());
	}

	static boolean shown(GameView v, int b) {
		// A button counts as offered only when it is both visible and enabled.
		return v.buttons.GetButton(b).Visibled && v.buttons.GetButton(b).Enabled;
	}

	static void tapDrawnTile(Phone p, GameView v) {
		// Aims at the centre of the drawn tile at the bottom-right of the 1280x720 screen: half a
		// tile in from the right edge, and half a tile plus a 10-unit margin, scaled by
		// changePix_Y, up from the bottom.
		p.tap(1280 - v.mjwidth / 2, 720 - v.changePix_Y(10) - v.mjheight / 2);
	}

	/** Plays as a player who passes every offer and discards each drawn tile, until c holds. */
	static void playUntil(Phone p, GameView v, String what, BooleanSupplier c) {
		// Each poll checks c, takes at most one action, passing an offer before discarding, then
		// checks c again so an action that satisfies it ends the wait at once; 30 s leaves time
		// for the other seats' turns.
		until(p, what, 30, () -> {
			if (c.getAsBoolean())
				return true;
			if (shown(v, 3))
				tap(p, v.buttons.GetButton(3)); // 过
			else if (v.game.canDiscard && v.game.players[0].bHand)
				tapDrawnTile(p, v);
			return c.getAsBoolean();
		});
	}

	static boolean said(Phone p, String text) {
		// Matches a substring of any text recorded so far, so a message that has already gone
		// still counts.
		return p.said.stream().anyMatch(s -> s.contains(text));
	}

	static void tap(Phone p, BitButton b) {
		p.tap(b.x + b.GetWidth() / 2, b.y + b.GetHeight() / 2);
	}

	static Phone login(String name, String password) {
		Phone p = Phone.launch();
		// Field 0 of the login dialog takes the name and field 1 the password.
		p.tap(760, 450); // 联网游戏
		p.type(0, name);
		p.type(1, password);
		p.press(AlertDialog.BUTTON_POSITIVE); // 登录
		return p;
	}

	static Phone register(String name, String password) {
		Phone p = Phone.launch();
		p.tap(760, 450);
		p.press(AlertDialog.BUTTON_NEUTRAL); // 注册
		p.type(0, name);
		p.type(1, password);
		// Field 2 takes the password a second time.
		p.type(2, password);
		// The registration screen's submit point, tapped again after a refusal to retry with a new
		// name.
		p.tap(215, 630);
		return p;
	}

	static void inRoomList(Phone p) {
		// The list counts as up only when NetRoomView is on screen and the engine's dealing flag
		// is set, not as soon as the view appears.
		until(p, "room list", () -> screen(p) instanceof NetRoomView && engine(p).dealing);
	}

	static GameView seated(Phone p) {
		inRoomList(p);
		// Button 0 enters the first room; the hand counts as dealt once gameState is 1 and seat 0
		// holds at least 13 tiles in Mj.
		tap(p, ((NetRoomView) screen(p)).buttons.GetButton(0));
		until(p, "dealt hand", () -> screen(p) instanceof GameView && ((GameView) screen(p)).game.gameState == 1
				&& ((GameView) screen(p)).game.players[0].CardNum >= 13);
		return (GameView) screen(p);
	}

	@Test
	public void loginRefusedForAWrongPasswordThenAcceptedWithTheRoomList() {
		// After the refusal the menu stays behind the dialog; on the second attempt only field 1
		// is typed, so the name from the first attempt is kept.
		Phone p = login("alice", "wrong1");
		until(p, "refusal", () -> said(p, "用户名或者密码错误。"));
		assertTrue(screen(p) instanceof MenuView);
		p.press(AlertDialog.BUTTON_NEGATIVE);
		p.tap(760, 450);
		p.type(1, "secret");
		p.press(AlertDialog.BUTTON_POSITIVE);
		inRoomList(p);
		// gameState 3 is the engine's value while the room list shows.
		assertEquals(3, engine(p).gameState);
		assertArrayEquals(new String[] { "新手房", "八番房", "财神房" },
				java.util.Arrays.copyOf(engine(p).roomNames, 3));
		// The score gets its own wait, since it may be set after the list is up.
		until(p, "own score", () -> engine(p).myscore == 1000);
	}

	@Test
	public void quickRegistrationLogsInWithTheMadeName() {
		Phone p = Phone.launch();
		p.tap(760, 450);
		p.press(AlertDialog.BUTTON_NEGATIVE); // 快速注册
		inRoomList(p);
		// The made name is the assertion message, so a failure shows it.
		assertTrue(engine(p).defaultUser, engine(p).defaultUser.startsWith("游客"));
	}

	@Test
	public void fullRegistrationRefusesATakenNameAndLogsInAFreeOne() {
		Phone p = register("alice", "pass1");
		until(p, "taken", () -> said(p, "该用户名已被注册"));
		// The refusal leaves the registration screen up, and after dismissing it only field 0 is
		// retyped, so the password fields keep their text.
		assertTrue(screen(p) instanceof RegistViewGroup);
		p.press(AlertDialog.BUTTON_NEGATIVE);
		p.type(0, "小明同学");
		p.tap(215, 630);
		until(p, "registered", () -> said(p, "注册成功"));
		inRoomList(p);
		assertEquals("小明同学", engine(p).defaultUser);
	}

	@Test
	public void aRegistrationLeftUnansweredFailsWithAMessage() throws IOException {
		// With no types given, the replacement server never answers, so registration has to fail
		// on its own; the wait is raised to 20 s for that.
		silentServer();
		Phone p = register("player1", "pass1");
		until(p, "failed", 20, () -> said(p, "连接到服务器失败"));
		assertTrue(screen(p) instanceof RegistViewGroup);
	}

	@Test
	public void aPlayerRunningAwayIsTold() throws IOException {
		// One packet of type 11 after the login frame is all the server sends before the message
		// is expected.
		silentServer(11);
		Phone p = login("alice", "secret");
		until(p, "told", () -> said(p, "有玩家逃跑，请重新开始游戏。"));
	}

	@Test
	public void aRoomSeatsThePlayerAndADiscardComesBackInTheNextState() {
		Phone p = login("alice", "secret");
		GameView v = seated(p);
		// Seat names come in seat order with the player at seat 0.
		assertArrayEquals(new String[] { "alice", "小静", "阿梅", "怪叔叔" }, engine(p).playerNames);
		assertEquals("alice", v.game.players[0].name);
		// A discard shows in seat 0's discards only once the server's next state reports it.
		playUntil(p, v, "own discard", () -> v.game.players[0].GivedMjNum > 0);
	}

	@Test
	public void aChiWithSeveralRunsShowsAChoiceForEachThenATappedTileIsDiscarded() {
		Phone p = login("alice", "secret");
		GameView v = seated(p);
		Game g = v.game;
		MjPlayer me = g.players[0];
		// Waits for a chi offer (button 6) where the claimed tile completes more than one run with
		// seat 0's tiles, as counted by SinglePlayerTest.runs.
		playUntil(p, v, "a chi with several runs", () -> shown(v, 6) && SinglePlayerTest.runs(g) > 1);
		int runs = SinglePlayerTest.runs(g), given = me.GivedMjNum, b = 0, choices = 0;
		tap(p, v.buttons.GetButton(6)); // 吃
		// Buttons 13 to 15 are the run choices; b ends as the highest visible one, which is then
		// tapped.
		for (int i = 13; i <= 15; i++)
			if (v.buttons.GetButton(i).Visibled) {
				b = i;
				choices++;
			}
		assertEquals("a choice for each run", runs, choices);
		tap(p, v.buttons.GetButton(b));
		// After the chi, seat 0 holds one meld and must discard, with a tile set apart in bHand.
		until(p, "chi taken, then seat 0 to discard", () -> me.gMjNum == 1 && g.canDiscard && me.bHand);
		tapDrawnTile(p, v);
		until(p, "discarded and play goes on", () -> me.GivedMjNum == given + 1 && g.currentSeat != 0);
	}

	@Test
	public void aClaimLeftUnansweredIsPassedWhenTheTurnTimeRunsOut() {
		Phone p = login("alice", "secret");
		GameView v = seated(p);
		// Stops passing once an offer shows while seat 0 may not discard, then leaves it
		// unanswered.
		playUntil(p, v, "a claim offered", () -> shown(v, 3) && !v.game.canDiscard);
		assertEquals("seat to play while the answer is awaited", 0, v.game.currentSeat);
		// The offer disappears without a tap when the turn time runs out, and no meld is taken, so
		// the timeout acted as a pass.
		until(p, "passed by the turn timer", 30, () -> !shown(v, 3));
		assertEquals(0, v.game.players[0].gMjNum);
	}

	@Test
	public void leavingTheTableReturnsToTheRoomList() {
		Phone p = login("alice", "secret");
		GameView v = seated(p);
		// Button 8 opens the leave confirmation.
		tap(p, v.buttons.GetButton(8));
		p.press(AlertDialog.BUTTON_POSITIVE); // 确定
		inRoomList(p);
		int n = p.said.size();
		// Draws one room-list frame by hand and waits 300 ms, then checks that no text recorded
		// after n contains 配桌.
		p.screen(); // a frame of the room list, as its drawing thread makes each half second
		p.run(300);
		assertFalse(p.said.toString(), p.said.subList(n, p.said.size()).stream().anyMatch(s -> s.contains("配桌")));
	}

	@Test
	public void theConnectionClosingShowsLostConnectionAndReturnsToTheMenu() {
		Phone p = login("alice", "secret");
		inRoomList(p);
		// Killing the game server closes the app's connection from the far end.
		game.destroy();
		until(p, "lost", () -> said(p, "与游戏服务器连接断开。") && screen(p) instanceof MenuView);
	}

	@Test
	public void aNoticeOpensTheUpdateDialogWhosePositiveButtonOpensItsLink() throws IOException {
		// The notice server takes the update link as its argument; start stores its process in msg
		// so stop ends it too.
		String port = start(true, "target/msgserver", "", "http://127.0.0.1/chinamj.apk");
		System.setProperty("melsalia.msg.host", "127.0.0.1");
		System.setProperty("melsalia.msg.port", port);
		Phone p = Phone.launch();
		until(p, "update dialog", () -> said(p, "游戏现在已经有了更新内容"));
		p.press(AlertDialog.BUTTON_POSITIVE); // 升级
		// The link opens as one intent that no activity of the app takes, so Phone records it in
		// outside; its data only has to start with the link.
		assertEquals(1, p.outside.size());
		assertTrue(p.outside.get(0).getData().toString().startsWith("http://127.0.0.1/chinamj.apk"));
	}
}
