package com.melsalia.chinamj;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

/**
 * This view draws the mahjong table onto a SurfaceView. The H, M and Pad variants use fixed pixel
 * offsets from nAllLeft and nAllTop for their screen sizes. The other methods scale an 800x480
 * layout through changePix_X and changePix_Y.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	boolean ready;
	
	Game game;
	private int[] cacheInts;
	char[] charBuffer;
	
	// 全局场景基址与单元尺寸
	public int nAllLeft;    // 场景左起始位置
	public int nAllTop;   // 场景顶起始位置
	public int nWidth;  // 当前屏幕实际宽度	
	public int nHeight; // 当前屏幕实际高度
	
	public int mjwidth;
	public int mjheight;
	
	// 资源管理
	Bitmap[] avatarImages;
	Bitmap[] actionImages;
	Bitmap tableBitmap;
	Bitmap[] backTileBitmaps;
	Bitmap[] bottomTileBitmaps;
	Bitmap dealerBitmap;
	Bitmap juShouBitmap;
	Bitmap[] tileBitmaps;
	Bitmap[] digitBitmaps;
	
	boolean isVisible;
	GameEngine engine;
	public String[] RoleName;
	public String[] FanName;
	public String[] HunFanName;
	
	boolean animating;
	boolean selecting;
	
	/**
	 * This draws seat 3's sets and hand as a vertical column, top to bottom.
	 */
	public void DrawFlatPWH(Canvas cs)
	{
		// 3号位的牌
		int tl = nAllTop+88, tx = nAllLeft+100, tt;
		tx=tx-10-20;//左右位移
		
		// In gameState 2 the column starts 10 pixels higher.
		tt =  game.gameState == 2 ? tl - 10:tl ;
		for (int i = 0; i < game.players[3].gMjNum; i++) {
			DrawCCMj(cs,game.players[3].gMj[i].tiles[0], tx, tt, 3);
			DrawCCMj(cs,game.players[3].gMj[i].tiles[1], tx, tt+30, 3);
			DrawCCMj(cs,game.players[3].gMj[i].tiles[2],tx, tt+60, 3);
			// A fourth tile is drawn over the middle tile, 10 pixels higher, so a four-tile set
			// takes no more space than three.
			if(game.players[3].gMj[i].count == 4) DrawCCMj(cs,game.players[3].gMj[i].tiles[3], tx, tt+30-10, 3);
			tt += 90+5;
		}
		int thu = tt;
		// In gameState 1 the hand is drawn with actionImages[3] at a 23-pixel step. Otherwise the
		// real tiles are drawn at a 30-pixel step.
		if( game.gameState == 1 )
		{
			for(int i=0;i<game.players[3].CardNum;++i)
			{
				cs.drawBitmap(actionImages[3], tx, thu+i*23, null);
			}
			thu += game.players[3].CardNum*23+5;
		}
		else
		{
			thu += 10;
			for(int i=0;i<game.players[3].CardNum;++i)
			{
				DrawCCMj(cs,game.players[3].Mj[i], tx, thu+i*30, 3);
			}
			// thu ends at the bottom edge of the last face-up tile: (CardNum-1) steps plus one
			// full tile height.
			thu += (game.players[3].CardNum-1)*30+backTileBitmaps[0].getHeight();
		}
		
		// A winning tile takes priority over the held-tile image.
		if( game.players[3].bhu ) DrawCCMj(cs,game.players[3].lastTileMj, tx, thu+3, 3);
		else if( game.players[3].bHand )
		{
			cs.drawBitmap(actionImages[3], tx, thu, null);
		}
	}
	/**
	 * This is the same column as DrawFlatPWH with smaller steps: 16 per tile, 48 plus 5 per set.
	 */
	public void DrawFlatPWM(Canvas cs)
	{
		// 3号位的牌
		int tl = nAllTop+35+20, tx = nAllLeft+48, tt;
		tt =  tl ;
		for (int i = 0; i < game.players[3].gMjNum; i++) {
			DrawCCMj(cs,game.players[3].gMj[i].tiles[0], tx, tt, 3);
			DrawCCMj(cs,game.players[3].gMj[i].tiles[1], tx, tt+16, 3);
			DrawCCMj(cs,game.players[3].gMj[i].tiles[2],tx, tt+32, 3);
			if(game.players[3].gMj[i].count == 4) DrawCCMj(cs,game.players[3].gMj[i].tiles[3], tx, tt+16-10, 3);
			tt += 48+5;
		}
		int thu = tt;
		if( game.gameState == 1 )
		{
			for(int i=0;i<game.players[3].CardNum;++i)
			{
				cs.drawBitmap(actionImages[3], tx, thu+i*12, null);
			}
			thu += game.players[3].CardNum*12+6;
		}
		else
		{
			thu += 5;
			for(int i=0;i<game.players[3].CardNum;++i)
			{
				DrawCCMj(cs,game.players[3].Mj[i], tx, thu+i*16, 3);
			}
			thu += (game.players[3].CardNum-1)*16+backTileBitmaps[0].getHeight();
		}
		
		if( game.players[3].bhu ) DrawCCMj(cs,game.players[3].lastTileMj, tx, thu+5, 3);
		else if( game.players[3].bHand )
		{
			cs.drawBitmap(actionImages[3], tx, thu+5, null);
		}
	}
	/**
	 * This is the same column as DrawFlatPWH with larger offsets and 10-pixel gaps between sets.
	 */
	public void DrawFlatPWPad(Canvas cs)
	{
		// 3号位的牌(Pad)
		int tl = nAllTop+120, tx = nAllLeft+150, tt;
		tt =  tl ;
		for (int i = 0; i < game.players[3].gMjNum; i++) {
			DrawCCMj(cs,game.players[3].gMj[i].tiles[0], tx, tt, 3);
			DrawCCMj(cs,game.players[3].gMj[i].tiles[1], tx, tt+30, 3);
			DrawCCMj(cs,game.players[3].gMj[i].tiles[2],tx, tt+60, 3);
			if(game.players[3].gMj[i].count == 4) DrawCCMj(cs,game.players[3].gMj[i].tiles[3], tx, tt+30-10, 3);
			tt += 90+10;
		}
		int thu = tt;
		if( game.gameState == 1 )
		{
			
			for(int i=0;i<game.players[3].CardNum;++i)
			{
				cs.drawBitmap(actionImages[3], tx, thu+i*23, null);
			}
			thu += game.players[3].CardNum*23+10;
		}
		else
		{
			thu += 10;
			for(int i=0;i<game.players[3].CardNum;++i)
			{
				DrawCCMj(cs,game.players[3].Mj[i], tx, thu+i*30, 3);
			}
			thu += (game.players[3].CardNum-1)*30+backTileBitmaps[0].getHeight();
		}
		
		if( game.players[3].bhu ) DrawCCMj(cs,game.players[3].lastTileMj, tx, thu+3, 3);
		else if( game.players[3].bHand )
		{
			cs.drawBitmap(actionImages[3], tx, thu, null);
		}
	}
	
	public void DrawJuShou(Canvas cs)
	{
		// Nothing is drawn unless the engine is logged in.
		if( !engine.loggedIn ) return;
		
		int tl = 0, tt;
		
		// The marker shows only for seated players who can win, and never in gameState 1.
		if( game.players[0].canHu&&game.players[0].isSeatReady&& game.gameState != 1 )
		{
			tl = (nWidth - juShouBitmap.getWidth())/2;
			tt = 0;
			tt += nHeight - juShouBitmap.getHeight()-mjheight -changePix_Y(10);
			cs.drawBitmap(juShouBitmap, tl, tt, null);
		}
		if( game.players[1].canHu&&game.players[1].isSeatReady&& game.gameState != 1 )
		{
			tl = nWidth - juShouBitmap.getWidth()-changePix_X(85);
			tt = 0;
			tt += changePix_Y(130) + avatarImages[1].getHeight();
			cs.drawBitmap(juShouBitmap, tl, tt, null);
		}
		if( game.players[2].canHu&&game.players[2].isSeatReady&& game.gameState != 1 )
		{
			tl = (nWidth - juShouBitmap.getWidth())/2;
			tt = 0;
			tt += changePix_Y(80);
			cs.drawBitmap(juShouBitmap, tl, tt, null);
		}
		if( game.players[3].canHu&&game.players[3].isSeatReady&& game.gameState != 1 )
		{
			tl = juShouBitmap.getWidth() + changePix_X(50);
			tt = 0;
			tt += changePix_Y(130) + avatarImages[1].getHeight();
			cs.drawBitmap(juShouBitmap, tl, tt, null);
		}
	}


	public void DrawMj(Canvas cs,MjTile tilePiece, int lx, int ly, int bStart)
	{ 
		int n = 0, p = ( (tilePiece.suit==0&&tilePiece.value==0) ? 0 : 1);
		if( p != 0 )
		{
			// 每种花色在牌图中的起始位置
			switch( tilePiece.suit )
			{
				case 1: n = 9; break;
				case 2: n = 18; break;
				case 3: n = 27; break;
				case 4: n = 34; break;
				default: break;
			}
			// Suit sets the start of its block in tileBitmaps and value counts from 1. Example:
			// suit 2, value 5 gives 18 + 4 = 22. Suit 0 with value 0 always maps to index 1.
			n += ((int)(tilePiece.value))-1;
		}
		else
		{
			n = 1;
		}
		// An index outside 0..41 draws nothing rather than throwing.
		if(n>=0&& n<42) cs.drawBitmap(tileBitmaps[n], lx, ly, null);
	}
	
	public void DrawNum(Canvas cs,int nNum,  int lx, int ly)
	{
		int  i, n, iMaxNum = 999999;
		
		// Negative values and values above six digits fall back to plain text, because the digit
		// bitmaps only cover 0..999999.
		if( nNum < 0 || nNum > iMaxNum )
		{
			Paint p = new Paint();
			p.setTextSize(Utils.changePix_Y(22));
			p.setAntiAlias(true);
			p.setColor(Color.rgb(0xFC, 0xDC, 0x44));
	    	cs.drawText( Integer.toString(nNum), lx, ly+Utils.changePix_Y(20), p);
			return;
		}
		
		int[] digits = new int[10];
		// 默认都为0
		for (i=0; i<10; i++)
		{
			digits[i] = 0;
		}

		// 按照数字位数进行值的获取
		
		if (nNum < iMaxNum + 1)digits[5] = nNum/100000;
		n = nNum-digits[5]*100000; 
		digits[4] = n/10000; 
		n = n-digits[4]*10000; 
		digits[3] = n/1000;
		n = n-digits[3]*1000;
		digits[2] = n/100; 
		n = n-digits[2]*100;
		digits[1] = n/10;
		n = n-digits[1]*10;	
		digits[0] = n%10;
		
		// 按照位数进行显示

		for (i=5, n=0; i>=0; i--)
		{
			// Leading zeros are skipped, but the units digit is always drawn, so 0 shows as "0". n
			// counts drawn digits and sets each x offset. Example: 1205 draws 1, 2, 0, 5 at
			// offsets 0 to 3 digit widths.
			if (digits[i]<0 || digits[i]>9 ||
				(n==0 && digits[i]==0 && i!=0)) continue;
			cs.drawBitmap(digitBitmaps[digits[i]], lx+digitBitmaps[0].getWidth()*n, ly, null);
			n++;
		}
	}
	
	public void DrawPSSelect(Canvas cs)
	{
		if( nWidth>=800 )
		{
			int tl = changePix_X(800) - mjwidth*game.players[0].CardNum- mjwidth-changePix_X(20), tx, tt = changePix_Y(480)-mjheight+0;
			if( game.players[0].bhu ) tl = nAllLeft+ (changePix_X(800)- mjwidth*game.players[0].CardNum ) ;
			for (int i = 0; i < game.players[0].CardNum; i++) 
			{
				// Only the selected tile is drawn, one tile height above the row, so it appears
				// lifted over the normal hand.
				if( selecting && game.players[0].SelectIndex == i )
				{
					tx = tl + mjwidth*i;
					DrawMj(cs,game.players[0].Mj[i], tx, tt-mjheight, 0);
				}
			}
			// SelectIndex equal to CardNum stands for HandMj, which sits at the right edge after
			// the hand.
			if( game.players[0].bHand&&selecting&&game.players[0].SelectIndex == game.players[0].CardNum )
			{
				tx = changePix_X(800)-mjwidth+0;
				DrawMj(cs,game.players[0].HandMj, tx, tt-mjheight, 0);
			}
		}
		else
		{
	    	// The layout is in 800-wide reference pixels with a 56-pixel tile pitch, scaled to the
	    	// real screen below.
	    	int tl = 800-game.players[0].CardNum*56-56-10-10+0, tx, tt = 399;
	    	tt = changePix_Y(tt, this.nHeight);
	    	tx = changePix_X(tl, nWidth);
	    	tl = changePix_X(56, this.nWidth);
	    	tt = tt-changePix_Y(81, this.nHeight);
	    	changePix_X(32, this.nWidth);
	    	changePix_Y(48, this.nHeight);
	    	for(int i=0;i<game.players[0].CardNum;++i)
	    	{
	    		if( selecting && game.players[0].SelectIndex == i )
	    		{
	    			DrawMj(cs,game.players[0].Mj[i], tx+tl*i, tt, 0);
	    		}
	    	}
	    	tx = changePix_X(800)-tl+0;
	    	if( game.players[0].bHand&&selecting&&game.players[0].SelectIndex == game.players[0].CardNum )
	    	{
	    		DrawMj(cs,game.players[0].HandMj, tx, tt, 0);
	    	}
		}
	}
	
	public void DrawPlayCurrMj(Canvas cs)
	{
		// Each seat's last discard goes at a fixed spot per seat, scaled from the 800x480 layout.
		for(int i=0;i<4;++i)
		{
			if( game.players[i].bDrawPlay )  //draw the curr
			{
				switch(i)
				{
					case 0:
					{
						int tx = changePix_X(370, nWidth), ty = changePix_Y(280, nHeight);
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 1:
					{
						int tx = changePix_X(615, nWidth), ty = changePix_Y(150, nHeight);
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 2:
					{
						int tx = changePix_X(370, nWidth), ty = changePix_Y(88, nHeight);
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 3:
					{
						int tx = changePix_X(130, nWidth), ty = changePix_Y(150, nHeight);
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
				}
			}
		}
	}
	public void DrawPlayCurrMjH(Canvas cs)
	{
		for(int i=0;i<4;++i)
		{
			if( game.players[i].bDrawPlay )  //draw the curr
			{
				switch(i)
				{
					case 0:
					{
						int tx = nAllLeft+450, ty = nAllTop+372;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 1:
					{
						int tx = nAllLeft+770, ty = nAllTop+205;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 2:
					{
						int tx = nAllLeft+450, ty = nAllTop+90+30;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 3:
					{
						int tx = nAllLeft+150, ty = nAllTop+205;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
				}
			}
		}
	}
	public void DrawPlayCurrMjM(Canvas cs)
	{
		for(int i=0;i<4;++i)
		{
			if( game.players[i].bDrawPlay )  //draw the curr
			{
				switch(i)
				{
					case 0:
					{
						int tx = nAllLeft+220, ty = nAllTop+180;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 1:
					{
						int tx = nAllLeft+370, ty = nAllTop+105;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 2:
					{
						int tx = nAllLeft+220, ty = nAllTop+30+30;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 3:
					{
						int tx = nAllLeft+70, ty = nAllTop+105;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
				}
			}
		}
	}
	
	public void DrawPlayCurrMjPad(Canvas cs)
	{
		for(int i=0;i<4;++i)
		{
			if( game.players[i].bDrawPlay )  //draw the curr
			{
				switch(i)
				{
					case 0:
					{
						int tx = nAllLeft+600, ty = nAllTop+450;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 1:
					{
						int tx = nAllLeft+1000, ty = nAllTop+250;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 2:
					{
						int tx = nAllLeft+590, ty = nAllTop+100+30;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
					case 3:
					{
						int tx = nAllLeft+190, ty = nAllTop+280;
						DrawMj(cs,game.players[i].PlayedMj, tx, ty, 0);
					}
					break;
				}
			}
		}
	}
	int fanCount;
	int lastY;
	int fanSkip;
	int maxFanLines;
	
	/**
	 * This draws the result screen only in gameState 2 while isVisible is set.
	 */
	public void DrawScore(Canvas cs)
	{
		//check to see if show
		if( game.gameState != 2 ) return;
		if( !isVisible ) return;
			
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(changePix_Y(22));
		p.setAntiAlias(true); 
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		
		//check to see who hu
		int i = 0, bId = -1, ty = 0, d=0;
		// If several players have bhu set, the highest seat index wins.
		for(i=0;i<4;++i)
		{
			if( game.players[i].bhu ) bId = i;
		}
		
		// With no winner, only dealerBitmap is shown and the score table is not drawn.
		if( bId == -1 )
		{
			cs.drawBitmap(dealerBitmap, Utils.changePix_X(0), Utils.changePix_Y(180), null);
			return;
		}
		
		cs.drawBitmap(tableBitmap, 0, 0, null);
		p.setColor(Color.WHITE);
		cs.drawText("触摸屏幕查看底牌",Utils.changePix_X(350), Utils.changePix_Y(400), p);

		p.setColor(Color.WHITE);
		cs.drawText( Integer.toString(game.players[bId].fan), changePix_X(122, nWidth)+0, changePix_Y(448, nHeight)+0, p);
		p.setColor(Color.WHITE);
		for(i=0;i<4;++i)
		{
			switch(i)
			{
				case 0: d = changePix_Y(216, nHeight)+0;break;
				case 1: d = changePix_Y(252, nHeight)+0;break;
				case 2: d = changePix_Y(290, nHeight)+0;break;
				case 3: d = changePix_Y(324, nHeight)+0;break;
			}
			d = changePix_Y(20, nHeight)+d;
			if( i == 0 )cs.drawText("我", changePix_X(370, nWidth)+0, d, p);
			else 
			{
				// When logged in, other seats show player names. Otherwise they show role names
				// chosen by roleIds.
				if( engine.loggedIn )
					cs.drawText(engine.playerNames[i], changePix_X(370)+0, d, p);
				else 
					cs.drawText(RoleName[engine.roleIds[i]], changePix_X(370)+0, d, p);
			}
			cs.drawText( Integer.toString(game.players[i].currscore), changePix_X(570)+0, d, p);
		}
		
		changePix_Y(156);
		
		MjPlayer pom = game.players[bId];
		int g, tl = changePix_X(582)+0, tt = changePix_Y(23)+0 ;
		//topright hand
		DrawCCMj(cs,pom.lastTileMj, tl, tt, 0);
		
		tl = changePix_X(45) + 0;tt = changePix_Y(96) + 0 ;
		//draw
		if( pom.buhuaCount == 0 )
		{
			for(g = 0;g<pom.gMjNum;++g)
			{
				if( pom.gMj[g].count <= 3 )
				{
					for(int f =0;f<pom.gMj[g].count;++f)
					{
						DrawCCMj(cs,pom.gMj[g].tiles[f], tl, tt, 0);
						tl += bottomTileBitmaps[0].getWidth();
					}
				}
				else
				{
					for(d=0;d<3;++d)
					{
						DrawCCMj(cs,pom.gMj[g].tiles[d], tl, tt, 0);
						tl += bottomTileBitmaps[0].getWidth();
					}
					// After three tiles, tl is past the third one. Going back two widths puts the
					// fourth tile of a four-tile set over the middle tile, raised 12 pixels.
					DrawCCMj(cs,pom.gMj[g].tiles[3], tl-bottomTileBitmaps[0].getWidth()*2, tt-changePix_Y(12), 0);
				}
				tl += changePix_X(3);
			}
			for(g=0;g<pom.CardNum;++g)
			{
				DrawCCMj(cs,pom.Mj[g], tl, tt, 0);
				tl += bottomTileBitmaps[0].getWidth();
			}
		}
		else
		{
			for(g = 0;g<pom.gMjNum;++g)
			{
				if( pom.gMj[g].count <= 3 )
				{
					for(int f =0;f<pom.gMj[g].count;++f)
					{
						DrawCCMj(cs,pom.gMj[g].tiles[f], tl, tt, 0);
						tl += bottomTileBitmaps[0].getWidth();
					}
				}
				else
				{
					for(d=0;d<3;++d)
					{
						DrawCCMj(cs,pom.gMj[g].tiles[d], tl, tt, 0);
						tl += bottomTileBitmaps[0].getWidth();
					}
					DrawCCMj(cs,pom.gMj[g].tiles[3], tl-bottomTileBitmaps[0].getWidth()*2, tt-changePix_Y(12), 0);
				}
				tl += changePix_X(3);
			}
			//draw buhua
			for(g=0;g<pom.buhuaCount;++g)
			{
				{
					if( pom.m_MaxGetMj[g].count <= 3 )
					{
						for(int f =0;f<pom.m_MaxGetMj[g].count;++f)
						{
							DrawCCMj(cs,pom.m_MaxGetMj[g].tiles[f], tl, tt, 0);
							tl += bottomTileBitmaps[0].getWidth();
						}
					}
					else
					{
						for(d=0;d<pom.m_MaxGetMj[g].count;++d)
						{
							DrawCCMj(cs,pom.m_MaxGetMj[g].tiles[d], tl, tt, 0);
							tl += bottomTileBitmaps[0].getWidth();
						}
						DrawCCMj(cs,pom.m_MaxGetMj[g].tiles[3], tl-bottomTileBitmaps[0].getWidth()*2, tt-changePix_Y(12), 0);
					}
					tl += changePix_X(3);
				}
			}
		}
		
		// This writes into the winner's tileSeen so index 81 gets a line. The flag stays set after
		// this frame.
		if(pom.m_nBuhua > 0) pom.tileSeen[81] = true;
		fanCount = 0;
		lastY = 0;
		
		ty = changePix_Y(186)+0; //show fan
		// Each set entry in 1..88 is one score line. The first fanSkip lines are skipped and at
		// most maxFanLines are drawn. fanCount and lastY carry on into the gangSeen loop, so skip
		// and limit apply to both lists as one.
		for(i=1;i<=88;++i)
		{
			if( pom.tileSeen[i] )
			{
				if( ++fanCount > fanSkip )
				{
					lastY++;
					if( lastY >= maxFanLines+1 ) break;
					cs.drawText( FanName[i], changePix_X(60)+0, ty, p);
					
					d = 0;
					// Points come from the index range: 1–7 give 88, 8–13 give 64, down to 69 and
					// above giving 1. Index 81 is overridden with the m_nBuhua count.
					if( i <= 7 ) d = 88;
					else if( i <= 13 ) d = 64;
					else if( i <= 15 ) d = 48;
					else if( i <= 18 ) d = 32;
					else if( i <= 27 ) d = 24;
					else if( i <= 33 ) d = 16;
					else if( i <= 38 ) d = 12;
					else if( i <= 47 ) d = 8;
					else if( i <= 54 ) d = 6;
					else if( i <= 58 ) d = 4;
					else if( i <= 68 ) d = 2;
					else d = 1;
					if( i == 81 ) d = pom.m_nBuhua;
					cs.drawText(Integer.toString(d), changePix_X(190)+0, ty, p);
					ty = ty + changePix_Y(25);
				}
			}
		}
		for(i=0;i<=6;++i)
		{
			if( pom.gangSeen[i] )
			{
				if( ++fanCount > fanSkip )
				{
					lastY++;
					if( lastY >= maxFanLines+1 ) break;
					cs.drawText( HunFanName[i+1], changePix_X(60)+0, ty, p);
					// Points are 6 for entry 0, 4 for entries 1–2 and 2 for entries 3–6. Names are
					// read one index higher.
					d = i==0 ? 6 : i<3 ? 4 : 2;
					cs.drawText(Integer.toString(d), changePix_X(190)+0, ty, p);
					ty = ty + changePix_Y(25);
				}
			}
		}
		
		// The message goes out once per animation because the flag is cleared right after sending.
		if( animating ) 
		{
			engine.handler.sendEmptyMessage(21);
			animating = false;
		}
	}
	
}
