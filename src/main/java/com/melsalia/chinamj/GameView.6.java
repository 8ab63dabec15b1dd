package com.melsalia.chinamj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	GameEngine engine;
	Game game;
	
	public int nWidth;
	public int nHeight;
	public int nAllLeft;
	public int nAllTop;
	//skins
	Bitmap tableBitmap;
	Bitmap dealerBitmap;
	Bitmap dealerBitmap2;
	Bitmap buhuaIcon;
	Bitmap lightBitmap;
	Bitmap highlightBitmap;
	Bitmap arrowBitmap;
	
	Bitmap dicePointBitmaps[];
	Bitmap actionBitmaps[];
	
	int fanSkip;
	int maxFanLines;
	int fanCount;
	int lastY;
	
	boolean animating;
	
	boolean ready;
	private int[] intTable;
	char[] charTable;
	
	public String[] RoleName;
	public String[] FanName;
	
	/**
	 * Draws the round-end score panel for the larger layout, only while gameState is 2.
	 */
	public void DrawScoreH(Canvas canvas){
		if(game.gameState != 2)	return;	
		
		// Centres an 800x480 layout on the screen. For example, a 1280x720 screen gives nOffX 240
		// and nOffY 120.
		int nOffY = (engine.screenHeight-480)/2;
		int nOffX = (engine.screenWidth-800)/2;
		int nSx = nAllLeft + nOffX;
		int nSy = nAllTop + nOffY;
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(22);
		paint.setAntiAlias(true);
		
		// Keeps the highest-index player whose bhu is set. It stays -1 when no player has it.
		int nLoseId = -1;
		for(int i=0;i<4;++i)
		{
			if(game.players[i].bhu)	nLoseId = i;
		}
		// With no such player only dealerBitmap is shown. The fan list and the animating message
		// below are then skipped.
		if(nLoseId == -1)
		{
			canvas.drawBitmap(dealerBitmap, nSx+0, nSy+0, null);
			return;
		}
		canvas.drawBitmap(tableBitmap, nSx+0, nSy+0, null);
		canvas.drawText(Integer.toString(game.players[nLoseId].fan), nSx+112, nSy+460, paint);
		paint.setColor(Color.WHITE);
		for(int i=0;i<4;++i)
		{
			int nY = 0;
			switch(i)
			{
				case 0 :
				{
					nY = nSy + 216;
					break;
				}
				case 1 :
				{
					nY = nSy + 252;
					break;
				}
				case 2 :
				{
					nY = nSy + 290;
					break;
				}
				case 3 :
				{
					nY = nSy + 324;
					break;
				}
			}
			nY += 20;
			if(i == 0)	canvas.drawText("我", nSx+370, nY, paint);
			else	
			{
				// Seat 0 is always labelled "我". Other seats use server names when logged in,
				// otherwise RoleName indexed by roleIds.
				if(engine.loggedIn)		canvas.drawText(engine.playerNames[i], nSx+370, nY, paint);
				else 	canvas.drawText(RoleName[engine.roleIds[i]], nSx+370, nY, paint);
			}
			canvas.drawText(Integer.toString(game.players[i].currscore), nSx+570, nY, paint);
		}
		int nX = nSx + 45;
		int nY = nSy + 96;
		MjPlayer player = game.players[nLoseId];
		DrawCCMj(canvas, player.lastTileMj, nSx+567, nSy + 28, 0);
		// With no buhuaCount, fixed groups are followed by the hand tiles Mj. Otherwise the
		// m_MaxGetMj groups are drawn after gMj in place of Mj.
		if(player.buhuaCount == 0)
		{
		    for(int i=0;i<player.gMjNum;++i)
		    {
		    	// A group of more than three tiles draws its first three in a row, then draws
		    	// mj[3] raised 12 pixels over the middle tile. With tile width w starting at x, nX
		    	// is x+3w after the row, so the fourth tile lands at x+w.
		    	if(player.gMj[i].num <= 3)
		    	{
		    		for(int j=0;j<player.gMj[i].num;++j)
		    		{
		    			DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
		    			nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
			    	for(int j=0;j<3;++j)
			    	{
		        		DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
			    	}
        			DrawCCMj(canvas, player.gMj[i].mj[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	// A 3-pixel gap separates each group from the next.
		    	nX += 3;
		    }
		    
		    for(int i=0;i<player.CardNum;++i)
		    {
		    	DrawCCMj(canvas, player.Mj[i], nX, nY, 0);
		    	nX += this.bottomTileBitmaps[0].getWidth();
		    }
		}
		else
		{
			for(int i=0;i<player.gMjNum;++i)
		    {
		    	if(player.gMj[i].num <= 3)
		    	{
	    			for(int j=0;j<player.gMj[i].num;++j)
	    			{
	        			DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
	        			nX += this.bottomTileBitmaps[0].getWidth();
	    			}
		    	}
		    	else
		    	{
		    		for(int j=0;j<3;++j)
			    	{
	    			    DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
	    			    nX += this.bottomTileBitmaps[0].getWidth();
			    	}
	    			DrawCCMj(canvas, player.gMj[i].mj[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX += 3;;
		    }
			
			for(int i=0;i<player.buhuaCount;++i)
		    {
		    	if(player.m_MaxGetMj[i].num <= 3)
		    	{
		    		for(int j=0;j<player.m_MaxGetMj[i].num;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].flags;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].mj[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
		    		for(int j=0;j<player.m_MaxGetMj[i].num;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].flags;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].mj[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    		
		    		char[] flags = player.m_MaxGetMj[i].flags;
	    			DrawCCMj(canvas, player.m_MaxGetMj[i].mj[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX+=3;
		    }
		}
		// This sets a flag on the player's own state during drawing, so that the flower entry 81
		// appears in the fan list below. It stays set after the draw.
		if(player.m_nBuhua > 0)
		{
			player.tileSeen[81] = true;
		}
		
		// Fan list: walk entries 1..88 in order, skip the first fanSkip set entries as a scroll
		// offset, then draw at most maxFanLines rows. fanCount and lastY are fields, so the values
		// reached here stay readable after the draw.
		fanCount = 0;
		lastY = 0;
		nY = nSy+156+30;
		for(int i=1;i<=88;++i)
		{
			if(player.tileSeen[i])	
			{
			   fanCount ++;
			   if(fanCount > fanSkip)
			   {
			      lastY++;
			      if(lastY >= maxFanLines+1)	break;

			      canvas.drawText(this.FanName[i], nSx+60, nY, paint);
			      int nMinFan = 1;
			      // Fixed points by entry range, for example entry 30 falls in 28..33 and shows
			      // 16. Entry 81 is overridden below with the player's flower count.
			      if(i <= 7)		nMinFan = 88;
				  else if(i <= 13)	nMinFan = 64;
				  else if(i <= 15)	nMinFan = 48;
				  else if(i <= 18)	nMinFan = 32;
				  else if(i <= 27)	nMinFan = 24;
				  else if(i <= 33)	nMinFan = 16;
				  else if(i <= 38)	nMinFan = 12;
				  else if(i <= 47)	nMinFan = 8;
				  else if(i <= 54)	nMinFan = 6;
				  else if(i <= 58)	nMinFan = 4;
				  else if(i <= 68)	nMinFan = 2;
				  else				nMinFan = 1;
			      if(i == 81)	nMinFan = player.m_nBuhua;
			      canvas.drawText(Integer.toString(nMinFan), nSx+190, nY, paint);
			      nY += 25;
			   }
			}
		}
		// Message 21 is sent once per set animating flag. Clearing the flag keeps later redraws
		// from sending it again.
		if(animating)
		{
			engine.handler.sendEmptyMessage(21);
			animating = false;
		}
		return;
	}
	
	/**
	 * Same panel as DrawScoreM's larger counterpart, but placed at nAllLeft/nAllTop with no
	 * centring. It uses smaller text and tighter spacing (18 instead of 25 per fan row).
	 */
	public void DrawScoreM(Canvas canvas){
		if(game.gameState != 2)	return;		
		
		int nSx = nAllLeft + 0;
		int nSy = nAllTop + 0;
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		
		int nLoseId = -1;
		for(int i=0;i<4;++i)
		{
			if(game.players[i].bhu)	nLoseId = i;
		}
		if(nLoseId == -1)
		{
			canvas.drawBitmap(dealerBitmap, nAllLeft+0, nAllTop+0, null);
			return;
		}
		canvas.drawBitmap(tableBitmap, nAllLeft+0, nAllTop+0, null);
		canvas.drawText(Integer.toString(game.players[nLoseId].fan), nSx+53, nSy+298+10, paint);
		paint.setColor(Color.WHITE);
		for(int i=0;i<4;++i)
		{
			int nY = 0;
			switch(i)
			{
				case 0 :
				{
					nY = nSy + 143;
					break;
				}
				case 1 :
				{
					nY = nSy + 168;
					break;
				}
				case 2 :
				{
					nY = nSy + 193;
					break;
				}
				case 3 :
				{
					nY = nSy + 216;
					break;
				}
			}
			nY += 12;
			if(i == 0)	canvas.drawText("我", nSx+214, nY, paint);
			else	
			{
				if(engine.loggedIn)		canvas.drawText(engine.playerNames[i], nSx+214, nY, paint);
				else 	canvas.drawText(RoleName[engine.roleIds[i]], nSx+214, nY, paint);
			}
			canvas.drawText(Integer.toString(game.players[i].currscore), nSx+345, nY, paint);
		}
		int nX = nSx + 12;
		int nY = nSy + 59;
		MjPlayer player = game.players[nLoseId];
		DrawCCMj(canvas, player.lastTileMj, nSx+331, nSy+16, 0);
		if(player.buhuaCount == 0)
		{
		    for(int i=0;i<player.gMjNum;++i)
		    {
		    	if(player.gMj[i].num <= 3)
		    	{
		    		for(int j=0;j<player.gMj[i].num;++j)
		    		{
		    			DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
		    			nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
			    	for(int j=0;j<3;++j)
			    	{
		        		DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
			    	}
        			DrawCCMj(canvas, player.gMj[i].mj[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX += 3;
		    }
		    
		    for(int i=0;i<player.CardNum;++i)
		    {
		    	DrawCCMj(canvas, player.Mj[i], nX, nY, 0);
		    	nX += this.bottomTileBitmaps[0].getWidth();
		    }
		}
		else
		{
			for(int i=0;i<player.gMjNum;++i)
		    {
		    	if(player.gMj[i].num <= 3)
		    	{
	    			for(int j=0;j<player.gMj[i].num;++j)
	    			{
	        			DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
	        			nX += this.bottomTileBitmaps[0].getWidth();
	    			}
		    	}
		    	else
		    	{
		    		for(int j=0;j<3;++j)
			    	{
	    			    DrawCCMj(canvas, player.gMj[i].mj[j], nX, nY, 0);
	    			    nX += this.bottomTileBitmaps[0].getWidth();
			    	}
	    			DrawCCMj(canvas, player.gMj[i].mj[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX += 3;;
		    }
			
			for(int i=0;i<player.buhuaCount;++i)
		    {
		    	if(player.m_MaxGetMj[i].num <= 3)
		    	{
		    		for(int j=0;j<player.m_MaxGetMj[i].num;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].flags;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].mj[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
		    		for(int j=0;j<player.m_MaxGetMj[i].num;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].flags;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].mj[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    		
		    		char[] flags = player.m_MaxGetMj[i].flags;
	    			DrawCCMj(canvas, player.m_MaxGetMj[i].mj[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX+=3;
		    }
		}
		if(player.m_nBuhua > 0)
		{
			player.tileSeen[81] = true;
		}
		
		fanCount = 0;
		lastY = 0;
		nY = nSy+118+10;
		for(int i=1;i<=88;++i)
		{
			if(player.tileSeen[i])	
			{
			   fanCount ++;
			   if(fanCount > fanSkip)
			   {
			      lastY++;
			      if(lastY >= maxFanLines+1)	break;

			      canvas.drawText(this.FanName[i], nSx+15, nY, paint);
			      int nMinFan = 1;
			      if(i <= 7)		nMinFan = 88;
				  else if(i <= 13)	nMinFan = 64;
				  else if(i <= 15)	nMinFan = 48;
				  else if(i <= 18)	nMinFan = 32;
				  else if(i <= 27)	nMinFan = 24;
				  else if(i <= 33)	nMinFan = 16;
				  else if(i <= 38)	nMinFan = 12;
				  else if(i <= 47)	nMinFan = 8;
				  else if(i <= 54)	nMinFan = 6;
				  else if(i <= 58)	nMinFan = 4;
				  else if(i <= 68)	nMinFan = 2;
				  else				nMinFan = 1;
			      if(i == 81)	nMinFan = player.m_nBuhua;
			      canvas.drawText(Integer.toString(nMinFan), nSx+100, nY, paint);
			      nY += 18;
			   }
			}
		}
		if(animating)
		{
			engine.handler.sendEmptyMessage(21);
			animating = false;
		}
		return;
	}
	
	Bitmap[] bottomTileBitmaps;
	public void DrawText(Canvas canvas){
		// Coordinates in a reference layout, scaled below through changePix_X/changePix_Y against
		// nWidth and nHeight. Entries 0..7 are flower icon and count pairs for seats 0, 2, 1, 3 in
		// that order. Entries 12..19 are wind pairs for seats 0..3.
		int[][] a1 = new int[22][2];
		a1[0][0] = 622;
		a1[0][1] = 366;
		a1[1][0] = 658;
		a1[1][1] = 371;
		a1[2][0] = 600;
		a1[2][1] = 47;
		a1[3][0] = 636;
		a1[3][1] = 52;
		a1[4][0] = 728;
		a1[4][1] = 215;
		a1[5][0] = 764;
		a1[5][1] = 220;
		a1[6][0] = 0;
		a1[6][1] = 215;
		a1[7][0] = 36;
		a1[7][1] = 220;
		a1[8][0] = 719;
		a1[8][1] = 254;
		a1[9][0] = 730;
		a1[9][1] = 299;
		a1[10][0] = 755;
		a1[10][1] = 288;
		a1[11][0] = 719;
		a1[11][1] = 254;
		a1[12][0] = 544;
		a1[12][1] = 361;
		a1[13][0] = 588;
		a1[13][1] = 362;
		a1[14][0] = 720;
		a1[14][1] = 68;
		a1[15][0] = 764;
		a1[15][1] = 69;
		a1[16][0] = 580;
		a1[16][1] = 75;
		a1[17][0] = 624;
		a1[17][1] = 76;
		a1[18][0] = 0;
		a1[18][1] = 75;
		a1[19][0] = 44;
		a1[19][1] = 76;
		a1[20][0] = 0;
		a1[20][1] = 248;
		a1[21][0] = 43;
		a1[21][1] = 280;
		
		for(int i=0;i<22;i++)
		{
			for(int j=0;j<2;j++)
			{
				if(j==0)
					a1[i][j] = changePix_X(a1[i][j], nWidth);
				else
					a1[i][j] = changePix_Y(a1[i][j], nHeight);
			}
		}
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon, a1[0][0], a1[0][1], null);
		//打印花牌个数
		DrawNum(canvas,game.players[0].m_nBuhua, a1[1][0], a1[1][1]);
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon , a1[2][0], a1[2][1], null);
		//打印花牌个数
		DrawNum(canvas,game.players[2].m_nBuhua, a1[3][0], a1[3][1]);
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon , a1[4][0], a1[4][1], null);
		//打印花牌个数
		DrawNum(canvas,game.players[1].m_nBuhua, a1[5][0], a1[5][1]);
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon , a1[6][0], a1[6][1], null);
		//打印花牌个数
		DrawNum(canvas,game.players[3].m_nBuhua, a1[7][0], a1[7][1]);
		
		// When m_nMiniFan is 0, the light marker is drawn, and with g_bUseCaiShen also the arrow.
		// The m_CaiShen tile itself is drawn only in gameState 1 or 2.
		if(game.m_nMiniFan == 0)
		{
			canvas.drawBitmap(lightBitmap, a1[8][0], a1[8][1], null);
			if(game.g_bUseCaiShen)
			{
				canvas.drawBitmap(arrowBitmap, a1[9][0], a1[9][1], null);
				if(game.gameState == 1 ||
				   game.gameState == 2)	
				{
					DrawCCMj(canvas, game.m_CaiShen, a1[10][0], a1[10][1], 0);
				}
			}
		}
		else
		{
			canvas.drawBitmap(dealerBitmap2, a1[11][0], a1[11][1], null);
		}
		// 打印四风
		if(game.players[0].m_nQuanFeng>0 && game.players[0].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[0].m_nQuanFeng-1], a1[12][0], a1[12][1], null);
			if(game.players[0].m_nMenFeng>0 && game.players[0].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[0].m_nMenFeng-1], a1[13][0], a1[13][1], null);
			}
		}
		
		if(game.players[1].m_nQuanFeng>0 && game.players[1].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[1].m_nQuanFeng-1], a1[14][0], a1[14][1], null);
			if(game.players[1].m_nMenFeng>0 && game.players[1].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[1].m_nMenFeng-1], a1[15][0], a1[15][1], null);
			}
		}
		
		if(game.players[2].m_nQuanFeng>0 && game.players[2].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[2].m_nQuanFeng-1], a1[16][0], a1[16][1], null);
			if(game.players[2].m_nMenFeng>0 && game.players[2].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[2].m_nMenFeng-1], a1[17][0], a1[17][1], null);
			}
		}
		
		if(game.players[3].m_nQuanFeng>0 && game.players[3].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[3].m_nQuanFeng-1], a1[18][0], a1[18][1], null);
			if(game.players[3].m_nMenFeng>0 && game.players[3].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[3].m_nMenFeng-1], a1[19][0], a1[19][1], null);
			}
		}
	}
	
	/**
	 * Unscaled layout: every position is a fixed offset from nAllLeft/nAllTop.
	 */
	public void DrawTextM(Canvas canvas){
		int nSx = nAllLeft;
		int nSy = nAllTop;
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon, nSx+394, nSy+252, null);
		//打印花牌个数
		DrawNum(canvas,game.players[0].m_nBuhua, nSx+394+25, nSy+252+2);
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon, nSx+376, nSy+30, null);
		//打印花牌个数
		DrawNum(canvas,game.players[2].m_nBuhua, nSx+376+25, nSy+30+3);
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon, nSx+433, nSy+170, null);
		//打印花牌个数
		DrawNum(canvas,game.players[1].m_nBuhua, nSx+433+25, nSy+170+3);
		
		//打印花牌
		canvas.drawBitmap(buhuaIcon, nSx+0, nSy+170, null);
		//打印花牌个数
		DrawNum(canvas,game.players[3].m_nBuhua, nSx+0+25, nSy+170+3);
		
		if(game.m_nMiniFan == 0)
		{
			canvas.drawBitmap(lightBitmap, nSx+415, nSy+188, null);
			if(game.g_bUseCaiShen)
			{
				canvas.drawBitmap(arrowBitmap, nSx+430, nSy+206, null);
				DrawCCMj(canvas, game.m_CaiShen, 452, 209, 0);
			}
		}
		else
		{
			canvas.drawBitmap(dealerBitmap2, nSx+415, nSy+188, null);
		}
		
		// 打印四风
		if(game.players[0].m_nQuanFeng>0 && game.players[0].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[0].m_nQuanFeng-1], nSx+337, nSy+250, null);
			if(game.players[0].m_nMenFeng>0 && game.players[0].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[0].m_nMenFeng-1], nSx+337+31, nSy+250+3, null);
			}
		}
		
		if(game.players[1].m_nQuanFeng>0 && game.players[1].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[1].m_nQuanFeng-1], nSx+430, nSy+57, null);
			if(game.players[1].m_nMenFeng>0 && game.players[1].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[1].m_nMenFeng-1], nSx+430+31, nSy+57+3, null);
			}
		}
		
		if(game.players[2].m_nQuanFeng>0 && game.players[2].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[2].m_nQuanFeng-1], nSx+376, nSy+49, null);
			if(game.players[2].m_nMenFeng>0 && game.players[2].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[2].m_nMenFeng-1], nSx+376+31, nSy+49+3, null);
			}
		}
		
		if(game.players[3].m_nQuanFeng>0 && game.players[3].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(dicePointBitmaps[game.players[3].m_nQuanFeng-1], nSx+0, nSy+57, null);
			if(game.players[3].m_nMenFeng>0 && game.players[3].m_nMenFeng<=4)
			{
				canvas.drawBitmap(actionBitmaps[game.players[3].m_nMenFeng-1], nSx+0+31, nSy+57+3, null);
			}
		}
		
		//打印牌数
		int nCount = 0;
		// The remaining-tile count is the sum of the first 72 entries of game.tiles, so the array
		// must hold at least 72.
		for(int i=0;i<72;++i)
		{
			nCount += game.tiles[i];
		}
		DrawYuNum(canvas, nCount, nSx+22, nSy+182);
	}
	
	/**
	 * Places the ting highlight per seat at scaled positions. Seat 1 uses the left-named point and
	 * seat 3 the right-named point.
	 */
	public void DrawTing(Canvas canvas){
		int nX = changePix_X(744,nWidth);
		int nY = changePix_Y(340,nHeight);
		int nX2 = changePix_X(498,nWidth);
		int nY2 = changePix_Y(30,nHeight);
		int nLeftX = changePix_X(718,nWidth);
		int nLeftY = changePix_Y(117,nHeight);
		int nRightX = changePix_X(55,nWidth);
		int nRightY = changePix_Y(117,nHeight);
		if(game.players[0].bting)	canvas.drawBitmap(this.highlightBitmap, nX, nY, null);
		if(game.players[1].bting)	canvas.drawBitmap(this.highlightBitmap, nLeftX, nLeftY, null);
		if(game.players[2].bting)	canvas.drawBitmap(this.highlightBitmap, nX2, nY2, null);
		if(game.players[3].bting)	canvas.drawBitmap(this.highlightBitmap, nRightX, nRightY, null);
	}
	
	/**
	 * Unscaled ting highlights at fixed offsets from nAllLeft/nAllTop, one per seat whose bting is
	 * set.
	 */
	public void DrawTingH(Canvas canvas){
		int nX = nAllLeft + 926;
		int nY = nAllTop + 452;
		if(game.players[0].bting)
		{
			canvas.drawBitmap(this.highlightBitmap, nX, nY, null);
		}	
		
		nX = nAllLeft + 306;
		nY = nAllTop + 126;
		if(game.players[2].bting)
		{
			canvas.drawBitmap(this.highlightBitmap, nX, nY, null);
		}
		
		nX = nAllLeft + 866;
		nY = nAllTop + 120;		
		if(game.players[1].bting)
		{
			canvas.drawBitmap(this.highlightBitmap, nX, nY, null);
		}
		
		nX = nAllLeft + 151;
		nY = nAllTop + 120;
		if(game.players[3].bting)
		{
			canvas.drawBitmap(this.highlightBitmap, nX, nY, null);
		}
	}
}
