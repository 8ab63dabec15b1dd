/*
 * Online room-selection screen on a SurfaceView, drawn by a NetRoomViewThread that surfaceCreated
 * starts and surfaceDestroyed joins. Six room buttons form two pages of three, chosen by roomidx
 * and flipped by two arrow buttons. Each draw shows them with names and player counts from engine
 * arrays, plus the user's name, score and avatar, and posts a status text to engine.handler chosen
 * from engine flags. Picking a room sends two packets through engine.sendmsg and sets
 * engine.gameOver, which changes the status text on later draws, so touch handling and drawing
 * share that engine state.
 */
package com.melsalia.chinamj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

public class NetRoomView extends SurfaceView implements SurfaceHolder.Callback {
	// 管理各个图片控件
	BitButtonArray buttons;
	Bitmap backgroundBitmap;
	Bitmap roomTab1Bitmap;
	Bitmap roomTab2Bitmap;

	Bitmap loadingIcon;
	Bitmap roleAvatar;

	// 角色名称
	public String[] RoleName;

	// 绘制线程
	private NetRoomViewThread renderThread;

	public int ndensity;

	boolean roomListMode = false;
	// 背景图左,上位置
	public int nLeft = 0, nTop = 0;
	/**
	 * Current page, 0 or 1: page p holds room buttons 3p to 3p+2, and onDraw uses it for the tab
	 * image and, while dealing, for button visibility.
	 */
	public int roomidx = 0;
	// Context
	Context context;
	GameEngine engine;

	/**
	 * initBitmap reads the engine's screen size and roleIds[0], so those must be set before
	 * construction.
	 */
	public NetRoomView(Context context, GameEngine engine) {
		super(context);

		this.engine = engine;
		getHolder().addCallback(this);
		this.context = context;

		roomidx = 0;
		initBitmap();
	}

	/**
	 * 不同分辨率适配
	 */
	public Bitmap From1280(Resources res, int id) {
		if ((MelsaliaApplication.getInstance().screenWidth == 1280)
				&& (MelsaliaApplication.getInstance().screenHeight == 720)) {
			return Utils.decodeUnscaled(res, id);
		} else {
			return Utils.decode1280(res, id);
		}
	}

	/**
	 * Scales by engine.screenWidth rather than the application's value; 520 stays 520 on an
	 * 800-wide screen and becomes 832 at 1280.
	 */
	public int changePix_X(int a) {
		return (engine.screenWidth) * a / 800;
	}

	public int changePix_X(int a, int screenWidth) {
		return (screenWidth) * a / 800;
	}

	public int changePix_Y(int a) {
		return (engine.screenHeight) * a / 480;
	}

	public int changePix_Y(int a, int screenHeight) {
		return (screenHeight) * a / 480;
	}

	/**
	 * Frees the buttons and all five bitmaps; this class's own onDetachedFromWindow does not call
	 * it.
	 */
	public void destroyBitmap() {
		buttons.destroy();
		// 释放背景图像
		Utils.recycle(backgroundBitmap);
		Utils.recycle(roomTab1Bitmap);
		Utils.recycle(roomTab2Bitmap);
		Utils.recycle(loadingIcon);
		Utils.recycle(roleAvatar);
	}

