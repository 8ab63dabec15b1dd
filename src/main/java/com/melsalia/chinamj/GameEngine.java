/*
 * Holds the client session state and links Java code to the native chinamj library. The
 * constructor picks four distinct role ids and starts a background connect task. ConnectGameSvr
 * opens the message socket, sends an opening packet and starts a receive thread. GetMessage splits
 * incoming chars into fixed 129-char packets and updates messageText or serverStatus. LoginGame,
 * NormalRegInfo and QuickReg pack credentials into fixed-width char buffers for native calls, then
 * hand follow-up work to background threads and, after login, a one-second timer. Results reach
 * the UI through the Handler given to the constructor, as message codes.
 */
package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melsalia.utils.TLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;
import java.util.Timer;

public class GameEngine {

	static { // 导入JNI
		// Runs once when the class is first loaded, so the native methods below are bound before
		// any instance can call them; if the library cannot be found, class initialization fails
		// with UnsatisfiedLinkError.
		System.loadLibrary("chinamj");
	}
	boolean active = true; // 游戏是否在运行标志
	int screenWidth = 800, screenHeight = 480; // 游戏屏幕大小
	boolean loginFlag; // 是否处于正常登陆状态的标志
	boolean paused; // 暂停时为true
	boolean quitting; // 退出时为true
	int serverStatus = 34; // 服务器当前状态（通讯相关）
	Thread initThread; // 初始化线程
	Socket socket;
	Handler handler;
	/*
	 * ------------------------------------------------------------------------
	 * --------------------------------------------------------------
	 * 下面是通讯相关函数 ------------------------------------
	 * ------------------------------
	 * ----------------------------------------------------
	 * ---------------------------------------------
	 * ------------------------------------------
	 * -------------------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 */
	private Runnable initTask = new ConnectGameRunnable(this);
	// 游戏通讯输入流
	BufferedReader reader = null;
	/**
	 * Created with autoflush, but autoflush only applies to println, printf and format, so raw
	 * char writes still need an explicit flush.
	 */
	PrintWriter writer = null;

	String lastMessage = "未收到数据";
	Thread receiveThread = null;
	/**
	 * Number of chars at the start of leftoverBuffer that belong to an incomplete packet from the
	 * previous GetMessage call; it is always below packetSize.
	 */
	int pendingLength = 0;
	char[] ioBuffer;
	char[] packetBuffer;
	char[] leftoverBuffer;
	/**
	 * Every protocol packet is exactly this many chars; GetMessage and the buffer sizes rely on
	 * it, and OnTimer1 builds its heartbeat with the same length as a literal.
	 */
	int packetSize = 129;
	char[] messageText;

	private Runnable receiveTask = new ReceiveLoopRunnable(this);
	/*
	 * ------------------------------------------------------------------------
	 * ----------------------------------------------------------------
	 * 下面是游戏相关函数 ------------------------------------
	 * ------------------------------
	 * ----------------------------------------------------
	 * ---------------------------------------------
	 * ------------------------------------------
	 * ----------------------------
	 * ---------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 */
	public String playerName;

	boolean inGame = false; // 是否在游戏房中的标志

	boolean connecting = false; // 是否处于连接状态的标志

	boolean loggedIn = false; // 是否已经登陆的标志

	int regResult = 0; // 登陆结果

	int gameState = 0; // 游戏状态标志

	int tableIndex = 0; // 自己方的索引号，范围[0..3]

	boolean dealing = false; // 是否可发牌的标志

	boolean waitingAction = false; // 是否在等待服务器通知动作的标志
	boolean online = false; // 是否在线
	boolean gameOver = false; // 判断游戏是否结束的标志
	boolean canPlay = false; // 是否可游戏的标志
	public int myscore = 0; // 自己的游戏积分
	boolean showResult = false; // 显示游戏结果标志
	boolean quickRegging = false;
	boolean exitPending = false; // 离开牌桌后清除
	boolean roomDirty = false; // 房间列表待刷新
	GameView gameView = null;
	int secondCounter = 0;
	boolean soundOn = false; // 是否有声
	int frameCount = 0; // 游戏开始后到现在的帧数

	/**
	 * One role id per seat, each in 0..11; InputView lets the player change index 0 and draws it
	 * as the player's own role.
	 */
	int roleIds[];
	Timer timer;
	Context context;

	public void setGameView(GameView gameView) {
		this.gameView = gameView;
	}
	
	public void releaseGameView() {
		this.gameView = null;
	}

	/**
	 * Runs only when not logged in: packs the four role ids into the first four chars of a
	 * ten-char buffer for the native savegame, leaving the other six chars zero.
	 */
	public void save() {
		if (loggedIn == false) {
			char ids[] = new char[10];
			for (int i = 0; i < 4; i++)
				ids[i] = (char) roleIds[i];
			savegame(ids);
		}
	}

