package com.melsalia.chinamj;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	public int nAllLeft;
	public int nAllTop;

	public int mjwidth;
	public int mjheight;

	private int[] cacheInts;
	char[] charBuffer;
	boolean animating;
	GameEngine engine;
	Game game;
	BitButtonArray buttons;
	boolean ready;
	Bitmap highlightBitmap, cursorBitmap;
	int baseY;

    /**
     * Marks each seat that has declared ting by drawing the highlight at a fixed offset from the
     * table origin. The offsets are for the smaller layout, and DrawTingPad holds the matching set
     * for the larger one.
     */
    public void DrawTingM(Canvas canvas) {
        if (game.players[0].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 444, nAllTop + 247, null);
        if (game.players[2].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 134, nAllTop + 75, null);
        if (game.players[1].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 400, nAllTop + 100, null);
        if (game.players[3].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 93, nAllTop + 100, null);
    }

    public void DrawTingPad(Canvas canvas) {
        if (game.players[0].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 1156, nAllTop + 525, null);
        if (game.players[2].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 938, nAllTop + 133, null);
        if (game.players[1].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 1040, nAllTop + 260, null);
        if (game.players[3].bting)
        	canvas.drawBitmap(highlightBitmap, nAllLeft + 200, nAllTop + 260, null);
    }

    /**
     * Draws a value from 0 to 999999 using the digit glyphs in cursorBitmap. Negative values and
     * values of 1000000 or more draw nothing.
     */
    public void DrawYuNum(Canvas canvas, int nAllYuNum, int nLeft, int nTop) {
    	int numCount = 0, dat[] = new int[10];
		if (nAllYuNum < 0)
			return;
		for (int i = 0; i < 10; i++)
			dat[i] = 0;
		// Splits the value into decimal digits, with dat[0] as the ones digit. For 4050, dat[3..0]
		// is 4,0,5,0 and dat[5], dat[4] are 0.
		if (nAllYuNum < 1000000) {

			dat[5] = nAllYuNum / 100000;
			nAllYuNum -= dat[5]*100000;
			dat[4] = nAllYuNum / 10000;
			nAllYuNum -= dat[4]*10000;
			dat[3] = nAllYuNum / 1000;
			nAllYuNum -= dat[3]*1000;
			dat[2] = nAllYuNum / 100;
			nAllYuNum -= dat[2]*100;
			dat[1] = nAllYuNum / 10;
			nAllYuNum -= dat[1]*10;
			dat[0] = nAllYuNum%10;

			for (int i = 5; i >= 0; i--) {
				if (dat[i] < 0 || dat[i] > 9)
					continue;
				// Leading zeros are skipped, but the ones digit always draws, so 0 shows as a
				// single "0".
				if (!(numCount > 0 || dat[i] > 0 || i == 0))
					continue;
				// cursorBitmap is a strip of ten equal-width glyphs. The clip keeps one glyph
				// cell, and shifting the strip left by digit*cellWidth puts that digit's glyph in
				// the cell.
				int nX = nLeft + numCount*(cursorBitmap.getWidth()/10);
				canvas.save();
                canvas.clipRect(nX , nTop, nX + cursorBitmap.getWidth()/10, nTop + cursorBitmap.getHeight());
                canvas.drawBitmap(cursorBitmap, nX  - (cursorBitmap.getWidth()/10)*dat[i], nTop, null);
                canvas.restore();
				numCount++;
			}
		}
	}

	/**
	 * A 1280x720 screen uses a different decoder from every other size.
	 */
	public Bitmap From1280(Resources r, int id) {
        if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720)
            return Utils.decodeBgResource123(r, id);
        else
            return Utils.decode1280(r, id);
    }

	/**
	 * Returns the index of the tapped hand tile, or -1 on a miss or a disabled tile. The hand
	 * tiles end one tile width plus a gap before the right edge. Index CardNum means the drawn
	 * tile at 800, which only counts when bHand is set.
	 */
	public int GetChoose(int x, int y) {
		int chi = -1, i;
		int left = changePix_X_1280(1280) + 0 - mjwidth * game.players[0].CardNum - mjwidth - changePix_X(34);
		int top = changePix_Y_1280(720) - mjheight - changePix_Y_1280(10);
		if (x >= left && y >= top && y <= top + mjheight) {
			if (x <= mjwidth * game.players[0].CardNum + left) {
				i = (x - left) / mjwidth;
				if (game.players[0].m_bEnabled[i])
					chi = i;
			} else if (game.players[0].bHand
					&& (x >= changePix_X(800) - mjwidth + 0 && x <= changePix_X(800) + 0)) {
				i = game.players[0].CardNum;
				if (game.players[0].m_bEnabled[i])
					chi = i;
			}
		}
		return chi;
	}

	/**
	 * Reads the engine state in a fixed order. Every read advances x, so adding, removing or
	 * reordering a read shifts every later field.
	 */
	public void GetGameInfo() {
		engine.getgameinfo(charBuffer);

		int x = 0;

		game.gameState = charBuffer[x++];

		// Button 5 is hidden and finished is set before any state is read, whatever the engine
		// reports.
		buttons.GetButton(5).Visibled = false;
		game.finished = true;

		int[] scores = new int[600];
		engine.getgamepalyerscore(scores);
		int s = 0;
		// Each player takes 98 ints here: 3 scores, 88 tileSeen flags (indices 1..88) and 7
		// gangSeen flags. Four players use 392 of the 600 slots.
		for (int i = 0; i < 4; i++) {
			game.players[i].currscore = scores[s++];
			game.players[i].fan = scores[s++];
			game.players[i].score = scores[s++];

			for (int j = 1; j <= 88; j++)
				if (scores[s++] == 1)
					game.players[i].tileSeen[j] = true;
				else
					game.players[i].tileSeen[j] = false;

			for (int j = 0; j <= 6; j++)
				if (scores[s++] == 1)
					game.players[i].gangSeen[j] = true;
				else
					game.players[i].gangSeen[j] = false;
		}

		for (int i = 0; i < 72; i++)
			game.tiles[i] = charBuffer[x++];

		if (charBuffer[x++] == 1)
			game.gameOver = true;
		else
			game.gameOver = false;
		
		game.m_nMiniFan = charBuffer[x++];
		
		if (charBuffer[x++] == 1)
			game.g_bUseCaiShen = true;
		else
			game.g_bUseCaiShen = false;

		game.m_CaiShen.suit = charBuffer[x++];
		game.m_CaiShen.value = charBuffer[x++];

		// Per-player data always starts at index 100, whatever the header length.
		x = 100;

		for (int i = 0; i < 4; i++) {
			// 手牌信息
			game.players[i].CardNum = charBuffer[x++];
			for (int j = 0; j < game.players[i].CardNum; j++) {
				game.players[i].Mj[j].value = charBuffer[x++];
				game.players[i].Mj[j].suit = charBuffer[x++];
			}

			// 摸起的牌
			if (charBuffer[x++] == 1)
				game.players[i].bHand = true;
			else
				game.players[i].bHand = false;
			game.players[i].HandMj.value = charBuffer[x++];
			game.players[i].HandMj.suit = charBuffer[x++];

			game.players[i].gMjNum = charBuffer[x++];

			// 组合牌信息
			for (int j = 0; j < game.players[i].gMjNum; j++) {
				game.players[i].gMj[j].kind = charBuffer[x++];
				game.players[i].gMj[j].source = charBuffer[x++];
				for (int k = 0; k < 4; k++) {
					game.players[i].gMj[j].tiles[k].value = charBuffer[x++];
					game.players[i].gMj[j].tiles[k].suit = charBuffer[x++];
					game.players[i].gMj[j].suits[k] = charBuffer[x++];
					game.players[i].gMj[j].pengTiles[k].value = charBuffer[x++];
					game.players[i].gMj[j].pengTiles[k].suit = charBuffer[x++];
				}
			}

			// 打出去的牌
			game.players[i].GivedMjNum = charBuffer[x++];
			for (int j = 0; j < game.players[i].GivedMjNum; j++) {
				game.players[i].GivedMj[j].value = charBuffer[x++];
				game.players[i].GivedMj[j].suit = charBuffer[x++];
			}

			if (charBuffer[x++] == 1)
				game.players[i].bDrawPlay = true;
			else
				game.players[i].bDrawPlay = false;

			game.players[i].PlayedMj.value = charBuffer[x++];
			game.players[i].PlayedMj.suit = charBuffer[x++];

			// caiShenBackup ends up holding the played tile of the last seat, in order 0..3, with
			// bDrawPlay set.
			if (game.players[i].bDrawPlay) {
				game.caiShenBackup.suit = game.players[i].PlayedMj.suit;
				game.caiShenBackup.value = game.players[i].PlayedMj.value;
			}

			// 动作
			game.players[i].action = charBuffer[x++];

			if (charBuffer[x++] == 1)
				game.players[i].bting = true;
			else
				game.players[i].bting = false;

			if (charBuffer[x++] == 1)
				game.players[i].isDrawn = true;
			else
				game.players[i].isDrawn = false;

			if (charBuffer[x++] == 1)
				game.players[i].isBuhua = true;
			else
				game.players[i].isBuhua = false;

			// 每张牌是否可出
			for (int j = 0; j <= game.players[i].CardNum; j++)
				if (charBuffer[x++] == 1)
					game.players[i].m_bEnabled[j] = true;
				else
					game.players[i].m_bEnabled[j] = false;

			if (charBuffer[x++] == 1)
				game.players[i].bhu = true;
			else
				game.players[i].bhu = false;

			game.players[i].lastTileMj.value = charBuffer[x++];
			game.players[i].lastTileMj.suit = charBuffer[x++];

			// 胡牌
			game.players[i].humj.value = game.players[i].lastTileMj.value;
			game.players[i].humj.suit = game.players[i].lastTileMj.suit;

			game.players[i].buhuaCount = charBuffer[x++];
			for (int j = 0; j < game.players[i].buhuaCount; j++) {
				game.players[i].m_MaxGetMj[j].kind = charBuffer[x++];
				game.players[i].m_MaxGetMj[j].source = charBuffer[x++];
				for (int k = 0; k < 4; k++) {
					game.players[i].m_MaxGetMj[j].tiles[k].value = charBuffer[x++];
					game.players[i].m_MaxGetMj[j].tiles[k].suit = charBuffer[x++];
					game.players[i].m_MaxGetMj[j].suits[k] = charBuffer[x++];
					game.players[i].m_MaxGetMj[j].pengTiles[k].value = charBuffer[x++];
					game.players[i].m_MaxGetMj[j].pengTiles[k].suit = charBuffer[x++];
				}

			}
			game.players[i].m_nBuhua = charBuffer[x++];
			game.players[i].m_nQuanFeng = charBuffer[x++];
			game.players[i].m_nMenFeng = charBuffer[x++];
		}

		for (int i = 0; i <= 7; i++) {
			if (charBuffer[x++] == 1)
				buttons.GetButton(i).Visibled = true;
			else
				buttons.GetButton(i).Visibled = false;
			if (charBuffer[x++] == 1)
				buttons.GetButton(i).Enabled = true;
			else
				buttons.GetButton(i).Enabled = false;
		}

		// Button 4 is always hidden, even if the engine marked it visible.
		buttons.GetButton(4).Visibled = false;

		// While button 3 shows, the other action buttons show only if enabled. They are lined up
		// leftward from 680 in steps of 75, in the order 2, 7, 1, 0, 6.
		if (buttons.GetButton(3).Visibled) {
			buttons.GetButton(6).Visibled = buttons.GetButton(6).Enabled;
			buttons.GetButton(0).Visibled = buttons.GetButton(0).Enabled;
			buttons.GetButton(1).Visibled = buttons.GetButton(1).Enabled;
			buttons.GetButton(7).Visibled = buttons.GetButton(7).Enabled;
			buttons.GetButton(2).Visibled = buttons.GetButton(2).Enabled;

			buttons.SetButtonPos(3, changePix_X(680),
					changePix_Y(300));

			int i = 1;
			if (buttons.GetButton(2).Visibled) {
				buttons.SetButtonPos(2, changePix_X(680 - i * 75),
						changePix_Y(300));
				i++;
			}
			if (buttons.GetButton(7).Visibled) {
				buttons.SetButtonPos(7, changePix_X(680 - i * 75),
						changePix_Y(300));
				i++;
			}
			if (buttons.GetButton(1).Visibled) {
				buttons.SetButtonPos(1, changePix_X(680 - i * 75),
						changePix_Y(300));
				i++;
			}
			if (buttons.GetButton(0).Visibled) {
				buttons.SetButtonPos(0, changePix_X(680 - i * 75),
						changePix_Y(300));
				i++;
			}
			if (buttons.GetButton(6).Visibled) {
				buttons.SetButtonPos(6, changePix_X(680 - i * 75),
						changePix_Y(300));
			}
		}

		if (game.g_bUseCaiShen) {
			for (int i = 0; i <= game.players[0].CardNum; i++) {
			}

			// 财神牌不可出
			for (int i = 0; i < game.players[0].CardNum; i++) {
				if (game.players[0].Mj[i].suit == game.m_CaiShen.suit
						&& game.players[0].Mj[i].value == game.m_CaiShen.value)
					game.players[0].m_bEnabled[i] = false;
			}

			if (game.players[0].bHand
					&& game.players[0].HandMj.suit == game.m_CaiShen.suit
					&& game.players[0].HandMj.value == game.m_CaiShen.value)
				game.players[0].m_bEnabled[game.players[0].CardNum] = false;
		}

		// 跳过一个字节
		x++;

		if (charBuffer[x++] == 1)
			game.ziMo = true;
		else
			game.ziMo = false;

		game.currentSeat = charBuffer[x++];
		
		game.sezipoint[0] = charBuffer[x++];
		game.sezipoint[1] = charBuffer[x++];

		game.dealer = charBuffer[x++];
		game.lastDiscard = charBuffer[x++];

		Log.v("msgtype", "game.m_nSeziAni=" + Integer.toString(game.dealer));
		Log.v("msgtype", "game.m_nSeziIdx=" + Integer.toString(game.lastDiscard));


		if (charBuffer[x++] == 1)
			game.hasHu = true;
		else
			game.hasHu = false;

		game.drawCount = charBuffer[x++];

		char end = charBuffer[x++];

		Log.v("msgtype", "game.WhoIsOnTurn=" + Integer.toString(game.currentSeat));
		Log.e("msgtype", "end=" + (int) end);

		buttons.GetButton(13).Visibled = false;
		buttons.GetButton(14).Visibled = false;
		buttons.GetButton(15).Visibled = false;

		if (game.players[0].isBuhua && buttons.GetButton(3).Visibled) {
			if (!buttons.GetButton(6).Visibled) {
				// Chi choices around caiShenBackup. 13 needs value-2 and value-1 (value>=3), 14
				// needs value-1 and value+1 (2..8), and 15 needs value+1 and value+2 (value<=7).
				if (game.caiShenBackup.value >=3
						&& game.players[0].TheMjCount(
								game.caiShenBackup.suit,
								game.caiShenBackup.value - 2) > 0
						&& game.players[0].TheMjCount(
								game.caiShenBackup.suit,
								game.caiShenBackup.value - 1) > 0) {
					buttons.GetButton(13).Visibled = true;

				}
				if (game.caiShenBackup.value >= 2
						&& game.caiShenBackup.value <= 8
						&& game.players[0].TheMjCount(
								game.caiShenBackup.suit,
								game.caiShenBackup.value - 1) > 0
						&& game.players[0].TheMjCount(
								game.caiShenBackup.suit,
								game.caiShenBackup.value + 1) > 0) {
					buttons.GetButton(14).Visibled = true;
					
				}
				if (game.caiShenBackup.value <= 7
						&& game.players[0].TheMjCount(
								game.caiShenBackup.suit,
								game.caiShenBackup.value + 1) > 0
						&& game.players[0].TheMjCount(
								game.caiShenBackup.suit,
								game.caiShenBackup.value + 2) > 0) {
					buttons.GetButton(15).Visibled = true;
					
				}

				// Visible chi buttons are packed leftward from 680 in steps of 120.
				int i = 1;
				for (int j = 13; j <= 15; j++) {
					if (buttons.GetButton(j).Visibled) {
						buttons.SetButtonPos(j, changePix_X(680 - i * 120),
								changePix_Y(300));
						i++;
					}
				}
			}
		}

		if (engine.loggedIn)
			GetNetGameInfo();// 获取网络状态信息
	}

	public void GetNetGameInfo() {
		Log.v("123", "GameView::GetNetGameInfo");
		char[] buffer = new char[1000];
		engine.netgetgameinfo(buffer);
		Log.v("123", "GameView::GetNetGameInfo 1");
		// Network state starts at index 3, with three flags per seat.
		int x = 3;
		for (int i = 0; i < 4; i++) {
			if(buffer[x++] == 1)
				game.players[i].canHu = true;
			else
				game.players[i].canHu = false;

			if(buffer[x++] == 1)
				game.players[i].isSeatReady = true;
			else
				game.players[i].isSeatReady = false;
			
			// A set flag gives the seat role id 0x06, otherwise 0x00.
			if(buffer[x++] == 1)
				engine.roleIds[i] = (int) 0x06;
			else
				engine.roleIds[i] = (int) 0x00;
		}
		
		Log.v("123", "GameView::GetNetGameInfo ok");
	}

	public void GetPlayerScore() {
		int[] scores = new int[600];
		
		engine.getgamepalyerscore(scores);
		
		int x = 0;
		// Each player takes 91 ints here: 3 scores plus 88 tileSeen flags, with no gangSeen block.
		for (int i = 0; i < 4; i++) {
			game.players[i].currscore = scores[x++];
			game.players[i].fan = scores[x++];
			game.players[i].score = scores[x++];

			for (int j = 1; j <= 88; j++)
				if (scores[x++] == 1)
					game.players[i].tileSeen[j] = true;
				else
					game.players[i].tileSeen[j] = false;
		}
		return;
	}

}
