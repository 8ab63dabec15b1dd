package com.melsalia.chinamj;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

/**
 * Renderer for the table. Seat 0 is the local player at the bottom, 1 the right seat, 2 the
 * opposite seat and 3 the left seat. Each layout variant (H, M, Pad and the 1280-based default)
 * repeats the same drawing order with its own coordinates.
 */
public class GameView extends SurfaceView
	implements SurfaceHolder.Callback {   
	
	Bitmap [] cardBitmaps;    // 对家的麻将
	Bitmap [] actionImages;   // 各家背面麻将
	Bitmap   highlightBitmap2;   // 不可出的牌上的遮罩
	Bitmap []bottomTileBitmaps;    // 本家的组合牌
	Bitmap []eastTileBitmaps;      // 右家的麻将
	Bitmap []westTileBitmaps;      // 左家的麻将
	Bitmap   bannerBitmap;  		   // 胡的时候的横幅
    Bitmap[] handTileImages;           // 胡的时候按帧显示的图片
	
	public int mjwidth;     // 麻将的宽度
	public int mjheight;    // 麻将的高度
	public int nWidth;     //  surfaceView 的宽度
	public int nHeight;   // surfaceView 的高度
	public int nAllLeft;    // surfaceView 中麻将区的left 坐标
	public int nAllTop;   // 麻将区的top 坐标
	
	GameEngine engine;
	Game game;
	
	char[] charBuffer;
// PS 本人的麻将
	public void DrawFlatPS(Canvas canvas) {
		// These are 1280-wide design units, scaled afterwards. The extra 89 keeps one tile slot
		// free on the right and 34 is a margin. For example, 13 tiles give 1280-1157-89-34 = 0,
		// and 10 tiles give 267.
		int startPos = changePix_X_1280(1280-game.players[0].CardNum*89-89-34, nWidth); 
		int hStop = changePix_Y_1280(592, nHeight); 
		int mjw = changePix_X_1280(89, nWidth);
		changePix_Y_1280(128, nHeight);
		int sx = changePix_X(32, nWidth), sy = changePix_Y(48, nHeight);
		int stopPos = 0;
		
		// The mask is drawn after the tile so that it covers it. Tiles whose enabled flag is false
		// cannot be played.
		for (int i = 0; i < game.players[0].CardNum; ++i) {
			DrawMj(canvas, game.players[0].Mj[i], startPos+mjw*i, hStop, 0);
			if (!game.players[0].m_bEnabled[i])
				canvas.drawBitmap(highlightBitmap2, startPos+mjw*i, hStop, null);
		}	
		stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, changePix_Y(480, nHeight) + 0 - sy, 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), changePix_Y(480, nHeight) + 0 - sy, 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()*2, changePix_Y(480, nHeight) + 0 - sy, 0);
			if (game.players[0].gMj[i].count == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), changePix_Y(480, nHeight) + 0 - sy - changePix_Y(10,nHeight), 0);
			stopPos += sx*3 + changePix_X(10,nWidth);
		}
		if (game.players[0].bhu) {
			DrawMj(canvas, game.players[0].huTile, changePix_X(800, nWidth)-mjw, hStop, 0);
		} else if (game.players[0].bHand) {
			if (game.hasHu) {
			    canvas.drawBitmap(bannerBitmap, changePix_X(724, nWidth), changePix_Y(347, nHeight), null);
			}
			DrawMj(canvas, game.players[0].HandMj, changePix_X(800, nWidth)-mjw, hStop, 0);
			// The slot just past the hand, index CardNum, holds the enabled flag for the drawn
			// tile. So m_bEnabled needs at least CardNum+1 entries.
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(highlightBitmap2, changePix_X(800, nWidth)-mjw, hStop, null);
			if (game.hasHu) {
				// Any frame index outside 0..6 is pinned to the last frame, 6. handTileImages must
				// therefore have at least 7 frames.
				if(game.drawCount<0||game.drawCount>=7)
					game.drawCount=6;
				canvas.drawBitmap(handTileImages[game.drawCount], changePix_X(800 - 72), changePix_Y(301, nHeight), null);
			}
		} 
	}

	public void DrawFlatPSH(Canvas canvas) {
		// This centres a 960-wide area on the screen and right-aligns the hand inside it. The last
		// hand tile then ends 8 px before the drawn-tile slot at 960-mjwidth. With screenWidth
		// 1200, 13 tiles and mjwidth 60, startPos is 120+112 = 232. The hand ends at 1012 and the
		// drawn tile starts at 1020.
		int startPos = (engine.screenWidth-960)/2+(960-(game.players[0].CardNum*mjwidth+mjwidth+8));
		int hStop = nHeight - mjheight+0;
		for (int i = 0; i < game.players[0].CardNum; ++i) {
			DrawMj(canvas, game.players[0].Mj[i], startPos+mjwidth*i, hStop, 0);
			if (!game.players[0].m_bEnabled[i])
				canvas.drawBitmap(highlightBitmap2, startPos+mjwidth*i, hStop, null);
		}
		
		int stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()* 2, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			if (game.players[0].gMj[i].count == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight() - 10, 0);
			stopPos += bottomTileBitmaps[0].getWidth()* 3+10;
		}
		// A winning tile takes the drawn-tile slot. The drawn tile is shown only when there is no
		// win.
		if (game.players[0].bhu) {
		    DrawMj(canvas, game.players[0].huTile, (engine.screenWidth-960)/2+(960-mjwidth), hStop, 0);
		} else if (game.players[0].bHand) {
			DrawMj(canvas, game.players[0].HandMj, (engine.screenWidth-960)/2+(960-mjwidth), hStop, 0);
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(highlightBitmap2, (engine.screenWidth-960)/2+(960 - mjwidth), hStop, null);
		}
	}
	
	public void DrawFlatPSM(Canvas canvas) {
		// This is the same right alignment inside a 480-wide area starting at nAllLeft, with a 10
		// px gap before the drawn-tile slot.
		int startPos = nAllLeft + (480-(game.players[0].CardNum*mjwidth+mjwidth+10));
		int hStop = nHeight - mjheight+0;
		for (int i = 0; i < game.players[0].CardNum; ++i) {
			DrawMj(canvas, game.players[0].Mj[i], startPos+mjwidth*i, hStop, 0);
			if (!game.players[0].m_bEnabled[i])
				canvas.drawBitmap(highlightBitmap2, startPos+mjwidth*i, hStop, null);
		}
		
		int stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()* 2, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			if (game.players[0].gMj[i].count == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight() - 10, 0);
			stopPos += bottomTileBitmaps[0].getWidth()* 3+10;
		}
		if (game.players[0].bhu) {
		    DrawMj(canvas, game.players[0].huTile, nAllLeft+(480-mjwidth), hStop, 0);
		} else if (game.players[0].bHand) {
			DrawMj(canvas, game.players[0].HandMj, nAllLeft+(480-mjwidth), hStop, 0);
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(highlightBitmap2, nAllLeft+(480-mjwidth), hStop, null);
		}
	}

	public void DrawFlatPSPad(Canvas canvas) {
		// This is the same right alignment inside a 1280-wide area centred on the screen, with an
		// 8 px gap before the drawn-tile slot.
		int startPos = (engine.screenWidth-1280)/2+(1280-(game.players[0].CardNum*mjwidth+mjwidth+8));
		int hStop = nHeight - mjheight+0;
		for (int i = 0; i < game.players[0].CardNum; ++i) {
			DrawMj(canvas, game.players[0].Mj[i], startPos+mjwidth*i, hStop, 0);
			if (!game.players[0].m_bEnabled[i])
				canvas.drawBitmap(highlightBitmap2, startPos+mjwidth*i, hStop, null);
		}
		
		int stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()* 2, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			if (game.players[0].gMj[i].count == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight() - 10, 0);
			stopPos += bottomTileBitmaps[0].getWidth()* 3+10;
		}
		if (game.players[0].bhu) {
		    DrawMj(canvas, game.players[0].huTile, (engine.screenWidth-1280)/2+(1280-mjwidth), hStop, 0);
		} else if (game.players[0].bHand) {
			DrawMj(canvas, game.players[0].HandMj, (engine.screenWidth-1280)/2+(1280-mjwidth), hStop, 0);
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(highlightBitmap2, (engine.screenWidth-1280)/2+(1280 - mjwidth), hStop, null);
		}
	}

	// PEPad
	public void DrawFlatPEPad(Canvas canvas) {
		// The right seat is laid out top to bottom: winning or drawn tile, then the hand, then the
		// melds.
		int hStop = nAllTop + 120;
		int startPos = nAllLeft + 1100;
		if (game.players[1].bhu) {
			DrawCCMj(canvas, game.players[1].huTile, startPos, hStop, 1);
			// The winning tile occupies the top, so the hand starts one tile height lower.
			hStop += eastTileBitmaps[0].getHeight();
		} else if (game.players[1].bHand) {
			// The drawn tile shows as a back 31 px above the hand, and hStop is not moved.
			canvas.drawBitmap(actionImages[1], startPos, hStop - 23 - 8, null);
		}
		int stopPos;
		// In state 1 the hand is shown as backs at a 23 px step. In any other state faces are
		// drawn at a 30 px step.
		if (game.gameState == 1) {
			for (int i = 0; i < game.players[1].CardNum; ++i)
				canvas.drawBitmap(actionImages[1], startPos, hStop + i*23, null);
			stopPos = hStop + game.players[1].CardNum*23 + 5;
		} else {
			int cardTop = hStop + 10;
			for (int i = 0; i < game.players[1].CardNum; ++i)
				DrawCCMj(canvas, game.players[1].Mj[i], startPos, cardTop + i*30, 1);
			// Below the last face tile, that tile's full height and a 5 px gap are added.
			stopPos = cardTop + (game.players[1].CardNum-1)*30 + eastTileBitmaps[0].getHeight() + 5;
		}
		for (int i = 0; i < game.players[1].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[1].gMj[i].tiles[0], startPos, stopPos, 1);
			DrawCCMj(canvas, game.players[1].gMj[i].tiles[1], startPos, stopPos+30, 1);
			DrawCCMj(canvas, game.players[1].gMj[i].tiles[2], startPos, stopPos+60, 1);
			// The fourth tile overlaps the first two at 20 px, so a meld still uses 90 px plus a 5
			// px gap.
			if (game.players[1].gMj[i].count == 4)
				DrawCCMj(canvas, game.players[1].gMj[i].tiles[3], startPos, stopPos+30-10, 1);
			stopPos += 90 + 5;
		}
	}
	
	// PNPad
	public void DrawFlatPNPad(Canvas canvas) {
		// This centres a row 14 tile widths plus 40 px wide. With nWidth 1280 and a 60 px tile,
		// the row starts at (1280-840-40)/2 = 200.
		int startPos = (nWidth-cardBitmaps[0].getWidth()*14-40)/2;
		int hStop = nAllTop + 80;
		int hu1Pos = cardBitmaps[0].getWidth();
		
		if (game.players[2].bhu) {
			DrawCCMj(canvas, game.players[2].huTile, startPos, hStop, 2);
			// Only a winning tile shifts the hand right. The drawn-tile back goes to the left of
			// the row start instead.
			startPos += cardBitmaps[0].getWidth() + 10;
		} else if(game.players[2].bHand){
			canvas.drawBitmap(actionImages[2], startPos-cardBitmaps[0].getWidth() - 3, hStop, null);
		}
		if(game.gameState == 1){
			for (int i = 0; i < game.players[2].CardNum; ++i)
				canvas.drawBitmap(actionImages[2], startPos+actionImages[2].getWidth()*i, hStop, null);
			// Backs advance by the back image width. Melds below advance by the face tile width.
			startPos += actionImages[2].getWidth()*game.players[2].CardNum + 10;
		} else {
			for (int i = 0; i < game.players[2].CardNum; ++i)
				DrawCCMj(canvas, game.players[2].Mj[i], startPos + i*hu1Pos, hStop, 2);
			startPos += game.players[2].CardNum*hu1Pos + 10;
		}
		for (int i = 0; i < game.players[2].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[0], startPos,hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[1], startPos+cardBitmaps[0].getWidth(), hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[2], startPos+cardBitmaps[0].getWidth()*2, hStop, 2);
			if (game.players[2].gMj[i].count == 4)
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[3], startPos+cardBitmaps[0].getWidth(), hStop-10, 2);
			startPos += cardBitmaps[0].getWidth()* 3+10;
		}
	}

	// PNH
	public void DrawFlatPNH(Canvas canvas) {
		int startPos = (nWidth-cardBitmaps[0].getWidth()*14-40)/2;
		// This is the same layout as the Pad variant, with the row 64 px below nAllTop.
		int hStop = nAllTop + 34 + 30;
		int hu1Pos = cardBitmaps[0].getWidth();
		
		if (game.players[2].bhu) {
			DrawCCMj(canvas, game.players[2].huTile, startPos, hStop, 2);
			startPos += cardBitmaps[0].getWidth() + 10;
		} else if(game.players[2].bHand){
			canvas.drawBitmap(actionImages[2], startPos-cardBitmaps[0].getWidth() - 3, hStop, null);
		}
		if(game.gameState == 1){
			for (int i = 0; i < game.players[2].CardNum; ++i)
				canvas.drawBitmap(actionImages[2], startPos+actionImages[2].getWidth()*i, hStop, null);
			startPos += actionImages[2].getWidth()*game.players[2].CardNum + 10;
		} else {
			for (int i = 0; i < game.players[2].CardNum; ++i)
				DrawCCMj(canvas, game.players[2].Mj[i], startPos + i*hu1Pos, hStop, 2);
			startPos += game.players[2].CardNum*hu1Pos + 10;
		}
		for (int i = 0; i < game.players[2].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[0], startPos,hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[1], startPos+hu1Pos, hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[2], startPos+hu1Pos*2, hStop, 2);
			if (game.players[2].gMj[i].count == 4)
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[3], startPos+hu1Pos, hStop-10, 2);
			startPos += hu1Pos* 3+10;
		}
	}
	
	// PNM
		public void DrawFlatPNM(Canvas canvas) {
			// The row starts at a fixed offset from nAllLeft rather than being centred, and the
			// gaps are 8 px instead of 10.
			int startPos = nAllLeft+100;
			int hu1Pos = cardBitmaps[0].getWidth();
			int hStop = nAllTop + 50;
			if (game.players[2].bhu) {
				DrawCCMj(canvas, game.players[2].huTile, startPos, hStop, 2);
				startPos += cardBitmaps[0].getWidth() + 8;
			} else if(game.players[2].bHand) {
				canvas.drawBitmap(actionImages[2], startPos-cardBitmaps[0].getWidth()-3, hStop, null);
			}
			if(game.gameState == 1){
				for (int i = 0; i < game.players[2].CardNum; ++i)
					canvas.drawBitmap(actionImages[2], startPos+actionImages[2].getWidth()*i, hStop, null);
				startPos += actionImages[2].getWidth() * game.players[2].CardNum + 10;
			} else {
				for (int i = 0; i < game.players[2].CardNum; ++i)
					DrawCCMj(canvas, game.players[2].Mj[i], startPos + i*hu1Pos, hStop, 2);
				startPos += game.players[2].CardNum*hu1Pos + 8;
			}
			int stopPos = nAllTop + 50;
			for (int i = 0; i < game.players[2].gMjNum; ++i) {
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[0], startPos, stopPos, 2);
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[1], startPos+hu1Pos, stopPos, 2);
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[2], startPos+hu1Pos*2, stopPos, 2);
				if (game.players[2].gMj[i].count == 4)
					DrawCCMj(canvas, game.players[2].gMj[i].tiles[3], startPos+hu1Pos, stopPos-10, 2);
				startPos += hu1Pos * 3 +8;
			}
		}
		
		
		// PN
		public void DrawFlatPN(Canvas canvas) {
			// The design coordinates are scaled to the view size, and the gaps use the Utils
			// scaling.
			int sy = changePix_Y(70, nHeight);
			int sx = changePix_X(32, nWidth);
			int gx = changePix_X(32, nWidth);
			changePix_Y(48, nHeight);
			int startPos = changePix_X(200, nWidth);
			changePix_X(15, nWidth);
			changePix_Y(43, nHeight);
			if (game.players[2].bhu) {
				DrawCCMj(canvas, game.players[2].humj, startPos, sy, 2);
				startPos += gx + Utils.changePix_X(10);
			} else if(game.players[2].bHand) {
				canvas.drawBitmap(actionImages[2], startPos-gx-Utils.changePix_X(3), sy, null);
			}
			if(game.gameState == 1){
				for (int i = 0; i < game.players[2].CardNum; ++i)
					canvas.drawBitmap(actionImages[2], startPos+actionImages[2].getWidth()*i, sy, null);
				startPos += actionImages[2].getWidth() * game.players[2].CardNum + Utils.changePix_X(10);
			} else {
				for (int i = 0; i < game.players[2].CardNum; ++i)
					DrawCCMj(canvas, game.players[2].Mj[i], startPos + i*sx, sy, 2);
				startPos += game.players[2].CardNum*sx + Utils.changePix_X(10);
			}
			for (int i = 0; i < game.players[2].gMjNum; ++i) {
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[0], startPos,sy, 2);
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[1], startPos+sx, sy, 2);
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[2], startPos+sx*2, sy, 2);
				if (game.players[2].gMj[i].count == 4)
					DrawCCMj(canvas, game.players[2].gMj[i].tiles[3], startPos + sx, sy-Utils.changePix_Y(11), 2);
				startPos += sx * 3+Utils.changePix_X(10);
			}
		}

		// PW
		public void DrawFlatPW(Canvas canvas) {
			int sy = changePix_Y(75, nHeight);
			int gy = changePix_Y(23, nHeight);
			changePix_X(40, nWidth);
			changePix_Y(40, nHeight);
			int sx = changePix_X(92, nWidth);
			for (int i = 0; i < game.players[3].gMjNum; ++i) {
				DrawCCMj(canvas, game.players[3].gMj[i].tiles[0], sx, sy, 3);
				DrawCCMj(canvas, game.players[3].gMj[i].tiles[1], sx, sy + gy, 3);
				DrawCCMj(canvas, game.players[3].gMj[i].tiles[2], sx, sy + gy*2, 3);
				if (game.players[3].gMj[i].count == 4)
					DrawCCMj(canvas, game.players[3].gMj[i].tiles[3], sx, sy + gy - Utils.changePix_Y(12), 3);
				// Each meld takes three tile steps plus a small gap. A fourth tile overlaps the
				// first two.
				sy += gy*3 + Utils.changePix_Y(5);
			}
			int stopPos;
			if(game.gameState == 1){
				for (int i = 0; i < game.players[3].CardNum; ++i)
					canvas.drawBitmap(actionImages[3], sx, sy + Utils.changePix_Y(15)*i, null);
				stopPos = sy + game.players[3].CardNum*Utils.changePix_Y(15) + Utils.changePix_Y(5);
			} else {
				int cardTop = sy + Utils.changePix_Y(5);
				for (int i = 0; i < game.players[3].CardNum; ++i)
					DrawCCMj(canvas, game.players[3].Mj[i], sx, cardTop + i*gy, 3);
				stopPos = cardTop + (game.players[3].CardNum-2)*gy + westTileBitmaps[0].getHeight() + Utils.changePix_Y(5);
			}
			// The winning or drawn tile is placed below the hand at stopPos, so it moves down as
			// the meld and hand counts grow.
			if (game.players[3].bhu) {
				DrawCCMj(canvas, game.players[3].humj, sx, stopPos + Utils.changePix_Y(5), 3);
			} else if(game.players[3].bHand) {
				canvas.drawBitmap(actionImages[3], sx, stopPos, null);
			}
		}


}
