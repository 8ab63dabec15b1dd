/*
 * Shows the role-selection screen: a centered background, three avatars and the player's own role
 * taken from engine.roleIds, plus a set of bitmap buttons. Buttons 1 and 2 step roleIds[0]
 * backward or forward through 0..11 with wraparound and then redraw; button 0 posts message 6 to
 * the engine's handler. Layout uses 800x480 design coordinates scaled to the engine's screen size.
 * A draw thread runs between surfaceCreated and surfaceDestroyed. All bitmaps are recycled when
 * the view leaves its window.
 */
package com.melsalia.chinamj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.util.Random;

/**
 * 用于设置用户的基本信息
 * */
public class InputView extends SurfaceView implements SurfaceHolder.Callback {
	GameEngine engine;
	// ---------------定义变量---------------------------------------------------------
	// 加载背景图片
	public int nLeft = 0;
	public int nTop = 0;
	Bitmap backgroundBitmap;
	// 定义一个图片数组，显示玩家头像
	Bitmap[] playerBitmaps;
	Bitmap frameBitmap;
	BitButtonArray buttons;

	// 声明线程
	private InputViewThread drawThread;

	// ---------------------------------------------------------------------------
	public InputView(Context context, GameEngine engine) {
		super(context);
		this.engine = engine;
		getHolder().addCallback(this);
		// 随机选玩家所持头像
		Random rand = new Random();
		// Re-picks all four engine role ids, replacing those chosen by GameEngine, with the same
		// rule: values are distinct in 0..11, with at most 1000 tries per slot. initBitmap runs
		// after this because it reads these ids.
		for (int i = 0; i < 4; i++) {
			int count = 0;
			for (;;) {
				engine.roleIds[i] = rand.nextInt(12);
				boolean sametag = false;
				for (int j = 0; j < i; j++) {
					if (engine.roleIds[i] == engine.roleIds[j]) {
						sametag = true;
						break;
					}
				}
				count++;
				if (!sametag || count >= 1000) {
					this.engine.roleIds[i] = engine.roleIds[i];
					break;
				}					
			}
		}

		// 加载背景图片
		initBitmap();
	}

	/**
	 * Uses Utils.decodeUnscaled when the app's screen is exactly 1280x720; every other size goes
	 * through Utils.decode1280.
	 */
	public Bitmap From1280(Resources res, int id) {
		if(MelsaliaApplication.getInstance().screenWidth == 1280
				&& MelsaliaApplication.getInstance().screenHeight == 720){
			return Utils.decodeUnscaled(res, id);
		}else {
			return Utils.decode1280(res, id);
		}
		
	}

	/**
	 * Maps ids 1..12 to twelve avatar drawables; callers pass roleIds + 1, so 0..11 becomes 1..12.
	 * Any other id falls back to the drawable used for 11.
	 */
	public Bitmap InitAvatar(int nID) {
		Bitmap Avatar;
		if (nID == 1) {
			Avatar = From1280(getResources(), 2130837592);
		} else if (nID == 2) {
			Avatar = From1280(getResources(), 2130837596);
		} else if (nID == 3) {
			Avatar = From1280(getResources(), 2130837597);
		} else if (nID == 4) {
			Avatar = From1280(getResources(), 2130837598);
		} else if (nID == 5) {
			Avatar = From1280(getResources(), 2130837599);
		} else if (nID == 6) {
			Avatar = From1280(getResources(), 2130837600);
		} else if (nID == 7) {
			Avatar = From1280(getResources(), 2130837601);
		} else if (nID == 8) {
			Avatar = From1280(getResources(), 2130837602);
		} else if (nID == 9) {
			Avatar = From1280(getResources(), 2130837603);
		} else if (nID == 10) {
			Avatar = From1280(getResources(), 2130837593);
		} else if (nID == 11) {
			Avatar = From1280(getResources(), 2130837594);
		} else if (nID == 12) {
			Avatar = From1280(getResources(), 2130837595);
		} else {
			Avatar = From1280(getResources(), 2130837594);
		}
		return Avatar;
	}