	/**
	 * Field initializers, including initTask, have already run when this body executes, so the
	 * connect thread started below has its Runnable.
	 */
	public GameEngine(Context c, Handler h) {
		context = c;
		handler = h;
		screenWidth = MelsaliaApplication.getInstance().screenWidth;
		screenHeight = MelsaliaApplication.getInstance().screenHeight;
		roleIds = new int[4];

		// Retries each slot until its value differs from all earlier slots. For example, if slot 1
		// draws the same 7 as slot 0, it draws again. After 1000 tries a slot keeps its last draw
		// even if it repeats.
		Random rand = new Random();
		for (int i = 0; i < 4; i++) {
			int count = 0;
			for (;;) {
				roleIds[i] = rand.nextInt(12);
				boolean sametag = false;
				for (int j = 0; j < i; j++) {
					if (roleIds[i] == roleIds[j]) {
						sametag = true;
						break;
					}
				}
				count++;
				if (!sametag || count >= 1000) {
					break;
				}					
			}
		}

		initThread = new Thread(initTask);
		initThread.start();

		defaultUser = "google123";
		defaultPassword = "1234";

		roomFlags = new boolean[3];
		roomFlags[0] = roomFlags[1] = roomFlags[2] = false;

		gameBuffer = new char[10000];
		chatBuffer = new char[2000];
		scoreBuffer = new int[100];
		
		playerScores = new int[10];
		roomNames = new String[10];
		// Default names run from 房间1 to 房间10.
		for (int i = 0; i < 10; i++)
			roomNames[i] = "房间"+Integer.toString(i+1);
		playerNames = new String[4];
	}

	/**
	 * Connects with a 3000 ms timeout; the port falls back to 8004 when melsalia.msg.port is
	 * unset. On any IOException the socket is closed and no receive thread is started.
	 */
	public void ConnectGameSvr() {
		boolean socketSuccess = false;
		try {
			socket = new Socket();
			// The message server comes from the melsalia.msg.host / melsalia.msg.port settings;
			// with no host set there is nothing to connect to.
			String host = System.getProperty("melsalia.msg.host");
			if (host == null)
				throw new IOException("melsalia.msg.host not set");
			InetSocketAddress soc = new InetSocketAddress(host,
					Integer.getInteger("melsalia.msg.port", 8004));
			socket.connect(soc, 3000);

			// Allocated only after the connect succeeds: packetBuffer and ioBuffer hold one packet
			// plus 8192 chars, and leftoverBuffer holds one packet, since a leftover is always
			// shorter than that.
			packetBuffer = new char[packetSize + 8192];
			ioBuffer = new char[packetSize + 8192];
			leftoverBuffer = new char[packetSize];
			messageText = new char[120];

			// Incoming bytes are decoded as GBK.
			reader = new BufferedReader(new InputStreamReader(socket
					.getInputStream(), "gbk"));
			writer = new PrintWriter(socket.getOutputStream(), true);
			// Builds a fixed 12-char opening packet that is zero except for three positions; it is
			// sent before the receive thread starts.
			char[] p = new char[12];
			for (int i = 0; i < 12; i++)
				p[i] = 0;
			p[1] = 1;
			p[2] = 27;
			p[3] = 0;
			p[10] = 3;
			// The flush is required because write does not trigger the writer's autoflush.
			writer.write(p, 0, 12);
			writer.flush();
			lastMessage = String.valueOf(p);
			socketSuccess = true;
		} catch (IOException e) {
			Log.v("123", "socket异常了");
			// 无法建立连接
			socketSuccess = false;
			try {
				socket.close();
			} catch (IOException e2) {
			}
		}

		if (socketSuccess) {
			Log.v("123", "连接上了");
			receiveThread = new Thread(receiveTask);
			receiveThread.start();
		}
	}

	/**
	 * @meg 游戏专用socket链接,一直执行体
	 */
	private Runnable loginTask = new GameSocketReceiver(this);

