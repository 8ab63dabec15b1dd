package com.melsalia.chinamj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	public int mjheight;
	Point2[] actionPoints;
	Bitmap[] backTileBitmaps;
	Bitmap[] centerTileBitmaps;
	Bitmap[] bottomTileBitmaps;
	Bitmap cardBitmaps[];

	Bitmap avatarImages[];
	public String RoleName[];

	Bitmap[] arrowBitmaps = null;
	Bitmap[] actionIcons = null;

	public int nHeight;
	public int nWidth;
	public int nAllLeft;
	public int nAllTop;
	char[] charBuffer;

	Game game;
	GameEngine engine;
	int baseY;
	boolean animating;

	public void DrawCCMjNullPad(Canvas canvas, MjTile tile,
			int x, int y, int posType) {
		// an empty tile keeps index 1
		int num = 1;
		if (tile.suit != 0 || tile.value != 0) {
			int base;
			switch (tile.suit) {
			case 0:
				base = 0;
				break;
			case 1:
				base = 9;
				break;
			case 2:
				base = 18;
				break;
			case 3:
				base = 27;
				break;
			case 4:
				base = 34;
				break;
			default:
				base = 0;
				break;
			}
			num = base + (tile.value - 1);
		}

		if (num >= 0 && num < 34) {
			canvas.save();
			switch (posType) {
			case 0: {
				canvas.clipRect(x, y, x + bottomTileBitmaps[0].getWidth(), y
						+ bottomTileBitmaps[0].getHeight() - 14);
				canvas.drawBitmap(bottomTileBitmaps[num], x, y, null);
				break;
			}
			case 1: {
				canvas.clipRect(x, y, x + backTileBitmaps[0].getWidth(), y
						+ backTileBitmaps[0].getHeight() - 20);
				canvas.drawBitmap(backTileBitmaps[num], x, y, null);
				break;
			}
			case 2: {
				canvas.clipRect(x, y, x + cardBitmaps[0].getWidth(), y + cardBitmaps[0].getHeight());
				canvas.drawBitmap(cardBitmaps[num], x, y, null);
				break;
			}
			case 3: {
				canvas.clipRect(x, y, x + centerTileBitmaps[0].getWidth(), y
						+ centerTileBitmaps[0].getHeight());
				canvas.drawBitmap(centerTileBitmaps[num], x, y, null);
				break;
			}
			}
			canvas.restore();
		}
	}

	public void DrawFlatAction(Canvas canvas) {
		for (int i = 0; i < 4; i++) {
			switch (game.players[i].action) {
			case 1:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 2:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 3:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 4:
				canvas.drawBitmap(actionIcons[3], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 5:
				canvas.drawBitmap(actionIcons[4], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			}
		}
	}

	public void DrawFlatActionH(Canvas canvas) {
		actionPoints[0].posX = nAllLeft + 520;
		actionPoints[0].posY = nAllTop + 372;

		actionPoints[1].posX = nAllLeft + 774;
		actionPoints[1].posY = nAllTop + 300;

		actionPoints[2].posX = nAllLeft + 530;
		actionPoints[2].posY = nAllTop + 110;

		actionPoints[3].posX = nAllLeft + 154;
		actionPoints[3].posY = nAllTop + 300;

		for (int i = 0; i < 4; i++) {
			switch (game.players[i].action) {
			case 1:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 2:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 3:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 4:
				canvas.drawBitmap(actionIcons[3], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			}
		}
	}

	public void DrawFlatActionM(Canvas canvas) {
		actionPoints[0].posX = nAllLeft + 220;
		actionPoints[0].posY = nAllTop + 160;

		actionPoints[1].posX = nAllLeft + 370;
		actionPoints[1].posY = nAllTop + 105;

		actionPoints[2].posX = nAllLeft + 220;
		actionPoints[2].posY = nAllTop + 60;

		actionPoints[3].posX = nAllLeft + 70;
		actionPoints[3].posY = nAllTop + 105;

		for (int i = 0; i < 4; i++) {
			switch (game.players[i].action) {
			case 1:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 2:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 3:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 4:
				canvas.drawBitmap(actionIcons[3], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			}
		}
	}

	public void DrawFlatActionPad(Canvas canvas) {
		actionPoints[0].posX = nAllLeft + 757;
		actionPoints[0].posY = nAllTop + 435;

		actionPoints[1].posX = nAllLeft + 1015;
		actionPoints[1].posY = nAllTop + 150;

		actionPoints[2].posX = nAllLeft + 745;
		actionPoints[2].posY = nAllTop + 100;

		actionPoints[3].posX = nAllLeft + 250;
		actionPoints[3].posY = nAllTop + 200;

		for (int i = 0; i < 4; i++) {
			switch (game.players[i].action) {
			case 1:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 2:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 3:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case 4:
				canvas.drawBitmap(actionIcons[3], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			}
		}
	}


	public void DrawFlatAvatar(Canvas canvas) {
		if (!engine.loggedIn) {
			int x0, x1, x2, x3, y0, y1, y2, y3;
			x0 = changePix_X(0, nWidth);
			y0 = changePix_Y(329, nHeight);
			x1 = changePix_X(740, nWidth);
			y1 = changePix_Y(110, nHeight);
			x2 = changePix_X(550, nWidth);
			y2 = changePix_Y(0, nHeight);
			x3 = changePix_X(0, nWidth);
			y3 = changePix_Y(110, nHeight);
			
			int mj0,mj1,mj2,mj3,mc0,mc1,mc2,mc3;
			mj0 = changePix_X(55, nWidth);
			mc0 = changePix_Y(339, nHeight);
			mj1 = changePix_X(725, nWidth);
			mc1 = changePix_Y(170, nHeight);
			mj2 = changePix_X(600, nWidth);
			mc2 = changePix_Y(0, nHeight);
			mj3 = changePix_X(0, nWidth);
			mc3 = changePix_Y(170, nHeight);
			
			
			int mgj0,mgj1,mgj2,mgj3,mgc0,mgc1,mgc2,mgc3;
			mgj0 = changePix_X(55, nWidth);
			mgc0 = changePix_Y(364, nHeight);
			mgj1 = changePix_X(718, nWidth);
			mgc1 = changePix_Y(195, nHeight);
			mgj2 = changePix_X(600, nWidth);
			mgc2 = changePix_Y(25, nHeight);
			mgj3 = changePix_X(0, nWidth);
			mgc3 = changePix_Y(195, nHeight);
			
			
			
			canvas.drawBitmap(avatarImages[0], x0, y0, null);
			canvas.drawBitmap(avatarImages[1], x1, y1, null);
			canvas.drawBitmap(avatarImages[2], x2, y2, null);
			canvas.drawBitmap(avatarImages[3], x3, y3, null);

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(Utils.changePix_Y(22));
			paint.setAntiAlias(true);
			canvas.drawText(RoleName[engine.roleIds[0]], mj0, Utils.changePix_Y(20)+mc0,
					paint);
			canvas.drawText(RoleName[engine.roleIds[1]], mj1, Utils.changePix_Y(20)+mc1,
					paint);
			canvas.drawText(RoleName[engine.roleIds[2]], mj2, Utils.changePix_Y(20)+mc2,
					paint);
			canvas.drawText(RoleName[engine.roleIds[3]], mj3, Utils.changePix_Y(20)+mc3,
					paint);
			
			DrawNum(canvas,game.players[0].score, mgj0, mgc0);
			DrawNum(canvas,game.players[1].score, mgj1, mgc1);
			DrawNum(canvas,game.players[2].score, mgj2, mgc2);
			DrawNum(canvas,game.players[3].score, mgj3, mgc3);
			
			
		} else {
			Paint myPaint = new Paint();
			myPaint.setTextSize(changePix_Y(18));
			myPaint.setAntiAlias(true);
			myPaint.setColor(Color.WHITE);
			if (game.players[0].online) {
				if (engine.roleIds[0] == 0) {
					canvas.drawBitmap(avatarImages[0], 0, 0 + nHeight - avatarImages[0].getHeight() - mjheight - changePix_Y(10),
							null);
				} else {
					canvas.drawBitmap(avatarImages[1], 0, 0 + nHeight - avatarImages[0].getHeight() - mjheight - changePix_Y(10),
					null);
				}
				canvas.drawText(engine.playerNames[0], 0 + avatarImages[0].getWidth()+changePix_X(5),
						0 + nHeight - mjheight-changePix_Y(40), myPaint);
				DrawNum(canvas,game.players[0].score, 0+avatarImages[0].getWidth()+changePix_X(5), 0 + nHeight - mjheight-changePix_Y(35));
				engine.myscore = game.players[0].score;
			}
			
			if (game.players[1].online) {
				if (engine.roleIds[1] == 0) {
					canvas.drawBitmap(avatarImages[0], 0 + changePix_X(
									800) - avatarImages[1].getWidth(), 0 + changePix_Y(110),
									null);
				} else {
					canvas.drawBitmap(avatarImages[1], 0 + changePix_X(
									800) - avatarImages[1].getWidth(), 0 + changePix_Y(110),
									null);
				}
				canvas.drawText(engine.playerNames[1], 0 + changePix_X(725),
						0 + changePix_Y(130) + avatarImages[1].getHeight(),
						myPaint);
				DrawNum(canvas,game.players[1].score, 0+ changePix_X(725), 0 + changePix_Y(135)+avatarImages[1].getHeight());
			}

			if (game.players[2].online) {
				if (engine.roleIds[2] == 0) {
					canvas.drawBitmap(avatarImages[0], 0 + changePix_X(550),
							0, null);
				} else {
					canvas.drawBitmap(avatarImages[1],
							0 +  changePix_X(550), 0, null);
				}
				canvas.drawText(engine.playerNames[2], 0 + changePix_X(550)
						+ avatarImages[2].getWidth(), changePix_Y(20),
						myPaint);
				DrawNum(canvas,game.players[2].score, 0+  changePix_X(550)
						+ avatarImages[2].getWidth(), 0 + changePix_Y(25));
			}

			if (game.players[3].online) {
				if (engine.roleIds[3] == 0) {
					canvas.drawBitmap(avatarImages[0], 0,
							0 + changePix_Y(110), null);
				} else {
					canvas.drawBitmap(avatarImages[1], 0,
							0 + changePix_Y(110), null);
				}
				canvas.drawText(engine.playerNames[3], 0, 0
						+ avatarImages[3].getHeight() + changePix_Y(130), myPaint);
				DrawNum(canvas,game.players[3].score, 0, 0+ avatarImages[3].getHeight()+ changePix_Y(135));
			}
		}
	}

	public void DrawFlatAvatarM(Canvas canvas) {
	}

	public void DrawFlatCC(Canvas canvas, char[] gameCache) {

		int xPos = (nWidth - arrowBitmaps[0].getWidth() * 18) / 2;

		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 36] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + baseY + 62, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + baseY + 62 - 5, null);
			} else if (gameCache[i + 36] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + baseY + 62, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[17 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + baseY + 300, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + baseY + 300 - 5, null);
			} else if (gameCache[17 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + baseY + 300, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[35 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 142,
						nAllTop + baseY + 50 + 15
								* i, null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 142,
						nAllTop + baseY + 50 + 15
								* i - 8, null);
			} else if (gameCache[35 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 142,
						nAllTop + baseY + 50 + 15
								* i, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 54] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 620,
						nAllTop + baseY + 50 + 15
								* i, null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 620,
						nAllTop + baseY + 50 + 15
								* i - 8, null);
			} else if (gameCache[i + 54] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 620,
						nAllTop + baseY + 50 + 15
								* i, null);
			}
		}
	}

	public void DrawFlatCCH(Canvas canvas, char[] gameCache) {

		int xPos = (nWidth - arrowBitmaps[0].getWidth() * 18) / 2;
		int h = 30;
		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 36] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + h + 90, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + h + 90 - 10, null);
			} else if (gameCache[i + 36] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + h + 90, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[17 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 459, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 459 - 10, null);
			} else if (gameCache[17 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 459, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[35 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 143,
						nAllTop + 95 + 19 * i,
						null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 143,
						nAllTop + 95 + 19 * i
								- 8, null);
			} else if (gameCache[35 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 143,
						nAllTop + 95 + 19 * i,
						null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 54] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 800,
						nAllTop + 95 + 19 * i,
						null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 800,
						nAllTop + 95 + 19 * i
								- 8, null);
			} else if (gameCache[i + 54] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 800,
						nAllTop + 95 + 19 * i,
						null);
			}
		}
	}

	public void DrawFlatCCM(Canvas canvas, char[] gameCache) {

		int xPos = (nWidth - arrowBitmaps[0].getWidth() * 18) / 2;
		xPos += nAllLeft;
		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 36] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 50 + 26, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 50 + 26 - 3, null);
			} else if (gameCache[i + 36] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 50 + 26, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[17 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 30 + 217, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 30 + 217 - 3, null);
			} else if (gameCache[17 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 30 + 217, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[35 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 70,
						nAllTop + 42 + 20 + 9 * i,
						null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 70,
						nAllTop + 42 + 20 + 9 * i
								- 4, null);
			} else if (gameCache[35 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 70,
						nAllTop + 42 + 20 + 9 * i,
						null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 54] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 390,
						nAllTop + 42 + 20 + 9 * i,
						null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 390,
						nAllTop + 42 + 20 + 9 * i
								- 4, null);
			} else if (gameCache[i + 54] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 390,
						nAllTop + 42 + 20 + 9 * i,
						null);
			}
		}
	}	
	
	public void DrawFlatCCPad(Canvas canvas, char[] gameCache) {

		int xPos = (nWidth - arrowBitmaps[0].getWidth() * 18) / 2;
		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 36] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 135, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 135 - 10, null);
			} else if (gameCache[i + 36] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 135, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[17 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 530, null);
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 530 - 10, null);
			} else if (gameCache[17 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[0], xPos + arrowBitmaps[0].getWidth() * i,
						nAllTop + 530, null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[35 - i] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 190,
						nAllTop + 38 + 142 + 19 * i,
						null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 190,
						nAllTop + 38 + 142 + 19 * i
								- 8, null);
			} else if (gameCache[35 - i] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 190,
						nAllTop + 38 + 142 + 19 * i,
						null);
			}
		}

		for (int i = 0; i < 18; i++) {
			if (gameCache[i + 54] == '\u0002') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 1030,
						nAllTop + 38 + 142 + 19 * i,
						null);
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 1030,
						nAllTop + 38 + 142 + 19 * i
								- 8, null);
			} else if (gameCache[i + 54] == '\u0001') {
				canvas.drawBitmap(arrowBitmaps[1], nAllLeft + 1030,
						nAllTop + 38 + 142 + 19 * i,
						null);
			}
		}
	}


}
