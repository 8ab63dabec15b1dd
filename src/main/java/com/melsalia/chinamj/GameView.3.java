package com.melsalia.chinamj;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

/**
 * Surface view that draws every seat's discards and seat 1's hand and melds. Each layout has its
 * own method: the base versions scale fixed coordinates with changePix, while H, M and Pad use
 * offsets from nAllLeft/nAllTop.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	// Bitmap resources
	Bitmap[] actionImages;
	Bitmap[] selfTileBitmaps;
	Bitmap[] cardBitmaps;
	Bitmap[] seat2TileBitmaps;
	Bitmap[] seat3TileBitmaps;

	public int nWidth;
	public int nHeight;
	public int nAllLeft;
	public int nAllTop;
	int baseY;
	int baseX;
	int discardLimit;

	// Game logic
	Game game;

	// Tile position buffers (reused every frame)
	int[] scoresBefore;
	/**
	 * scoresBefore holds X and scoresAfter holds Y. Both must be at least as long as the largest
	 * GivedMjNum of seat 0 or seat 1.
	 */
	int[] scoresAfter;

	// 打出的牌
	public void DrawFlatGived(Canvas canvas) {
		int i, HH, D, D1, D2;
		HH = 11;
		D = 235 + baseX;
		D2 = D1 = D - 20;


		int X = D1;
		int X1, Y1;
		int Y = 333;
		int H = 11;
		X = changePix_X(X, nWidth);
		X1 = changePix_X(D2, nWidth);
		Y = changePix_Y(Y, nHeight);
		int x = changePix_X(32, nWidth);
		int y = changePix_Y(48, nHeight);
		for (i = 0; i < game.players[0].GivedMjNum; i++) {
			// 换行，每行比上一行少两张
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				Y -= y - changePix_Y(10, nHeight);
				// A shorter row starts one tile right of the previous row's start, which centres
				// it over the row two tiles wider. Once rows are single tiles, X is kept, so they
				// stack in one column.
				if (H > 0)
					X = X1 + x;
				X1 = X;
			} else if (i != 0)
				X += x;
			scoresBefore[i] = X;
			scoresAfter[i] = Y;
		}
		// Positions are buffered first so that tiles can be drawn back to front. Lower indices are
		// painted last and sit on top where rows overlap.
		for (i = game.players[0].GivedMjNum - 1; i >= 0; i--)// 绘制的是自己
		{
			X = scoresBefore[i];
			Y = scoresAfter[i];
			DrawCCMj(canvas, game.players[0].GivedMj[i], X, Y, 0);
		}
		// 下面绘制玩家2
		X = baseX + 500;
		X1 = baseX + 500;
		H = 11;
		Y = changePix_Y(121, nHeight);
		X = changePix_X(X + 40, nWidth);
		X1 = changePix_X(X1 + 40, nWidth);
		x = changePix_X(32, nWidth);
		y = changePix_Y(48, nHeight);
		HH = 11;
		for (i = 0; i < game.players[2].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				Y += y - changePix_Y(10, nHeight);
				// Each new row starts one tile left of the previous start. There is no H > 0 check
				// here, so single-tile rows keep stepping left.
				X = X1 - x;
				X1 = X;
			} else if (i != 0)
				X -= x;
			DrawCCMj(canvas, game.players[2].GivedMj[i], X, Y, 2);
		}
		// 下面绘制玩家3
		D = baseY + 100;
		D1 = baseX + 175;
		D2 = baseX + 175;

		H = 9;
		HH = 9;
		Y = changePix_Y(D - 20, nHeight);
		Y1 = changePix_Y(D - 20, nHeight);
		X = changePix_X(D1 - 50, nWidth);
		X1 = changePix_X(D2 - 50, nWidth);
		x = changePix_X(40, nWidth);
		y = changePix_Y(40, nHeight);
		HH = 9;
		for (i = 0; i < game.players[3].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X += x;
				// A new column starts one overlap step below the previous column's start, which
				// centres the shorter column.
				Y = Y1 + (y - changePix_Y(17, nHeight));
				Y1 = Y;
			} else if (i != 0)
				Y += y - changePix_Y(17, nHeight);
			DrawCCMj(canvas, game.players[3].GivedMj[i], X, Y, 3);
		}

		// 下面绘制玩家1
		HH = H = 9;
		D = baseY + 255 - 10;
		D1 = baseX + 570;
		D2 = baseX + 570;
		X = changePix_X(D1 + 50);
		X1 = changePix_X(D2 + 50);
		Y = changePix_Y(D + 20);
		Y1 = changePix_Y(D + 20);
		for (i = 0; i < game.players[1].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X -= cardBitmaps[0].getWidth();
				// y still holds changePix_Y(40, nHeight) from the seat 3 block above, so moving or
				// changing that block also changes this column's overlap.
				Y1 -= y - changePix_Y(17, nHeight);
				Y = Y1;
			} else if (i != 0)
				Y -= y - changePix_Y(17, nHeight);
			// The buffers are overwritten here, but seat 0 has already been drawn from them.
			scoresBefore[i] = X;
			scoresAfter[i] = Y;
		}
		for (i = game.players[1].GivedMjNum - 1; i >= 0; i--)// 绘制的是玩家1
		{
			X = scoresBefore[i];
			Y = scoresAfter[i];
			DrawCCMj(canvas, game.players[1].GivedMj[i], X, Y, 1);
		}

	}

	// 打出的牌，H 版
	public void DrawFlatGivedH(Canvas canvas) {
		int i;
		// 自己打出的牌面
		int X = 0, Y = 0, HH = 9, XX1 = 0, YY1 = 0, H = 11;
		int D = 400;
		int D1 = 311, D2 = 311;
		Y = nAllTop + D + 26 - 50;
		X = nAllLeft + D1 - 60;
		XX1 = nAllLeft + D2 - 60;
		HH = 11;
		for (i = 0; i < game.players[0].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				// Rows overlap by 20 pixels: each new row rises by one tile height minus 20.
				Y -= selfTileBitmaps[0].getHeight() - 20;
				if (H > 0)
					X = XX1 + selfTileBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X += selfTileBitmaps[0].getWidth();
			// Only the first row (indices 0 to 10) goes through DrawCCMj. Later rows use
			// DrawCCMjNullH.
			boolean ba = i >= 11;
			if (ba)
				DrawCCMjNullH(canvas, game.players[0].GivedMj[i], X, Y, 0);
			else
				DrawCCMj(canvas, game.players[0].GivedMj[i], X, Y, 0);
		}
		// 玩家2的牌面
		D = 140;
		D1 = 642;
		D2 = 642;
		Y = nAllTop + D - 20;
		X = nAllLeft + D1 + 54;
		XX1 = nAllLeft + D2 + 54;
		H = 11;
		HH = 11;
		for (i = 0; i < game.players[2].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				Y += seat2TileBitmaps[0].getHeight() - 20;
				X = XX1 - seat2TileBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X -= seat2TileBitmaps[0].getWidth();
			DrawCCMj(canvas, game.players[2].GivedMj[i], X, Y, 2);
		}

		// 玩家3的牌面
		D = 155;
		D1 = 216;
		D2 = 216;
		X = nAllLeft + D1 - 86;
		Y = nAllTop + D - 20;
		YY1 = nAllTop + D - 20;

		H = 9;
		HH = 9;
		for (i = 0; i < game.players[3].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X += seat3TileBitmaps[0].getWidth();
				YY1 += seat3TileBitmaps[0].getHeight() - 20;
				Y = YY1;
			} else if (i != 0)
				Y += seat3TileBitmaps[0].getHeight() - 20;
			DrawCCMj(canvas, game.players[3].GivedMj[i], X, Y, 3);
		}
		// 下面绘制玩家1
		D = 368;
		D1 = 730;
		D2 = 730;

		Y = nAllTop + D + 14;
		X = nAllLeft + D1 + 60;
		YY1 = nAllTop + D + 14;
		H = 9;
		HH = 9;
		for (i = 0; i < game.players[1].GivedMjNum; i++) {
			boolean B = true;
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X -= cardBitmaps[0].getWidth();
				YY1 -= cardBitmaps[0].getHeight() - 20;
				Y = YY1;
				B = false;
			} else if (i != 0) {
				Y -= cardBitmaps[0].getHeight() - 20;
			} else// ==0
				B = true;
			// Index 0 and the first tile of each new column use DrawCCMj, and every other tile
			// uses DrawCCMjNullH. The true set in the else branch is always overridden here.
			if (i == 0)
				B = false;
			if (B)
			{
				DrawCCMjNullH(canvas, game.players[1].GivedMj[i], X, Y, 1);
			} else {
				DrawCCMj(canvas, game.players[1].GivedMj[i], X, Y, 1);
			}
		}
	}

	// 打出的牌，M 版
	public void DrawFlatGivedM(Canvas canvas) {
		int i;
		// 自己打出的牌面
		int X = 0, Y = 0, HH, XX1, YY1;
		HH = XX1 = YY1 = 0;
		int H = 11;
		int D = 190 + 25;
		int D1 = 150, D2 = 150;
		Y = nAllTop + D + 17;
		X = nAllLeft + D1 - 40;
		XX1 = nAllLeft + D2 - 40;
		HH = 11;
		for (i = 0; i < game.players[0].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				Y -= selfTileBitmaps[0].getHeight() - 14;
				if (H > 0)
					X = XX1 + selfTileBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X += selfTileBitmaps[0].getWidth();
			boolean ba = i >= 11;
			if (ba)
				DrawCCMjNullM(canvas, game.players[0].GivedMj[i], X, Y, 0);
			else
				DrawCCMj(canvas, game.players[0].GivedMj[i], X, Y, 0);
		}
		// 玩家2的牌面
		D = discardLimit + 56;
		D1 = 320;
		D2 = 320;
		Y = nAllTop + D - 13;
		X = nAllLeft + D1 + 27;
		XX1 = nAllLeft + D2 + 27;
		H = 11;
		HH = H;
		for (i = 0; i < game.players[2].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				Y += seat2TileBitmaps[0].getHeight() - 14;
				X = XX1 - seat2TileBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X -= seat2TileBitmaps[0].getWidth();
			DrawCCMj(canvas, game.players[2].GivedMj[i], X, Y, 2);
		}

		// 玩家3的牌面
		D = discardLimit + 64;
		D1 = 107;
		D2 = 107;
		X = nAllLeft + D1 - 38;
		Y = nAllTop + D - 10;
		YY1 = nAllTop + D - 10;
		H = 9;
		HH = H;
		for (i = 0; i < game.players[3].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X += seat3TileBitmaps[0].getWidth();
				YY1 += seat3TileBitmaps[0].getHeight() - 13;
				Y = YY1;
			} else if (i != 0)
				Y += seat3TileBitmaps[0].getHeight() - 13;
			DrawCCMj(canvas, game.players[3].GivedMj[i], X, Y, 3);
		}
		// 下面绘制玩家1
		D = discardLimit + 170;
		D1 = 360;
		D2 = 360;
		Y = nAllTop + D + 12;
		X = nAllLeft + D1 + 15;
		YY1 = nAllTop + D + 12;
		H = 9;
		HH = 9;
		for (i = 0; i < game.players[1].GivedMjNum; i++) {
			boolean B = true;
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X -= cardBitmaps[0].getWidth();
				YY1 -= cardBitmaps[0].getHeight() - 13;
				Y = YY1;
				B = false;
			} else if (i != 0) {
				Y -= cardBitmaps[0].getHeight() - 13;
			} else// ==0
				B = true;
			if (i == 0)
				B = false;
			if (B)
			{
				DrawCCMjNullM(canvas, game.players[1].GivedMj[i], X, Y, 1);
			} else {
				DrawCCMj(canvas, game.players[1].GivedMj[i], X, Y, 1);
			}
		}
	}

	//打出的牌，平板
	public void DrawFlatGivedPad(Canvas canvas) {

		int i, X, Y, HH, X1, Y1, H;
		// 自己打出的牌面
		int D = 450;
		int D1 = 400;
		int D2 = 400;
		HH = H = 11;
		Y = nAllTop + D;
		X = nAllLeft + D1;
		X1 = nAllLeft + D2;
		for (i = 0; i < game.players[0].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				Y -= selfTileBitmaps[0].getHeight() - 14;
				if (H > 0)
					X = X1 + selfTileBitmaps[0].getWidth();
				X1 = X;
			} else if (i != 0)
				X += selfTileBitmaps[0].getWidth();
			// As in the other layouts, tiles past the first row of 11 use a separate routine, here
			// DrawCCMjNull.
			boolean ba = i >= 11;
			if (ba)
				DrawCCMjNull(canvas, game.players[0].GivedMj[i], X, Y, 0);
			else
				DrawCCMj(canvas, game.players[0].GivedMj[i], X, Y, 0);
		}
		// 玩家2的牌面
		D = 185;
		D1 = 840;
		D2 = 840;
		HH = H = 11;
		Y = nAllTop + D;
		X = nAllLeft + D1;
		X1 = nAllLeft + D2;
		for (i = 0; i < game.players[2].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				Y += seat2TileBitmaps[0].getHeight() - 14;
				X1 = X = X1 - seat2TileBitmaps[0].getWidth();
			} else if (i != 0)
				X -= seat2TileBitmaps[0].getWidth();
			DrawCCMj(canvas, game.players[2].GivedMj[i], X, Y, 2);
		}
		// 玩家3的牌面
		H = 9;
		HH = H;
		D = 176;
		Y1 = Y = nAllTop + D;
		X = nAllLeft + 260;
		for (i = 0; i < game.players[3].GivedMjNum; i++) {
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X += seat3TileBitmaps[0].getWidth();
				// Y1 and Y both move down by one overlapped tile height, so the new column starts
				// one step below the previous one.
				Y = Y1 += seat3TileBitmaps[0].getHeight() - 20;
			} else if (i != 0)
				Y += seat3TileBitmaps[0].getHeight() - 20;
			DrawCCMj(canvas, game.players[3].GivedMj[i], X, Y, 3);
		}
		// 玩家1的牌面
		D = 437;
		Y1 = Y = nAllTop + D;
		X = nAllLeft + 970;
		H = 9;
		HH = H;
		for (i = 0; i < game.players[1].GivedMjNum; i++) {
			boolean B = true;
			if (i == HH) {
				H -= 2;
				if (H <= 0)
					HH += 1;
				else
					HH += H;
				X -= cardBitmaps[0].getWidth();
				// Y1 and Y both move up by one overlapped tile height, so the new column starts
				// one step above the previous one.
				Y = Y1 -= cardBitmaps[0].getHeight() - 20;
				B = false;
			} else if (i != 0) {
				Y -= cardBitmaps[0].getHeight() - 20;
			} else
				B = true;
			if (i == 0)
				B = false;
			if (B)
			{
				DrawCCMjNullPad(canvas, game.players[1].GivedMj[i], X, Y, 1);
			} else {
				DrawCCMj(canvas, game.players[1].GivedMj[i], X, Y, 1);
			}
		}
	}

	//玩家1的手牌和副露
	public void DrawFlatPE(Canvas canvas) {
		int k, H, X, Y, YY, NUM, HH;
		int Y1, Y2, X2;
		Y1 = Y = YY = 80;
		X2 = X = 702;
		// In game state 2 the base point moves 20 up and 20 left before scaling.
		if (game.gameState == 2) {
			Y1 = Y = YY = 60;
			X2 = X = 682;
		}

		Y = changePix_Y(Y, nHeight);
		Y1 = YY = changePix_Y(23, nHeight);
		Y2 = changePix_Y(43, nHeight);
		H = changePix_Y(40, nHeight);
		X = changePix_X(X, nWidth);
		if (game.players[1].bhu) {
			Y += Utils.changePix_Y(20);
			DrawCCMj(canvas, game.players[1].humj, X, Y - YY
					- Utils.changePix_Y(5), 1);
		} else if (game.players[1].bHand)
			canvas.drawBitmap(actionImages[1], X, Y - Utils.changePix_Y(21),
					null);

		// In game state 1 the hand is drawn as actionImages[1] at a 15-pixel step instead of face
		// tiles at the YY step.
		if (game.gameState == 1) {
			for (k = 0; k < game.players[1].CardNum; k++) {
				canvas.drawBitmap(actionImages[1], X, k * Utils.changePix_Y(15) + Y, null);
			}
		} else {
			for (k = 0; k < game.players[1].CardNum; k++) {
				DrawCCMj(canvas, game.players[1].Mj[k], X, Y + k * YY, 1);
			}
		}

		// NUM is where the melds begin: past the last hand tile plus a gap.
		if (game.gameState == 1)
			NUM = Y + (game.players[1].CardNum - 1) * Utils.changePix_Y(15) + Utils.changePix_Y(26);
		else
			NUM = Y
					+ (game.players[1].CardNum - 1) * YY
					+ Utils.changePix_Y(22) + Utils.changePix_Y(5);

		if (game.gameState == 1)
			X -= changePix_X(23, nWidth);
		for (k = 0; k < game.players[1].gMjNum; k++)// 副露
		{
			HH = NUM;
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[0], X, HH, 1);
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[1], X, HH + YY, 1);
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[2], X, HH + YY * 2, 1);
			// A fourth tile is drawn over the second slot, raised by 12, so a four-tile meld takes
			// no more height than three.
			if (game.players[1].gMj[k].tileCount == 4) {
				DrawCCMj(canvas, game.players[1].gMj[k].tiles[3], X, HH + YY
						- Utils.changePix_Y(12), 1);
			}
			// Each meld advances three steps plus a 5-pixel gap, whatever its tile count.
			NUM = NUM + YY * 3 + Utils.changePix_Y(5);
		}
	}

	//玩家1的手牌和副露，H 版
	public void DrawFlatPEH(Canvas canvas) {
		int k, X, Y, NUM, HH;
		Y = nAllTop + 88;
		X = nAllLeft + 860 + 20;
		// A winning tile is drawn above the hand and pushes the hand down by 20.
		if (game.players[1].bhu) {
			Y += 20;
			DrawCCMj(canvas, game.players[1].huTile, X, Y - 38, 1);
		} else if (game.players[1].bHand)
			canvas.drawBitmap(actionImages[1], X, Y - 31, null);

		HH = Y;

		if (game.gameState == 1) {
			for (k = 0; k < game.players[1].CardNum; k++)
				canvas.drawBitmap(actionImages[1], X, k * 23 + Y, null);
			// Example: 13 backs advance HH by 13 * 23 = 299, so the melds start at Y + 304.
			HH += game.players[1].CardNum * 23;
		} else {
			HH += 10;
			for (k = 0; k < game.players[1].CardNum; k++)
			{
				DrawCCMj(canvas, game.players[1].Mj[k], X, HH + k * 30, 1);
			}
			// Example: 13 face tiles put the last one at HH + 360 (12 steps of 30). A full card
			// height is then added before the 5-pixel gap.
			HH = HH + 30 * (game.players[1].CardNum - 1)
					+ cardBitmaps[0].getHeight();
		}
		NUM = HH + 5;

		for (k = 0; k < game.players[1].gMjNum; k++)// 副露
		{
			HH = NUM;
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[0], X, HH, 1);
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[1], X, HH + 30, 1);
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[2], X, HH + 60, 1);
			if (game.players[1].gMj[k].tileCount == 4) {
				DrawCCMj(canvas, game.players[1].gMj[k].tiles[3], X, HH + 30 - 10,
						1);
			}
			NUM = NUM + 30 * 3 + 5;

		}
	}

	//玩家1的手牌和副露，M 版
	public void DrawFlatPEM(Canvas canvas) {
		int k, X, Y, NUM, HH;
		Y = nAllTop + 45 + 6;
		X = nAllLeft + 418;
		if (game.players[1].bhu) {
			Y -= 5;
			DrawCCMj(canvas, game.players[1].huTile, X, Y, 1);
			Y += cardBitmaps[0].getHeight();
		} else if (game.players[1].bHand)
			canvas.drawBitmap(actionImages[1], X, Y - 18, null);

		if (game.gameState == 1) {
			for (k = 0; k < game.players[1].CardNum; k++)
				canvas.drawBitmap(actionImages[1], X, k * 12 + Y, null);
			// The height of one back image is added after the last 12-pixel step, so the melds
			// clear it.
			Y += (game.players[1].CardNum - 1) * 12 + actionImages[1].getHeight();
		} else {
			Y += 5;
			for (k = 0; k < game.players[1].CardNum; k++)
			{
				DrawCCMj(canvas, game.players[1].Mj[k], X, Y + k * 16, 1);
			}
			Y = Y + 16 * (game.players[1].CardNum - 1)
					+ cardBitmaps[0].getHeight() + 5;
		}
		NUM = Y;
		Y = NUM;
		for (k = 0; k < game.players[1].gMjNum; k++)// 副露
		{
			HH = Y;
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[0], X, HH, 1);
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[1], X, HH + 16, 1);
			DrawCCMj(canvas, game.players[1].gMj[k].tiles[2], X, HH + 32, 1);
			if (game.players[1].gMj[k].tileCount == 4) {
				// The fourth tile sits at HH + 6, over the second tile.
				DrawCCMj(canvas, game.players[1].gMj[k].tiles[3], X, HH + 16 - 10,
						1);

			}
			Y = Y + 16 * 3 + 5;
		}
	}

}
