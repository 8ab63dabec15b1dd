/*
 * Main menu on a SurfaceView: four BitButtonArray image buttons sit over a centered background,
 * drawn by a MenuViewThread that surfaceCreated starts and surfaceDestroyed joins. A touch-down is
 * hit-tested, and the button index picks the action. The actions are offline play (with a resume
 * prompt when a record exists), a login dialog prefilled from two app-private files, an in-app
 * browser page, or a handler message. save and savepwd write the files that load and loadpwd read
 * back.
 */
package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.melsalia.browser.MelsaliaBrowserActivity;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MenuView extends SurfaceView implements SurfaceHolder.Callback {
	// 管理各个图片控件
	BitButtonArray buttons;
	Bitmap backgroundBitmap;

	// 绘制线程
	private MenuViewThread renderThread;
	ProgressDialog progressDialog = null;

	public int ndensity;

	/**
	 * When true, onTouchEvent lets exactly one ACTION_DOWN through without hit-testing and then
	 * clears the flag.
	 */
	boolean ignoreTouch = false;

	// 背景图左,上位置
	public int nLeft = 0, nTop = 0;
	int selectedIndex = 0;

	// Context
	Context context;
	GameEngine engine;

	String userName;
	String password;

	/**
	 * initBitmap runs here and reads engine.screenWidth and engine.screenHeight, so the engine
	 * must already hold the screen size.
	 */
	public MenuView(Context context, GameEngine engine) {
		super(context);

		this.engine = engine;
		getHolder().addCallback(this);
		this.context = context;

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
	 * Maps an x from the 800-wide design space, multiplying before dividing: 400 on a 1280-wide
	 * screen gives 1280*400/800 = 640.
	 */
	public int changePix_X(int a) {
		return (MelsaliaApplication.getInstance().screenWidth) * a / 800;
	}

	public int changePix_X(int a, int screenWidth) {
		return (screenWidth) * a / 800;
	}

	/**
	 * Same for y against a 480-high design: 210 on a 720-high screen gives 720*210/480 = 315.
	 */
	public int changePix_Y(int a) {
		return (MelsaliaApplication.getInstance().screenHeight) * a / 480;
	}

	public int changePix_Y(int a, int screenHeight) {
		return (screenHeight) * a / 480;
	}

	public void destroyBitmap() {
		buttons.destroy();
		// 释放背景图像
		Utils.recycle(backgroundBitmap);
	}

	/**
	 * The order of the NewButton1280 calls fixes the indices onTouchEvent switches on: 0 offline
	 * play, 1 login, 2 browser page, 3 handler message 104.
	 */
	public void initBitmap() {

		// 按钮
		buttons = new BitButtonArray();
		// 设置各个-按钮
		buttons.NewButton1280(getResources(), R.drawable.login,
				"");// 单机游戏

		buttons.NewButton1280(getResources(), R.drawable.mainmenu_quitbutton,
				"");// 在线游戏

		buttons.NewButton1280(getResources(), 2130837617, "");// 用户社区

		buttons.NewButton1280(getResources(),
				2130837548, "");// 分享

		// 背景
		backgroundBitmap = From1280(getResources(), R.drawable.mainmenu_bg);

		// 背景位置
		nLeft = (engine.screenWidth - backgroundBitmap.getWidth()) / 2;
		// With the line above, centers the background; a bitmap larger than the screen gets a
		// negative offset and is cropped equally on both sides.
		nTop = (engine.screenHeight - backgroundBitmap.getHeight()) / 2;

		// 按钮位置
		int n = nLeft + backgroundBitmap.getWidth()
				- buttons.GetButton(0).GetWidth();
		int m = nTop + backgroundBitmap.getHeight()
				- buttons.GetButton(0).GetHeight();
		// Buttons 0-2 are anchored at design point (400, 210), which is (640, 315) on 1280x720.
		m = changePix_Y(210);
		n = changePix_X(400);

		buttons.SetButtonPos(0, n, m);
		// Buttons 1 and 2 stack below button 0 with a pitch of button 0's height plus a scaled
		// 20-unit gap.
		buttons.SetButtonPos(1, n, m + buttons.GetButton(0).GetHeight()
				+ changePix_Y(20));
		buttons.SetButtonPos(2, n, m + buttons.GetButton(0).GetHeight() * 2
				+ changePix_Y(20) * 2);

		// Button 3 sits 10 raw pixels in from the top-right corner, not in design units, and
		// starts hidden.
		buttons.SetButtonPos(3, engine.screenWidth
				- buttons.GetButton(3).GetWidth() - 10, 10);

		buttons.GetButton(3).Visibled = false;
	}

	/**
	 * Reads all of ddzuser.txt from app-private storage in 1 KB chunks and shows it decoded with
	 * the platform default charset; if the file is missing or reading fails, the field keeps its
	 * current text.
	 */
	public void load(EditText editText) {
		FileInputStream in;
		try {
			in = getContext().openFileInput("ddzuser.txt");
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				bo.write(b, 0, n);
			}
			bo.close();
			in.close();
			// 读取数据
			editText.setText(bo.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}

	public void loadpwd(EditText passwordEditText) {
		FileInputStream in;
		try {
			in = getContext().openFileInput("ddzpwd.txt");
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				bo.write(b, 0, n);
			}
			bo.close();
			in.close();
			// 读取密码
			passwordEditText.setText(bo.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}
	}

	/**
	 * Bitmaps are released on detachment rather than in surfaceDestroyed, so they survive the
	 * surface being recreated while the view stays attached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		TLog.e("GameView", "onDetachedFromWindow");
		destroyBitmap();
		super.onDetachedFromWindow();
	}

	/**
	 * Skips a null canvas; otherwise clears to black, draws the background at its centering
	 * offsets, a gray version label at design point (740, 466), then the buttons on top.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		// 绘制背景
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(backgroundBitmap, nLeft, nTop, null);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(Utils.changePix_Y(22));
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		canvas.drawText("v2.7", Utils.changePix_X(740),
				Utils.changePix_Y(466), paint);

		// 绘制按钮
		buttons.Draw(canvas);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN runs an action; every event is still passed to the superclass and its
		// result returned.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 跳过一次按下事件
			if (ignoreTouch) {
				ignoreTouch = false;
				return super.onTouchEvent(event);
			}
			int nButton = buttons.OnClick((int) event.getX(), (int) event.getY());

			if (nButton == 0) { // 单机游戏
				engine.loggedIn = false;
				engine.paused = false;
				// With a saved record (haverec() returning 1) the user picks restart or continue,
				// both listeners getting this view; otherwise message 3 goes to the engine handler
				// at once.
				if (engine.haverec() == 1) {
					new AlertDialog.Builder(context)
							.setIcon(R.drawable.icon)
							.setTitle(R.string.app_name)
							.setMessage("是否继续之前的游戏进度？")
							.setNegativeButton("重新开始",
									new MenuRestartListener(this))
							.setPositiveButton("继续游戏",
									new MenuContinueListener(this)).show();
				} else {
					engine.handler.sendEmptyMessage(3);
				}
			} else if (nButton == 1) {

				// 在线游戏
				engine.loggedIn = true;
				// The three dialog listeners all get this view; the login listener also gets the
				// inflated layout holding the two fields.
				LayoutInflater loginlayout = LayoutInflater
						.from(getContext());
				final View textlayout = loginlayout.inflate(
						R.layout.loginview, null);
				AlertDialog mAlertDialog = new AlertDialog.Builder(
						getContext())
						.setTitle("游戏登录")
						.setView(textlayout)
						// 基于当前dialog窗口
						.setPositiveButton("登录",
								new LoginClickListener(this, textlayout))
						.setNegativeButton("快速注册",
								new MenuQuickRegListener(this))
						.setNeutralButton("注册", new MenuRegistListener(this))
						.create();

				EditText t = (EditText) textlayout
						.findViewById(R.id.etusername);// 获取文件中的用户id
				EditText p = (EditText) textlayout
						.findViewById(R.id.etpassword);// 获取保存的密码
				// Fields are prefilled from the files save and savepwd write, before the dialog is
				// shown.
				load(t);// 获取本地ID
				loadpwd(p);
				mAlertDialog.show();
			} else if (nButton == 2) {// 用户社区
				Uri uri = Uri
						.parse("http://m.gameportal.example/android/?chinamj");
				Intent intent = new Intent(getContext(),
						MelsaliaBrowserActivity.class);
				intent.putExtra("URL", "http://m.gameportal.example/android/?chinamj");
				context.startActivity(intent);
			} else if (nButton == 3) {// 分享
				engine.handler.sendEmptyMessage(104);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * MODE_PRIVATE replaces any earlier content, so the file holds only the latest name in the
	 * platform default charset; open or write errors are dropped and the caller gets no signal.
	 */
	public void save(String userName) {
		FileOutputStream out;
		try {
			out = getContext().openFileOutput("ddzuser.txt",
					Context.MODE_PRIVATE);
			out.write(userName.getBytes());
			out.close();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {
		}
	}

	public void savepwd(String password) {
		FileOutputStream out;
		try {
			out = getContext().openFileOutput("ddzpwd.txt",
					Context.MODE_PRIVATE);
			out.write(password.getBytes());
			out.close();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * A new MenuViewThread is built on every surface creation, since a Java thread that has
	 * finished cannot be started again.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 生成线程启动
		renderThread = new MenuViewThread(this, getHolder(), this);
		renderThread.setFlag(true);
		renderThread.start();
	}

	/**
	 * Clears the thread's run flag, then joins it, retrying if interrupted, so this callback
	 * returns only once the thread has ended.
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