	/**
	 * Puts the pending tail from the last call in front of the new chars, handles every whole
	 * packet by its first char, and saves the remainder for the next call. For example, with
	 * nothing pending and pLen 300, totalLen is 300: two packets (chars 0..257) are handled, and
	 * chars 258..299 become the new leftover with pendingLength 42. A call with pLen 0 changes
	 * nothing.
	 */
	public void GetMessage(char[] p, int pLen) {
		if (pLen == 0)
			return;// 直接退出
		int i;
		for (i = 0; i < pendingLength; i++) {
			packetBuffer[i] = leftoverBuffer[i];
		}
		for (i = 0; i < pLen; i++) {
			packetBuffer[pendingLength + i] = p[i];
		}
		int totalLen = pLen + pendingLength;

		if ((totalLen % packetSize) != 0) {
			pendingLength = (totalLen % packetSize);
			for (i = 0; i < totalLen % packetSize; i++)
				leftoverBuffer[i] = packetBuffer[(totalLen / packetSize)
						* packetSize + i];
		} else
			pendingLength = 0;

		for (int tt = 0; tt < totalLen / packetSize; tt++) {
			char packet[] = new char[packetSize];
			for (i = 0; i < packetSize; i++) {
				packet[i] = packetBuffer[packetSize * tt + i];
			}
			// 分解协议
			switch (packet[0]) {
			case 1: // 显示文字信息并语音播放
				// Copies chars 1..120 into messageText, turning zero chars into spaces so the text
				// has no embedded nulls, then signals the handler with code 102.
				for (int mmm = 0; mmm < 120; mmm++) {
					if (packet[1 + mmm] != 0)
						messageText[mmm] = packet[1 + mmm];
					else
						messageText[mmm] = ' ';
				}
				handler.sendEmptyMessage(102);
				break;
			case 2: // 服务器当前状态值
				// Takes the raw char value at position 1.
				serverStatus = packet[1];
				break;
			default:
				break;
			}
		}
	}

	String defaultUser;
	String defaultPassword;

	/**
	 * Stores the credentials in private files and resets the per-session state. It then calls the
	 * native connectsvr with a zeroed 1000-char buffer holding the user name from index 0 and the
	 * password from index 20. Only a result of 1 starts the timer and the login receive thread and
	 * returns 1. Any other result returns 0, with the state already reset and loggedIn already
	 * true.
	 */
	public int LoginGame(String user, String password) {
		save(user);
		savepwd(password);
		defaultUser = user;

		playerName = user;

		/* 设置默认的游戏规则 */
		gameState = 0;

		for (int i = 0; i < 10; i++)
			playerScores[i] = 0;

		tableIndex = 0;
		canPlay = false;
		gameOver = false;
		quickRegging = false;
		loggedIn = true;
		online = true;
		waitingAction = false;
		dealing = false;

		char userChars[] = new char[20];
		char pwdChars[] = new char[20];
		for (int ii = 0; ii < 20; ii++) {
			userChars[ii] = 0;
			pwdChars[ii] = 0;
		}
		user.getChars(0, user.length(), userChars, 0);
		password.getChars(0, password.length(), pwdChars, 0);
		TLog.v("123","user" + String.valueOf(userChars));
		char buf[] = new char[1000];
		int i;
		for (i = 0; i < 1000; i++)
			buf[i] = 0;
		for (i = 0; i < user.length(); i++)
			buf[i] = userChars[i];
		for (i = 0; i < password.length(); i++)
			buf[i + 20] = pwdChars[i];
		regResult = 0;
		int result = connectsvr(buf);
		if (result == 1) {
			TLog.v("123","result=" + Integer.toString(result) + " buf2="
					+ Integer.toString(buf[0]));
			// The timer first: the receive thread cancels it when the server closes at once.
			timer = new Timer();
			// The first run is immediate, then every 1000 ms.
			timer.schedule(new GameTimerTask(this), 0, 1000);
			Thread t = new Thread(loginTask);
			// Marked daemon so that this thread alone does not keep the VM running.
			t.setDaemon(true);
			t.start();
			return 1;
		}
		return 0;
	}

	/**
	 * Packs a 100-char record: up to 20 nickname chars at 0..19, up to 12 password chars at
	 * 20..31, and '1' or '0' at 62 for the remember choice; all other positions stay zero.
	 * Registration runs on a new NormalRegRunnable thread, so this returns 0 at once. regResult is
	 * reset before that thread starts.
	 */
	public int NormalRegInfo(String nickName, String passWord, boolean isRemember) {
		char addinfo[] = new char[100];
		char[] nickChars = nickName.toCharArray();
		char[] pwdChars = passWord.toCharArray();
		for (int i = 0; i < nickChars.length; i++)
			if (i <= 19)
				addinfo[i] = nickChars[i];
		for (int i = 0; i < pwdChars.length; i++)
			if (i <= 11)
				addinfo[i + 20] = pwdChars[i];

		if (isRemember)
			addinfo[62] = '1';
		else
			addinfo[62] = '0';

		regResult = 0;
		new Thread(new NormalRegRunnable(this,addinfo,nickName,passWord)).start();

		return 0;
	}