	public void initBitmap() {
		RoleName = new String[12];
		RoleName[0] = "小静";
		RoleName[1] = "兔兔";
		RoleName[2] = "甜甜";
		RoleName[3] = "阿花";
		RoleName[4] = "阿梅";
		RoleName[5] = "胡小美";
		RoleName[6] = "小白";
		RoleName[7] = "滑板小子";
		RoleName[8] = "小金";
		RoleName[9] = "怪叔叔";
		RoleName[10] = "阿酷";
		RoleName[11] = "Boy";

		// 按钮
		buttons = new BitButtonArray();
		// 设置各个按钮
		buttons.NewButton1280(getResources(), R.drawable.room_button1,
				"");// 对应最多6个房间
		buttons.NewButton1280(getResources(), R.drawable.room_button2,
				"");
		buttons.NewButton1280(getResources(), R.drawable.room_button3,
				"");
		buttons.NewButton1280(getResources(), 2130837692,
				"");
		buttons.NewButton1280(getResources(), 2130837693,
				"");
		buttons.NewButton1280(getResources(), R.drawable.room_button1,
				"");
		buttons.NewButton1280(getResources(), R.drawable.room_backbutton,
				"");// 对应第7个返回按钮
		buttons.NewButton(getResources(), R.drawable.room_startbutton, "", 800);
		buttons.NewButton1280(getResources(),
				R.drawable.room_changeskinbutton1, "");
		buttons.NewButton1280(getResources(), 2130837683,
				"");
		buttons.NewButton1280(getResources(), 2130837684,
				"");
		buttons.NewButton1280(getResources(),
				R.drawable.mainmenu_ddz, "");
		buttons.NewButton1280(getResources(),
				R.drawable.room_buytwistedmatchbutton, "");
		// The avatar id is R.drawable.goldchicken plus engine.roleIds[0], which relies on the
		// avatar drawables having consecutive resource ids.
		roleAvatar = From1280(getResources(), R.drawable.goldchicken+ engine.roleIds[0]);
		roomTab1Bitmap = From1280(getResources(), R.drawable.room_bg_down2);
		roomTab2Bitmap = From1280(getResources(), R.drawable.room_bg_down3);
		// Button 7 being visible is what turns the back button into a return to the full room list
		// instead of leaving online mode.
		buttons.GetButton(7).Visibled = false;
		buttons.GetButton(8).Visibled = false;
		buttons.GetButton(9).Visibled = false;
		buttons.GetButton(10).Visibled = false;

		// 背景
		backgroundBitmap = From1280(getResources(), R.drawable.room_background);
		loadingIcon = From1280(getResources(), R.drawable.loading_icon);

		// 背景位置
		nLeft = (engine.screenWidth - backgroundBitmap.getWidth()) / 2;
		// With the line above, centers the background for screens narrower than 800, the only case
		// in which onDraw uses it. The positions below are in 800x480 design units: rooms 0-2 and
		// 3-5 share the slots x 80, 300, 520 at y 120. Button 12 is right-aligned by subtracting
		// its width from the scaled 800.
		nTop = (engine.screenHeight - backgroundBitmap.getHeight()) / 2;

		// 按钮位置
		// 第1项
		buttons.SetButtonPos(0, changePix_X(80), changePix_Y(120));
		// 第2项
		buttons.SetButtonPos(1, changePix_X(300), changePix_Y(120));
		// 第3项
		buttons.SetButtonPos(2, changePix_X(520), changePix_Y(120));

		// 第4项
		buttons.SetButtonPos(3, changePix_X(80), changePix_Y(120));
		// 第5项
		buttons.SetButtonPos(4, changePix_X(300), changePix_Y(120));
		// 第6项
		buttons.SetButtonPos(5, changePix_X(520), changePix_Y(120));

		// 第7项
		buttons.SetButtonPos(6, changePix_X(694), changePix_Y(400));
		// 第8项
		buttons.SetButtonPos(7, changePix_X(614), changePix_Y(397));
		// 第9项
		buttons.SetButtonPos(8, changePix_X(544), changePix_Y(380));

		// 第10项
		buttons.SetButtonPos(9, changePix_X(394), changePix_Y(380));
		// 第11项
		buttons.SetButtonPos(10, changePix_X(244), changePix_Y(380));
		// 左移箭头按钮
		buttons.SetButtonPos(11, changePix_X(0), changePix_Y(200));
		// 右移箭头按钮
		buttons.SetButtonPos(12, changePix_X(800)
				- buttons.GetButton(12).GetWidth(), changePix_Y(200));
	}

	@Override
	protected void onDetachedFromWindow() {
		TLog.e("GameView", "onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	/**
	 * Skips a null canvas. The background goes at the origin on screens 800 px or wider, else at
	 * the centering offsets; page 1 shows roomTab1Bitmap and page 0 roomTab2Bitmap, both at design
	 * point (370, 400).
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		// 绘制背景
		canvas.drawColor(Color.BLACK);

		if (engine.screenWidth >= 800) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		} else {
			// 绘制背景
			canvas.drawBitmap(backgroundBitmap, nLeft, nTop, null);
		}

		if (roomidx == 1) {
			canvas.drawBitmap(roomTab1Bitmap, Utils.changePix_X(370),
					Utils.changePix_Y(400), null);
		} else {
			canvas.drawBitmap(roomTab2Bitmap, Utils.changePix_X(370),
					Utils.changePix_Y(400), null);
		}

		// 绘制按钮
		if (engine.dealing) {
			// While engine.dealing is set, room button visibility is recomputed on every draw:
			// button i shows only if i is below engine.gameState and on page roomidx. With
			// gameState 4 and roomidx 1, button 3 shows, 4 and 5 hide, and 0-2 hide as another
			// page.
			for (int i = 0; i < 6; ++i) {
				if (i >= 0 && i < engine.gameState && i >= roomidx * 3
						&& i < (roomidx + 1) * 3) {
					buttons.GetButton(i).Visibled = true;
				} else {
					buttons.GetButton(i).Visibled = false;
				}
			}
		}
		buttons.Draw(canvas);
		Paint paint = new Paint();
		paint.setTextSize(Utils.changePix_Y(20));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		// 绘制用户信息
		canvas.drawText(engine.defaultUser, Utils.changePix_X(180),
				Utils.changePix_Y(20), paint);

		canvas.drawText(String.valueOf(engine.myscore),
				Utils.changePix_X(180), Utils.changePix_Y(50), paint);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

		String onlineStr = "在线人数：" + Integer.toString(engine.tableIndex);

		// For each visible room button, engine.roomNames[i] and engine.playerScores[i] are drawn
		// at design offsets (50, 120) and (65, 160) from its corner, so both arrays need an entry
		// for each visible room index.
		for (int i = 0; i < 6; ++i) {
			if (buttons.GetButton(i).Visibled) {
				paint.setColor(Color.WHITE);
				String tmp = "房间" + Integer.toString(i + 1);
				canvas.drawText(engine.roomNames[i],
						buttons.GetButton(i).x + changePix_X(50),
						buttons.GetButton(i).y + changePix_Y(120), paint);
				paint.setColor(Color.WHITE);

				canvas.drawText("在线"

						+ Integer.toString(engine.playerScores[i]) + "人",
						buttons.GetButton(i).x + changePix_X(65), buttons
								.GetButton(i).y
								+ changePix_Y(160), paint);
			}
		}
		// 绘制头像
		canvas.drawBitmap(roleAvatar, Utils.changePix_X(50), Utils
				.changePix_Y(0), null);

		// 发送等待提示信息
		if (engine.waitingAction == false) {
			// A status text goes to engine.handler as message 111 on every draw while its state
			// holds. With waitingAction false it is the room-info text. Otherwise gameOver gives
			// the table-matching text, else canPlay gives the entering-room text, else nothing is
			// posted.
			int offsetx = engine.screenWidth / 2 - loadingIcon.getWidth(), offsety = engine.screenHeight
					/ 2 - loadingIcon.getHeight();
			paint.setColor(Color.WHITE);

			Message msg = Message.obtain();
			msg.what = 111;
			msg.obj = "正在获取房间信息...";
			engine.handler.sendMessage(msg);

		} else {
			if (engine.gameOver) {
				int offsetx = engine.screenWidth / 2 - loadingIcon.getWidth(), offsety = engine.screenHeight
						/ 2 - loadingIcon.getHeight();

				Message msg = Message.obtain();
				msg.what = 111;
				msg.obj = "正在为您配桌，请稍候...";
				engine.handler.sendMessage(msg);

			} else {
				if (engine.canPlay) {
					int offsetx = engine.screenWidth / 2 - loadingIcon.getWidth(), offsety = engine.screenHeight
							/ 2 - loadingIcon.getHeight();

					Message msg = Message.obtain();
					msg.what = 111;
					msg.obj = "正在进入房间，请稍候...";
					engine.handler.sendMessage(msg);

				}
			}
		}

	}