	/**
	 * Same mapping as InitAvatar, but to the role drawables; out-of-range ids again fall back to
	 * the one used for 11.
	 */
	public Bitmap InitRole(int nID) {
		Bitmap Avatar;
		if (nID == 1) {
			Avatar = From1280(getResources(), 2130837560);
		} else if (nID == 2) {
			Avatar = From1280(getResources(), 2130837564);
		} else if (nID == 3) {
			Avatar = From1280(getResources(), 2130837565);
		} else if (nID == 4) {
			Avatar = From1280(getResources(), 2130837566);
		} else if (nID == 5) {
			Avatar = From1280(getResources(), 2130837567);
		} else if (nID == 6) {
			Avatar = From1280(getResources(), 2130837568);
		} else if (nID == 7) {
			Avatar = From1280(getResources(), 2130837569);
		} else if (nID == 8) {
			Avatar = From1280(getResources(), 2130837570);
		} else if (nID == 9) {
			Avatar = From1280(getResources(), 2130837571);
		} else if (nID == 10) {
			Avatar = From1280(getResources(), 2130837561);
		} else if (nID == 11) {
			Avatar = From1280(getResources(), 2130837562);
		} else if (nID == 12) {
			Avatar = From1280(getResources(), 2130837563);
		} else {
			Avatar = From1280(getResources(), 2130837562);
		}
		return Avatar;
	}

	/**
	 * Scales an x coordinate from the 800-wide design with integer math, multiplying first to keep
	 * precision. On a 1280-wide screen, 673 becomes 1280*673/800 = 1076.8, truncated to 1076.
	 */
	public int changePix_X(int a) {
		return engine.screenWidth * a / 800;
	}

	/**
	 * Same scaling, but against a width passed in instead of the engine's.
	 */
	public int changePix_X(int a, int width) {
		return width * a / 800;
	}

	/**
	 * The y counterpart against a 480-high design: on a 720-high screen, 408 becomes 720*408/480 =
	 * 612.
	 */
	public int changePix_Y(int a) {
		return engine.screenHeight * a / 480;
	}

	public int changePix_Y(int a, int height) {
		return height * a / 480;
	}

	/**
	 * Recycles the buttons, background, frame and any non-null player bitmaps; onDraw must not run
	 * afterwards, because it draws these bitmaps without checks.
	 */
	public void destroyBitmap() {// 清空Bitmap占用的内存空间
		buttons.destroy();

		Utils.recycle(backgroundBitmap);
		Utils.recycle(frameBitmap);
		for (int i=0; i < playerBitmaps.length; i++) {
			if (playerBitmaps[i] != null) {
				playerBitmaps[i].recycle();
			}
		}
	}

	/**
	 * Seat 0 gets the full role image and seats 1-3 get avatars. Button indices must match
	 * onTouchEvent: 0 posts message 6, and 1 and 2 step the role. Buttons 3 and 4 start hidden,
	 * and only button 4 uses NewButton instead of NewButton1280.
	 */
	public void initBitmap() {
		playerBitmaps = new Bitmap[4];
		// 加载好背景bg图片
		backgroundBitmap = From1280(getResources(), 2130837607);
		frameBitmap = Utils.decodeResource(getResources(), 2130837544, 800);

		playerBitmaps[0] = InitRole(engine.roleIds[0] + 1);
		playerBitmaps[1] = InitAvatar(engine.roleIds[1] + 1);
		playerBitmaps[2] = InitAvatar(engine.roleIds[2] + 1);
		playerBitmaps[3] = InitAvatar(engine.roleIds[3] + 1);
		// 计算出图片的左上角坐标
		nLeft = (engine.screenWidth - backgroundBitmap.getWidth()) / 2;
		nTop = (engine.screenHeight - backgroundBitmap.getHeight()) / 2;
		TLog.v("123","gameBgrnd.getWidth():" + backgroundBitmap.getWidth()
				+ ",gameBgrnd.getHeight():" + backgroundBitmap.getHeight());
		TLog.v("123","nLeft:" + nLeft + ",nTop:" + nTop);
		buttons = new BitButtonArray();
		buttons.NewButton1280(getResources(), 2130837610, "");
		buttons.NewButton1280(getResources(), 2130837604, "");
		buttons.NewButton1280(getResources(), 2130837608, "");
		buttons.NewButton1280(getResources(), 2130837701, "");
		buttons.NewButton(getResources(), 2130837701, "");
		buttons.SetButtonPos(0, changePix_X(673), changePix_Y(408));
		buttons.SetButtonPos(1, changePix_X(170), changePix_Y(320));
		buttons.SetButtonPos(2, changePix_X(530), changePix_Y(320));
		buttons.SetButtonPos(3, changePix_X(8), changePix_Y(420));
		buttons.SetButtonPos(4, changePix_X(250), changePix_Y(420));
		buttons.GetButton(1).Visibled = true;
		buttons.GetButton(2).Visibled = true;
		buttons.GetButton(3).Visibled = false;
		buttons.GetButton(4).Visibled = false;
	}