	// 客户端计时器1，每60次调用发一次心跳信息
	public void OnTimer1() {
		// Does nothing until LoginGame has set loggedIn. secondCounter counts calls; on the 60th
		// it resets and sends a packet whose first char is 'h', the same length as packetSize.
		if (loggedIn) {
			secondCounter++;
			if (secondCounter >= 60) {
				secondCounter = 0;
				char buf[] = new char[129];
				for (int i = 0; i < 129; i++)
					buf[i] = 0;
				buf[0] = 'h';
				sendmsg(buf);
			}
			// Refreshed from the native side on every call while logged in, not only on heartbeat
			// calls.
			myscore = getmyinfo();
		}
	}

	/**
	 * Only clears the context reference; methods that need it, such as UpdateGame, save(String)
	 * and savepwd, must not be called afterwards.
	 */
	public void destroy() {
		context = null;
	}

	/**
	 * Needs the Context from the constructor; the listeners of both buttons receive this engine.
	 */
	public void UpdateGame() {
		new AlertDialog.Builder(context).setIcon(2130837591).setTitle(2131099649)
		.setMessage("游戏现在已经有了更新内容，是否进行升级？")
		.setNegativeButton("取消",new CancelUpdateListener(this))
		.setPositiveButton("升级", new UpdateClickListener(this))
		.show();
	}

	private Runnable quickRegTask = new RegisterRunnable(this);

	/**
	 * Replaces the contents of ddzuser.txt in app-private storage with the user name in the
	 * platform default charset; write errors are ignored.
	 */
	public void save(String user) {
		try {
			FileOutputStream stream = context.openFileOutput("ddzuser.txt", Context.MODE_PRIVATE);
			stream.write(user.getBytes());
			stream.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
	
	String lastError;
	/**
	 * Calls the native quickreg on the calling thread with a zeroed 100-char buffer. On 1,
	 * follow-up work moves to a new thread running quickRegTask and 1 is returned. Otherwise
	 * lastError is set and sent to the handler as message 103 with the text as obj, and 0 is
	 * returned.
	 */
	public int QuickReg() {

		char buf[] = new char[100];
		int i = 0;
		for (i = 0; i < 100; i++)
			buf[i] = 0;
		regResult = 0;
		TLog.v("123","quickreg start");
		int result = quickreg(buf);
		TLog.v("123","quickreg end");
		if (result == 1) {
			TLog.v("123","快速注册连接服务器成功");
			new Thread(quickRegTask).start();
		} else {
			TLog.v("123","快速注册连接服务器失败");
			lastError = "连接到服务器失败，可能是网络故障或者服务器维护";
			Message message = Message.obtain();
			message.what = 103;
			message.obj = lastError ;
			handler.sendMessage(message);
			return 0;
		}
		return 1;
	}

	/**
	 * Same as save(String), but writes the password to ddzpwd.txt.
	 */
	public void savepwd(String pwd) {
		try {
			FileOutputStream stream = context.openFileOutput("ddzpwd.txt", Context.MODE_PRIVATE);
			stream.write(pwd.getBytes());
			stream.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/* ============ native functions start =========================== */
	public native int connectsvr(char buf[]);

	/**
	 * Every native method in this block binds to the chinamj library loaded by the static
	 * initializer.
	 */
	public native int disconnectsvr();

	public native int quickreg(char buf[]);

	public native int sendmsg(char buf[]);

	public native String getmessage();

	public native int getmsgbuf(char buf[]);

	public native int getplayerid(char buf[]);

	public native int getroominfo(char buf[]);
	public native String getroomname(int i);

	public native int getgameinfo(char buf[]);
	public native int getgamepalyerscore(int score[]);
	public native String getplayername(int i);
	
	public native int netgetgameinfo(char buf[]);
	public native int newplay(char buf[]);
	public native int initgu();
	public native int closegu();
	public native int gangcount();
	public native int chicount();
	
	public native int playmj(char buf[]);
	public native int chimj(int p);
	public native int newgame(char buf[]);
	public native int getplayeraction(char buf[]);
	public native int chooseaction(char buf[]);
	
	public native int getonline(int g[]);

	public native int quickreginfo(char buf[]);

	public native int recvmsg(char buf[]);

	public native int ontimer();

	public native int loadgame();
	public native int savegame(char buf[]);
	public native int getmyinfo();
	public native int haverec();

	public native int ontimer1();
	public native int ontime();

	public native String getteststring();

	public native int recvregmsg(char buf[]);

	public native int recvreginfomsg(char buf[]);

	public native int setrull(int num, int pos);

	/* ============ native functions end =========================== */

	boolean[] roomFlags;
	char[] gameBuffer, chatBuffer;
	int[] scoreBuffer;

	// / 玩 家 数 据 结 构
	int[] playerScores; // 历史积分
	/**
	 * The constructor fills roomNames with defaults; playerNames has four entries, one per seat,
	 * like roleIds.
	 */
	String[] roomNames;
	String[] playerNames;
}