	/**
	 * UP and MOVE go to the button array's handlers; actions run only on DOWN, and the superclass
	 * result is always returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			buttons.OnMouseUp((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			buttons.OnMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int nButton = buttons.OnClick((int) event.getX(), (int) event.getY());

			// A room index 0-5 sends two zero-filled packets of engine.packetSize chars: first 'k'
			// followed by the room index, then 'q' with two fixed values in slots 1 and 2, so
			// packetSize must be at least 3.
			if (nButton >= 0 && nButton <= 5) {
				char[] roomReq = new char[engine.packetSize];
				for (int i = 0; i < engine.packetSize; ++i) {
					roomReq[i] = 0;
				}
				roomReq[0] = 'k';
				roomReq[1] = (char) nButton;

				engine.sendmsg(roomReq);

				char[] req = new char[engine.packetSize];
				for (int i = 0; i < engine.packetSize; ++i) {
					req[i] = 0;
				}
				req[0] = 'q';
				req[1] = '\023';
				req[2] = '\001';
				engine.sendmsg(req);

				// gameOver makes later draws post the table-matching text, provided
				// engine.waitingAction is true.
				engine.gameOver = true;
			} else if (nButton == 6) {
				// With button 7 visible, back shows all six room buttons again and hides 7;
				// otherwise it leaves online mode, disconnects and sends message 1 to the engine
				// handler.
				if (buttons.GetButton(7).Visibled) {
					roomListMode = false;
					for (int i = 0; i < 6; ++i) {
						buttons.GetButton(i).Visibled = true;
					}
					buttons.GetButton(7).Visibled = false;
				} else {
					engine.online = false;
					engine.disconnectsvr();
					engine.handler.sendEmptyMessage(1);
				}

			} else if (nButton == 7) {
				// Button 7 sends only the 'q' request of a room choice, with no room packet, and
				// sets gameOver the same way.
				char[] req = new char[engine.packetSize];
				for (int i = 0; i < engine.packetSize; ++i) {
					req[i] = 0;
				}
				req[0] = 'q';
				req[1] = '\023';
				req[2] = '\001';
				engine.sendmsg(req);

				engine.gameOver = true;

			} else if (nButton >= 8 && nButton < 11) {
				Message msg = Message.obtain();
				msg.what = 111;
				msg.obj = "暂未开放";
				engine.handler.sendMessage(msg);
			} else if (nButton == 11) {
				// The arrows wrap roomidx between 0 and 1: button 11 steps it up and button 12
				// steps it down.
				roomidx++;
				if (roomidx >= 2) {
					roomidx = 0;
				}
			} else if (nButton == 12) {
				roomidx--;
				if (roomidx < 0) {
					roomidx = 1;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 生成线程启动
		renderThread = new NetRoomViewThread(this, getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();
	}

	/**
	 * Clears the run flag, then joins the thread, retrying on interrupt, so the callback returns
	 * only after the thread ends.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		renderThread.setFlag(false);
		while (retry) {
			try {
				renderThread.join();// 等待线程结束
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
