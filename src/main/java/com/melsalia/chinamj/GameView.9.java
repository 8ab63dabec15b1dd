package com.melsalia.chinamj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

/**
 * Draws the mahjong table from the engine's Game state. It owns every bitmap field and recycles
 * them in destroyBitmap.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	GameEngine engine;
	
	boolean ready;
	private boolean diceWaitFlag; // 骰子动画排队（需要等待的标志）
	private boolean diceShownFlag;
	int dragIndex;
	private boolean[] seatTing;
	Game game;
	Bitmap bannerBitmap;

	Bitmap[] directionBitmaps;
	BitButtonArray buttons;
	Bitmap[] tileBitmaps;
	Bitmap[] cardBitmaps;
	Bitmap[] bottomTileBitmaps;
	Bitmap[] backTileBitmaps;
	Bitmap[] handTileImages;
	Bitmap[] actionBitmaps;
	Bitmap[] actionIcons;
	Bitmap[] actionImages;
	Bitmap[] digitBitmaps;
	Bitmap[] dicePointBitmaps;
	Bitmap backgroundBitmap;
	Bitmap[] bigTileFaces;
	Bitmap tableBitmap;
	Bitmap dealerBitmap;
	Bitmap backBuffer;
	Bitmap[] diceRollImages;
	Bitmap cursorBitmap;
	Bitmap[] arrowBitmaps;
	Bitmap[] avatarImages;
	Bitmap highlightBitmap;
	Bitmap arrowBitmap;
	Bitmap lightBitmap;
	Bitmap dealerBitmap2;
	Bitmap overlayBitmap;
	Bitmap highlightBitmap2;
	Bitmap buhuaIcon;

	public int nWidth, nHeight;// 窗体宽度和高度
	public int nAllLeft, nAllTop;
	boolean actionPending;
	boolean huPending;
	boolean animating;

	char[] charBuffer;

	/**
	 * Plays the cue sounds for all four seats. roleIds below 6 select one sound set, and 6 or
	 * above select the other. The checks are independent, so one call can play several sounds for
	 * one seat.
	 */
	public void PlaySoundForNet() {
		MjTile tmpMjTile = new MjTile();
		for (int j = 0; j < 4; j++) {
			boolean bZhenRen = false;
			if (engine.roleIds[j] < 6) {
				bZhenRen = false;
			} else {
				bZhenRen = true;
			}

			if (game.players[j].bDrawPlay) {
				tmpMjTile.suit = game.players[j].PlayedMj.suit;
				tmpMjTile.value = game.players[j].PlayedMj.value;
				if (bZhenRen)// 真人
				{
					zhenrenyuyin(tmpMjTile.suit, tmpMjTile.value, true);
				}
				else {
					zhenrenyuyin(tmpMjTile.suit, tmpMjTile.value, false);
				}
			}
			if (game.players[j].action == 1
					&& engine.active) {
				if (bZhenRen)// 真人
				{
					MelsaliaApplication.getInstance().soundPool
							.play(108);
				}
				else {
					MelsaliaApplication.getInstance().soundPool
							.play(67);
				}
			}
			if (game.players[j].action == 2
					&& engine.active) {
				if (bZhenRen)// 真人
				{
					MelsaliaApplication.getInstance().soundPool
							.play(110);
				}
				else {
					MelsaliaApplication.getInstance().soundPool
							.play(69);
				}
			}
			// seatTing latches per seat, so the ting sound plays only on the first call that sees
			// bting. Nothing in this class resets it.
			if (game.players[j].bting && !seatTing[j] && engine.active) { // 听牌
				seatTing[j] = true;
				if (bZhenRen)// 真人
				{
					MelsaliaApplication.getInstance().soundPool
							.play(109);
				}
				else {
					MelsaliaApplication.getInstance().soundPool
							.play(68);
				}
			}
			if (game.players[j].action == 5
					&& engine.active) {
				if (bZhenRen)// 真人
				{
					MelsaliaApplication.getInstance().soundPool
							.play(113);
				}
				else {
					MelsaliaApplication.getInstance().soundPool
							.play(72);
				}
			}
			// bhu and action 3 share the same sound.
			if ((game.players[j].bhu || game.players[j].action == 3)
					&& engine.active) {
				if (bZhenRen)// 真人
				{
					MelsaliaApplication.getInstance().soundPool
							.play(111);
				}
				else {
					MelsaliaApplication.getInstance().soundPool
							.play(70);
				}
			}
			// This logs whenever suit is '\4', even when the sound below is not played. The sound
			// also needs bHand and engine.active.
			if (game.players[j].HandMj.suit == '\4') {
				TLog.e("buhua", j + "抓到补花了");
			}
			if (game.players[j].bHand && game.players[j].HandMj.suit == '\4'
					&& engine.active) {// 补花
				if (bZhenRen)// 真人
				{
					MelsaliaApplication.getInstance().soundPool
							.play(112);
				}
				else {
					MelsaliaApplication.getInstance().soundPool
							.play(71);
				}
			}
		}
	}

	// 适配时,x坐标=x*手机宽/800
	public int changePix_X(int pix_X) {
		// Scales from an 800-wide layout, multiplying before dividing to keep integer precision.
		// Example: nWidth 1280 and x 400 give 1280*400/800 = 640.
		return nWidth * pix_X / 800;
	}

	// 适配时,x坐标=x*指定宽/800
	public int changePix_X(int pix_X, int width) {
		return width * pix_X / 800;
	}

	public int changePix_X_1280(int pix_X) {
		// Float scaling from a 1280-wide layout, truncated toward zero. Example: screenWidth 1920
		// and x 100 give 150.
		return (int) (MelsaliaApplication.getInstance().screenWidth / 1280f * pix_X);
	}

	public int changePix_X_1280(int pix_X, int width) {
		return (int) (width / 1280f * pix_X);
	}

	// 适配时,y坐标=y*手机高/480
	public int changePix_Y(int pix_Y) {
		// Scales from a 480-high layout. Example: nHeight 720 and y 240 give 360.
		return nHeight * pix_Y / 480;
	}

	// 适配时,y坐标=y*指定高/480
	public int changePix_Y(int pix_Y, int height) {
		return height * pix_Y / 480;
	}

	public int changePix_Y_1280(int pix_Y) {
		// Divides by 720, the height of the 1280-wide layout. Example: screenHeight 1080 and y 100
		// give 150.
		return (int) (MelsaliaApplication.getInstance().screenHeight / 720f * pix_Y);
	}

	public int changePix_Y_1280(int pix_Y, int height) {
		return (int) (height / 720f * pix_Y);
	}

	// 释放位图资源
	public void destroyBitmap() {
		
		if (buttons != null) {
			buttons.destroy();
		}

		if (buhuaIcon != null) {
			buhuaIcon.recycle();
		}
		if (arrowBitmap != null) {
			arrowBitmap.recycle();
		}
		if (lightBitmap != null) {
			lightBitmap.recycle();
		}
		if (dealerBitmap2 != null) {
			dealerBitmap2.recycle();
		}
		if (dealerBitmap != null) {
			dealerBitmap.recycle();
		}
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
		}
		if (highlightBitmap2 != null) {
			highlightBitmap2.recycle();
		}
		if (tableBitmap != null) {
			tableBitmap.recycle();
		}
		if (backBuffer != null) {
			backBuffer.recycle();
		}
		if (highlightBitmap != null) {
			highlightBitmap.recycle();
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
		if (cursorBitmap != null) {
			cursorBitmap.recycle();
		}
		if (bannerBitmap != null) {
			bannerBitmap.recycle();
		}
		for (int i = 0; i < tileBitmaps.length; i++) {
			if (tileBitmaps[i] != null) {
				tileBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < actionImages.length; i++) {
			if (actionImages[i] != null) {
				actionImages[i].recycle();
			}
		}
		for (int i = 0; i < actionIcons.length; i++) {
			if (actionIcons[i] != null) {
				actionIcons[i].recycle();
			}
		}
		for (int i = 0; i < directionBitmaps.length; i++) {
			if (directionBitmaps[i] != null) {
				directionBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < avatarImages.length; i++) {
			if (avatarImages[i] != null) {
				avatarImages[i].recycle();
			}
		}
		for (int i = 0; i < handTileImages.length; i++) {
			if (handTileImages[i] != null) {
				handTileImages[i].recycle();
			}
		}
		for (int i = 0; i < arrowBitmaps.length; i++) {
			if (arrowBitmaps[i] != null) {
				arrowBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < actionBitmaps.length; i++) {
			if (actionBitmaps[i] != null) {
				actionBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < digitBitmaps.length; i++) {
			if (digitBitmaps[i] != null) {
				digitBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < cardBitmaps.length; i++) {
			if (cardBitmaps[i] != null) {
				cardBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < bottomTileBitmaps.length; i++) {
			if (bottomTileBitmaps[i] != null) {
				bottomTileBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < backTileBitmaps.length; i++) {
			if (backTileBitmaps[i] != null) {
				backTileBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < dicePointBitmaps.length; i++) {
			if (dicePointBitmaps[i] != null) {
				dicePointBitmaps[i].recycle();
			}
		}
	}

	/**
	 * The dice animation is driven by game.dealer while gameState is 3. Values 0..9 are frames
	 * drawn at the matching dicetouzi_x/y entry. Values 10..14 show the two final faces from
	 * sezipoint. Values 15 and above draw nothing.
	 */
	public void drawSezi(Canvas canvas)// 画骰子
	{
		// Leaving state 3 re-arms diceWaitFlag, so the next entry into state 3 posts message 22
		// exactly once.
		if (game.gameState != 3) {
			diceWaitFlag = true;
			diceShownFlag = false;
		}
		else {
			if (diceWaitFlag) {
				diceWaitFlag = false;
				animating = true;
				engine.handler.sendEmptyMessage(22);
			}

			if (engine.active) {
				// actionPending and huPending latch, so sound 20 plays once per lastDiscard value,
				// not on every frame. Nothing in this class clears them.
				if (game.lastDiscard == 0 && !actionPending) {
					actionPending = true;
					MelsaliaApplication.getInstance().soundPool
							.play(20);
				}
				else if (game.lastDiscard == 1 && !huPending) {
					huPending = true;
					MelsaliaApplication.getInstance().soundPool
							.play(20);
				}
			}
			
			 if (game.dealer == 1)
			 {
			 boolean isZhenRen=engine.active;
			 }
			 if (game.gameState == 3
			 && game.dealer >= 0) {
			 int[] dicetouzi_x = new int[10];
			 int[] dicetouzi_y = new int[10];
			 // Screens 480 px wide or narrower use fixed pixel positions. Larger screens scale the
			 // design positions through Utils.
			 if (engine.screenWidth<=480)
			 {
				 dicetouzi_x[0] = 50;
				 dicetouzi_y[0] = 33;
				 dicetouzi_x[1] = 60;
				 dicetouzi_y[1] = 44;
				 dicetouzi_x[2] = 76;
				 dicetouzi_y[2] = 63;
				 dicetouzi_x[3] = 90;
				 dicetouzi_y[3] = 75;
				 dicetouzi_x[4] = 115;
				 dicetouzi_y[4] = 108;
				 dicetouzi_x[5] = 128;
				 dicetouzi_y[5] = 125;
				 dicetouzi_x[6] = 145;
				 dicetouzi_y[6] = 142;
				 dicetouzi_x[7] = 159;
				 dicetouzi_y[7] = 156;
				 dicetouzi_x[8] = 178;
				 dicetouzi_y[8] = 163;
				 dicetouzi_x[9] = 194;
				 dicetouzi_y[9] = 171;
			 }
			 else
			 {
				 dicetouzi_x[0] = Utils.changePix_X(92);
				 dicetouzi_y[0] = Utils.changePix_Y(59);
				 dicetouzi_x[1] = Utils.changePix_X(114);
				 dicetouzi_y[1] = Utils.changePix_Y(76);
				 dicetouzi_x[2] = Utils.changePix_X(126);
				 dicetouzi_y[2] = Utils.changePix_Y(94);
				 dicetouzi_x[3] = Utils.changePix_X(141);
				 dicetouzi_y[3] = Utils.changePix_Y(130);
				 dicetouzi_x[4] = Utils.changePix_X(186);
				 dicetouzi_y[4] = Utils.changePix_Y(174);
				 dicetouzi_x[5] = Utils.changePix_X(212);
				 dicetouzi_y[5] = Utils.changePix_Y(202);
				 dicetouzi_x[6] = Utils.changePix_X(233);
				 dicetouzi_y[6] = Utils.changePix_Y(220);
				 dicetouzi_x[7] = Utils.changePix_X(258);
				 dicetouzi_y[7] = Utils.changePix_Y(238);
				 dicetouzi_x[8] = Utils.changePix_X(287);
				 dicetouzi_y[8] = Utils.changePix_Y(254);
				 dicetouzi_x[9] = Utils.changePix_X(325);
				 dicetouzi_y[9] = Utils.changePix_Y(255);
			 }
			
			
			 int width = Utils.changePix_X(120);
			 if (game.dealer < 10) {
			 canvas.drawBitmap(diceRollImages[game.dealer],
			 dicetouzi_x[game.dealer], dicetouzi_y[game.dealer], null);
			 }
			 else {
			 if (game.dealer >= 10 && game.dealer < 15) { // 两个骰子
			 // A face is drawn only for points 1..6, which index bigTileFaces[0..5]. Any other
			 // value skips that die.
			 if (game.sezipoint[0] <= 6 && game.sezipoint[0] > 0) { // 若有点数
			 canvas.drawBitmap(bigTileFaces[game.sezipoint[0] - 1], width
			 + Utils.changePix_X(218), Utils.changePix_Y(221), null);
			 }
			 if (game.sezipoint[1] <= 6 && game.sezipoint[1] > 0) { // 若有点数
			 canvas.drawBitmap(bigTileFaces[game.sezipoint[1] - 1], width
			 + Utils.changePix_X(220), Utils.changePix_Y(276), null);
			 }
			 }
			 }
			 }
		}
	}

	/**
	 * isY picks the 480-high axis, otherwise the 800-wide axis, both measured against this view's
	 * size.
	 */
	public int getCurrentScreenPix(int pix, boolean isY) {
		if (isY) {
			return changePix_Y(pix, this.nHeight);
		}
		else {
			return changePix_X(pix, this.nWidth);
		}
	}

	public void myDraw() {

	}

	/**
	 * When logged in, the seats get fixed role numbers. Otherwise each seat uses its roleIds entry
	 * plus one.
	 */
	public void newavatar() {
		avatarImages = new Bitmap[4];
		if (engine.loggedIn) {
			avatarImages[0] = InitRole(1);
			avatarImages[1] = InitRole(11);
			avatarImages[2] = InitRole(3);
			avatarImages[3] = InitRole(4);
		}
		else {
			avatarImages[0] = InitRole(engine.roleIds[0] + 1);
			avatarImages[1] = InitRole(engine.roleIds[1] + 1);
			avatarImages[2] = InitRole(engine.roleIds[2] + 1);
			avatarImages[3] = InitRole(engine.roleIds[3] + 1);
		}
	}


	@Override
	protected void onDetachedFromWindow() {
		TLog.e("GameView","onDetachedFromWindow");
		Log.v("123","onDetachedFromWindow111");
		engine.releaseGameView();
		destroyBitmap();
		engine.handler.sendEmptyMessage(23);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null) {
			nAllLeft = 0;
			nAllTop = 0;
			canvas.drawColor(Color.BLACK);
			if (ready) {
				if (backBuffer == null) {
					backBuffer = From1280(this.getResources(), R.drawable.beijing10);
					
				}
				canvas.drawBitmap(backBuffer, (nWidth - backBuffer.getWidth()) / 2,
						(nHeight - backBuffer.getHeight()) / 2, null);
				Paint paint = new Paint();
				paint.setColor(Color.YELLOW);
				paint.setTextSize(Utils.changePix_Y(22));
				paint.setAntiAlias(true);
				canvas.drawText("正在重新分配座位，请稍后...", nAllLeft + Utils.changePix_X(300),
						nAllTop + Utils.changePix_Y(430), paint);
			}
			else {
				
				canvas.drawBitmap(backgroundBitmap, (nWidth - backgroundBitmap.getWidth()) / 2,
						(nHeight - backgroundBitmap.getHeight()) / 2, null);
				if (!engine.loggedIn) {
					if (game.gameState != 1) {
						// Outside state 1, image 4 is shown instead of a seat direction. Every
						// direction image is centred using the size of index 1, so they are
						// assumed to share one size.
						canvas.drawBitmap(directionBitmaps[4],
								(nWidth - directionBitmaps[1].getWidth()) / 2,
								(nHeight - directionBitmaps[1].getHeight()) / 2, null);
					}
					else {
						if (game.currentSeat >= 0 && game.currentSeat < 4) {
							canvas.drawBitmap(
									directionBitmaps[game.currentSeat],
									(nWidth - directionBitmaps[1].getWidth()) / 2,
									(nHeight - directionBitmaps[1].getHeight()) / 2, null);
						}
					}

					// Only an exact 2048x1536 view uses the larger count offsets.
					if (nWidth == 2048 && nHeight == 1536) {
						DrawYuNum(
								canvas,
								dragIndex,
								(nWidth - directionBitmaps[1].getWidth()) / 2
										+ Utils.changePix_X(50),
								(nHeight - directionBitmaps[1].getHeight()) / 2
										+ Utils.changePix_Y(41));
					}
					else {
						DrawYuNum(
								canvas,
								dragIndex,
								(nWidth - directionBitmaps[1].getWidth()) / 2
										+ Utils.changePix_X(27),
								(nHeight - directionBitmaps[1].getHeight()) / 2
										+ Utils.changePix_Y(27));
					}
				}

				// The remaining-tile count sums the first 72 entries of game.tiles. It is shown as
				// "--" while gameState is 3.
				int yuShu = 0;
				for (int i = 0; i < 72; i++) {
					yuShu += game.tiles[i];
				}

				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setTextSize(Utils.changePix_Y(22));
				paint.setAntiAlias(true);
				if (game.gameState == 3) {
					canvas.drawText(
							"剩余张数：" + "--",
							nAllLeft + Utils.changePix_X(340),
							nAllTop + Utils.changePix_Y(295), paint);
				}
				else {
					canvas.drawText(
							"剩余张数：" + String.valueOf(yuShu),
							nAllLeft + Utils.changePix_X(340),
							nAllTop + Utils.changePix_Y(295), paint);
				}
				int x = nWidth;
				DrawFlatAvatar(canvas);
				DrawText(canvas);
				DrawFlatPE(canvas);
				DrawFlatPN(canvas);
				DrawFlatPW(canvas);
				DrawFlatPS(canvas);
				DrawFlatGived(canvas);
				DrawFlatAction(canvas);
				DrawPlayCurrMj(canvas);
				DrawTing(canvas);
				DrawScore(canvas);
				drawSezi(canvas);// 画骰子

				if (engine.loggedIn) {
					if (game.gameState == 1) {
						Log.v("msgtype",
								"game.WhoIsOnTurn="
										+ Integer.toString(game.currentSeat));
						if (game.ziMo) {
							canvas.drawBitmap(directionBitmaps[4],
									(nWidth - directionBitmaps[1].getWidth()) / 2,
									(nHeight - directionBitmaps[1].getHeight()) / 2,
									null);
						}
						else {
							if (game.currentSeat >= 0 && game.currentSeat < 4) {
								canvas.drawBitmap(
										directionBitmaps[game.currentSeat],
										(nWidth - directionBitmaps[1].getWidth()) / 2,
										(nHeight - directionBitmaps[1].getHeight()) / 2,
										null);
							}
						}

						if (nWidth == 2048 && nHeight == 1536) {
							DrawYuNum(
									canvas,
									dragIndex,
									(nWidth - directionBitmaps[1].getWidth()) / 2
											+ Utils.changePix_X(50),
									(nHeight - directionBitmaps[1].getHeight()) / 2
											+ Utils.changePix_Y(41));
						}
						else {
							DrawYuNum(
									canvas,
									dragIndex,
									(nWidth - directionBitmaps[1].getWidth()) / 2
											+ Utils.changePix_X(27),
									(nHeight - directionBitmaps[1].getHeight()) / 2
											+ Utils.changePix_Y(27));
						}

					}
				}

				// Button 11 is hidden on every frame. It is shown again only when logged in and
				// either button 5 is visible or gameState is 0 or 2.
				buttons.GetButton(11).Visibled = false;
				if (engine.loggedIn) {
					if (buttons.GetButton(5).Visibled) {
						buttons.GetButton(11).Visibled = true;
					}
					if (game.gameState == 0
							|| game.gameState == 2) {
						buttons.GetButton(11).Visibled = true;
					}
				}

				boolean beginButton1Visable = false;
				if (buttons.GetButton(3).Visibled) {
					beginButton1Visable = true;
				}

				DrawJuShou(canvas);
				DrawPSSelect(canvas);
				
				buttons.Draw(canvas);// 画按钮

				// Each visible button among 13..15 gets a row of three tiles in the caiShenBackup
				// suit. Button 13 shows value-2..value, 14 shows value-1..value+1, and 15 shows
				// value..value+2. Each visible button moves the row 120 design pixels left: x =
				// 685-120 = 565 for the first, 445 for the second, 325 for the third.
				int nCaiShenGuiNum = 1;
				for (int i = 13; i <= 15; i++) {
					if (buttons.GetButton(i).Visibled) {
						MjTile xBImage59 = new MjTile();
						if (i == 13) {
							xBImage59.suit = game.caiShenBackup.suit;
							xBImage59.value = (char) (game.caiShenBackup.value - 2);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120), changePix_Y(302),
									0);
							xBImage59.value = (char) (game.caiShenBackup.value - 1);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth(),
									changePix_Y(302), 0);
							xBImage59.value = (char) (game.caiShenBackup.value - 0);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth() * 2,
									changePix_Y(302), 0);
						}
						else if (i == 14) {
							xBImage59.suit = game.caiShenBackup.suit;
							xBImage59.value = (char) (game.caiShenBackup.value - 1);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120), changePix_Y(302),
									0);
							xBImage59.value = (char) (game.caiShenBackup.value - 0);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth(),
									changePix_Y(302), 0);
							xBImage59.value = (char) (game.caiShenBackup.value + 1);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth() * 2,
									changePix_Y(302), 0);
						}
						else {
							xBImage59.suit = game.caiShenBackup.suit;
							xBImage59.value = (char) (game.caiShenBackup.value - 0);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120), changePix_Y(302),
									0);
							xBImage59.value = (char) (game.caiShenBackup.value + 1);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth(),
									changePix_Y(302), 0);
							xBImage59.value = (char) (game.caiShenBackup.value + 2);
							DrawCCMj(canvas, xBImage59, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth() * 2,
									changePix_Y(302), 0);
						}
						nCaiShenGuiNum++;
					}
				}
			}
		}
	}
}