	/**
	 * Draws one frame outside the normal view pass. The canvas is drawn while holding the holder's
	 * lock and posted in finally, so it is released even if onDraw throws; a null canvas is not
	 * posted.
	 */
	public void myDraw() {
		Canvas canvas = null;
		try {
			canvas = getHolder().lockCanvas(null);
			synchronized (getHolder()) {
				onDraw(canvas);
			}
		} finally {
			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		TLog.e("GameView", "onDetachedFromWindow");
		destroyBitmap();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// lockCanvas returns null when the surface is not available.
		if (canvas == null) {
			return;
		}
		// 清屏
		canvas.drawColor(Color.BLACK);
		// The draw order sets the stacking: background first, then the three avatars and the
		// player's role, with the buttons on top.
		canvas.drawBitmap(backgroundBitmap, nLeft, nTop, null);

		canvas.drawBitmap(playerBitmaps[1], changePix_X(535),
				changePix_Y(168), null);
		canvas.drawBitmap(playerBitmaps[2], changePix_X(340), changePix_Y(100),
				null);
		canvas.drawBitmap(playerBitmaps[3], changePix_X(150),
				changePix_Y(168), null);
		canvas.drawBitmap(playerBitmaps[0], changePix_X(275),
				changePix_Y(270), null);

		buttons.Draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Only ACTION_DOWN is handled; OnClick gives the index of the button hit, and any index of
		// 0 or more triggers a redraw.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			int mx = (int) motionEvent.getX();
			int my = (int) motionEvent.getY();
			int n = buttons.OnClick(mx, my);
			boolean refreshTag = (n >= 0);
			if (n == 0) {
				// 发送跳转的消息
				engine.handler
						.sendEmptyMessage(6);
			} else if (n == 1) {
				// Wraps downward: from 0 it goes to 11.
				engine.roleIds[0] -= 1;
				if (engine.roleIds[0] < 0) {
					engine.roleIds[0] = 11;
				}
				playerBitmaps[0] = InitRole(engine.roleIds[0] + 1);
			} else if (n == 2) {
				// Wraps upward: from 11 it goes back to 0.
				engine.roleIds[0] += 1;
				if (engine.roleIds[0] > 11) {
					engine.roleIds[0] = 0;
				}
				playerBitmaps[0] = InitRole(engine.roleIds[0] + 1);
			}
			if (refreshTag) {
				myDraw();
			}
		}
		// Returns the superclass result whether or not a button was hit.
		return super.onTouchEvent(motionEvent);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new draw thread is created each time the surface is created, because a finished Thread
		// cannot be restarted.
		drawThread = new InputViewThread(this,getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the draw thread and waits for it, retrying on interruption, so the thread cannot
		// touch the surface after this returns.
		boolean retry = true;
		drawThread.setFlag(false);
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
