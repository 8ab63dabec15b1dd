package com.melsalia.chinamj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import java.util.Timer;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	public static final int BUHUA = 4;
	public static final int PE = 1;
	public static final int PN = 2;
	public static final int PS = 0;
	public static final int PW = 3;
	public static final int TIAO = 1;
	public static final int TONG = 2;
	public static final int WAN = 0;
	public static final int ZI = 3;

	GameEngine engine;
	public int nWidth = 480;
	public int nHeight = 320;
	public int nAllLeft = 0;
	public int nAllTop = 0;
	public int mjwidth = 45;
	public int mjheight = 71;
	public static final int atnothing = 0;
	public static final int atgang = 2;
	public static final int athu = 3;
	public static final int atchi = 5;
	public static final int atdianpao = 4;
	public static final int atpeng = 1;
	Bitmap backBuffer = null;
	boolean isVisible = true;

	public String[] RoleName;
	public String[] FanName;
	public String[] HunFanName;

	boolean ready = false;
	private Context context;

	private RenderThread drawThread;
	Bitmap tableBitmap; // 背景桌面
	Bitmap dealerBitmap; // 庄家标志
	Bitmap highlightBitmap; // 高亮显示(出牌、摸牌后)
	Bitmap bannerBitmap; // 横幅
	Bitmap arrowBitmap; // 箭头(指向下家)
	Bitmap lightBitmap; // 光背(横幅底部)
	Bitmap dealerBitmap2; // 庄家标志，绿色
	Bitmap highlightBitmap2;
	Bitmap overlayBitmap;
	// ==我方手中的牌
	Bitmap[] handTileImages;
	// ==我的头像
	Bitmap[] avatarImages;
	Bitmap[] dicePointBitmaps; // 掷筛子后的点数
	Bitmap backgroundBitmap; // 背景
	Bitmap[] actionBitmaps; // 动作(碰、杠、吃、听、胡)
	Bitmap[] arrowBitmaps; // 指向三家
	Bitmap buhuaIcon; // 我方补花标志
	Bitmap cursorBitmap; // 手形指针
	Bitmap[] tileBitmaps;

	Bitmap[] digitBitmaps; // 数字(计分、剩余牌数)
	Bitmap[] actionImages;
	Bitmap[] bottomTileBitmaps;
	Bitmap[] centerTileBitmaps;
	Bitmap[] cardBitmaps;
	Bitmap[] papBitmaps;
	Bitmap[] papBitmaps2;
	Bitmap[] backTileBitmaps;
	Bitmap[] directionBitmaps;
	Bitmap[] actionIcons;
	Point2[] actionPoints;
	Game game;
	Timer frameTimer;
	BitButtonArray buttons;
	BitButton chiButton;
	BitButton pengButton;
	BitButton gangButton;
	BitButton gangButton2;
	BitButton passButton;
	BitButton cancelButton;
	BitButton readyButton;

	int fanCount = 0; // 相连的番数
	int lastY = 0, fanSkip = 0;
	int maxFanLines = 10; // 最大显示番种行数
	int selectedIndex = 0, hoverIndex = 0, pressedIndex = 0, dragIndex = 0; // 现在选择的，鼠标滑过的，鼠标按的，拖动的
	int chiIndex = 0, pengIndex = 0; // 指向要吃碰的那张牌
	int baseY = 50; // 胡牌番种点的基准
	int baseX = 12; // 胡牌番种点的基准
	boolean animating = true; 	// 是否在动画	
	int discardLimit = 35;

	char[] charBuffer;

	private boolean diceWaitFlag = true; // 确定是否可以掷筛子了
	private boolean diceShownFlag = false; // 或可以显示筛子点数
	boolean actionPending = false; // action为吃碰时(对方打出手里有的牌)
	boolean huPending = false;
	boolean concealedKongReady = false; // 为摸暗杠和补杠时
	boolean showGangHint = false; // 还可以再杠牌时，出现杠和过的按钮
	boolean actionShown = false;

	private boolean[] seatTing = new boolean[4];
	private int[] cacheInts = new int[4];

	int[] scoresBefore;
	int[] scoresAfter;
	
	
	public GameView(Context context, GameEngine ge) {
		super(context);
		this.context = context;
		engine = ge;
		if (engine!=null)
		    engine.setGameView(this);
		getHolder().addCallback(this); // SurfaceView在创建时需要增加回调来监视图像
		
		// Pick the design resolution by screen width and centre it; e.g. 1920x1080 gives left
		// (1920-1280)/2 = 320 and top (1080-720)/2 = 180.
		nWidth = ge.screenWidth;
		nHeight = ge.screenHeight;
		if (nWidth>=1280){
			nAllLeft = (nWidth-1280)/2;
			nAllTop = (nHeight-720)/2;
		}else if (nWidth>=960){
			nAllLeft = (nWidth-960)/2;
			nAllTop = (nHeight-640)/2;
		}else if (nWidth>=800){			
			nAllLeft = (nWidth-800)/2;
			nAllTop = (nHeight-480)/2;
		}else{	
			nAllLeft = (nWidth-480)/2;
			nAllTop = (nHeight-320)/2;
		}
		// A screen shorter than the chosen design height would give a negative offset; e.g.
		// 854x480 uses 800x480, so left 27 and top 0.
		if (nAllTop<0)nAllTop=0;
		if (nAllLeft<0)nAllLeft=0;
		TLog.e("screeninfo"," nAlltop nallleft nheight nwidht:"+nAllTop+","+nAllLeft+","+nHeight+","+nWidth);
		
		
		InitBitmap();
		game 			= new Game();
		charBuffer 		= new char[2000]; 
		scoresBefore 	= new int[52];
		scoresAfter 	= new int[52];

		RoleName = new String[12];
		RoleName[0] = "小静";
		RoleName[1] = "小美";
		RoleName[2] = "甜甜";
		RoleName[3] = "阿花";
		RoleName[4] = "阿梅";
		RoleName[5] = "兔兔";

		RoleName[6] = "洛铮";
		RoleName[7] = "阿酷";
		RoleName[8] = "眼镜仔";
		RoleName[9] = "小白";
		RoleName[10] = "阿飞";
		RoleName[11] = "南宫";

		FanName = new String[89];
		FanName[0] = "";
		FanName[1] = "大四喜";
		FanName[2] = "大三元";
		FanName[3] = "绿一色";
		FanName[4] = "九莲宝灯";
		FanName[5] = "四杠";
		FanName[6] = "连七对";
		FanName[7] = "十三幺";
		FanName[8] = "清幺九";
		FanName[9] = "小四喜";
		FanName[10] = "小三元";
		FanName[11] = "字一色";
		FanName[12] = "四暗刻";
		FanName[13] = "一色双龙会";
		FanName[14] = "一色四同顺";
		FanName[15] = "一色四节高";
		FanName[16] = "一色四步高";
		FanName[17] = "三杠";
		FanName[18] = "混幺九";
		FanName[19] = "七对";
		FanName[20] = "七星不靠";
		FanName[21] = "全双刻";
		FanName[22] = "清一色";
		FanName[23] = "一色三同顺";
		FanName[24] = "一色三节高";
		FanName[25] = "全大";
		FanName[26] = "全中";
		FanName[27] = "全小";
		FanName[28] = "清龙";
		FanName[29] = "三色双龙会";
		FanName[30] = "一色三步高";
		FanName[31] = "全带五";
		FanName[32] = "三同刻";
		FanName[33] = "三暗刻";
		FanName[34] = "全不靠";
		FanName[35] = "组合龙";
		FanName[36] = "大于五";
		FanName[37] = "小于五";
		FanName[38] = "三风刻";
		FanName[39] = "花龙";
		FanName[40] = "推不倒";
		FanName[41] = "三色三同顺";
		FanName[42] = "三色三节高";
		FanName[43] = "无番和";
		FanName[44] = "妙手回春";
		FanName[45] = "海底捞月";
		FanName[46] = "杠上开花";
		FanName[47] = "抢杠和";
		FanName[48] = "碰碰和";
		FanName[49] = "混一色";
		FanName[50] = "三色三步高";
		FanName[51] = "五门齐";
		FanName[52] = "全求人";
		FanName[53] = "双暗杠";
		FanName[54] = "双箭刻";
		FanName[55] = "全带幺";
		FanName[56] = "不求人";
		FanName[57] = "双明杠";
		FanName[58] = "和绝张";
		FanName[59] = "箭刻";
		FanName[60] = "圈风刻";
		FanName[61] = "门风刻";
		FanName[62] = "门前清";
		FanName[63] = "平和";
		FanName[64] = "四归一";
		FanName[65] = "双同刻";
		FanName[66] = "双暗刻";
		FanName[67] = "暗杠";
		FanName[68] = "断幺";
		FanName[69] = "一般高";
		FanName[70] = "喜相逢";
		FanName[71] = "连六";
		FanName[72] = "老少副";
		FanName[73] = "幺九刻";
		FanName[74] = "明杠";
		FanName[75] = "缺一门";
		FanName[76] = "无字";
		FanName[77] = "边张";
		FanName[78] = "坎张";
		FanName[79] = "单钓将";
		FanName[80] = "自摸";
		FanName[81] = "花牌";
		FanName[82] = "天和";
		FanName[83] = "地和";
		FanName[84] = "人和";
		FanName[85] = "四方大发财";
		FanName[86] = "二五八将";
		FanName[87] = "幺九头";
		FanName[88] = "听牌";

		HunFanName = new String[10];
		HunFanName[0] = "";
		HunFanName[1] = "混四节";
		HunFanName[2] = "混四步";
		HunFanName[3] = "混三节";
		HunFanName[4] = "混三步";
		HunFanName[5] = "无混";
		HunFanName[6] = "混龙";
		HunFanName[7] = "立直"; // 混牌种类

		// Seat names come from the role ids first; a logged-in session overwrites them with the
		// engine's player names below.
		for (int i = 0; i < 4; i++) {
			game.players[i].name = RoleName[engine.roleIds[i]];
			seatTing[i] = false;
			cacheInts[i] = 0;
		}

		if (this.engine.loggedIn) {
			for (int i = 0; i < 4; i++) {
				game.players[i].name = this.engine.playerNames[i];
				seatTing[i] = false;
				cacheInts[i] = 0;
			}
			buttons.GetButton(5).Visibled = true;
		} else {
			MjPlayer p1 = game.players[1];
			MjPlayer p2 = game.players[2];
			MjPlayer p3 = game.players[3];
			MjPlayer p4 = game.players[0];
			// Offline play starts all four seats at 10000.
			p4.score = p3.score = p2.score = p1.score = 10000;

			engine.newgame(this.context.getPackageName().toCharArray());
			engine.getmessage();
			if (engine.paused == false) { // 正常开始游戏
				GetGameInfo();
				playActionSounds();
			} else { // 恢复游戏

				// Resume only when a saved record exists; loadgame must run before GetGameInfo so
				// the restored state is what gets read.
				if (engine.haverec() == 1) {
					engine.loadgame();
					GetGameInfo();
					playActionSounds();
					GetPlayerScore();
					// Copy the saved ting flags so later sound passes do not announce ting again
					// for seats already in ting.
					for (int i = 0; i < 4; i++) {
						seatTing[i] = game.players[i].bting;
					}
					// The saved game also restores which role sits in each seat; only the first
					// four chars of the shared buffer are used.
					engine.getplayerid(charBuffer);
					for (int i = 0; i < 4; i++) {
						engine.roleIds[i] = charBuffer[i];
						this.engine.roleIds[i] = charBuffer[i];
					}
				}
			}		
		}
		
		// Runs last because the resume path above may have rewritten roleIds.
		newavatar();
	}

	/**
	 * 播放四家动作的相应音效
	 */
	private void playActionSounds() {
		int nUserVoiceType;
		boolean bAnyVoice = false;
		
		MjTile mj= new MjTile();
		
		for (int i = 0; i < 4; i++) {
			// Role ids 0-5 use one voice set and 6 and up use the other; every sound below has one
			// sample id per set.
			if (engine.roleIds[i]<6) nUserVoiceType = 0; else nUserVoiceType = 1;
		
			if (game.players[i].bDrawPlay){
				 mj.suit 	= game.players[i].PlayedMj.suit;
				 mj.value 	= game.players[i].PlayedMj.value;
				 if (nUserVoiceType!=0)
				 {
					 zhenrenyuyin(mj.suit,mj.value,true);
					 bAnyVoice = true;
				 }
				 else {
					zhenrenyuyin(mj.suit,mj.value,false);
					bAnyVoice = true;
				}	 					
			}
						
			// bAnyVoice turns true only once a seat at or before i in loop order has bDrawPlay, so
			// ting, chi, peng and gang sounds need a discard this pass; hu and flower sounds do
			// not check it.
			if (game.players[i].bting && !seatTing[i] && engine.active && bAnyVoice) {
				// Marking the seat here keeps ting announced once per seat.
				seatTing[i] = true;
				if (nUserVoiceType!=0){
					MelsaliaApplication.getInstance().soundPool.play(109);
				}else{
					MelsaliaApplication.getInstance().soundPool.play(68);
				}			
			}
			if (game.players[i].action == atchi && engine.active && bAnyVoice) {
				if (nUserVoiceType!=0)
					MelsaliaApplication.getInstance().soundPool.play(113);
				else
					MelsaliaApplication.getInstance().soundPool.play(72);
			}
			
			
			
			if (game.players[i].action == atpeng && engine.active && bAnyVoice) {
				if (nUserVoiceType!=0)
					MelsaliaApplication.getInstance().soundPool.play(108);
				else
					MelsaliaApplication.getInstance().soundPool.play(67);
			}
			
			if (game.players[i].action == atgang && engine.active && bAnyVoice) {
				if (nUserVoiceType!=0)
					MelsaliaApplication.getInstance().soundPool.play(110);
				else
					MelsaliaApplication.getInstance().soundPool.play(69);
			}
			
			if (game.players[i].bhu || game.players[i].action == athu) {
				if (engine.active)					
					if (nUserVoiceType!=0)
						MelsaliaApplication.getInstance().soundPool.play(111);
					else
						MelsaliaApplication.getInstance().soundPool.play(70);							
			}

			if (game.players[i].HandMj.suit == 4) {
				TLog.e("buhua",i+"抓到补花了");
			}

			if (game.players[i].bHand && game.players[i].HandMj.suit == 4) {
				if (engine.active)
                if (nUserVoiceType!=0)
					MelsaliaApplication.getInstance().soundPool.play(112);
                else 
					MelsaliaApplication.getInstance().soundPool.play(71);

			}
		}
	}

	public boolean ChooseMj(int x, int y) // x,y为鼠标位置
	{
		boolean edted = false;

		// The hand is right-aligned to the 800-wide design with one extra tile slot and a 20px gap
		// on the right for the drawn tile; e.g. 13 tiles, 45px wide, unscaled: 800-585-45-20 =
		// 150, so the hand spans 150-735 and the drawn tile 755-800.
		int mjStartX = changePix_X(800) - mjwidth * game.players[0].CardNum - mjwidth - this.changePix_X(20);

		int mjStartY = this.changePix_Y(480) - mjheight - this.changePix_Y(10);

		// Picking needs game.gameOver true and the second gang button hidden, unless a concealed
		// or added kong is pending.
		if ((!gangButton2.Visibled || concealedKongReady) && game.gameOver && (y >= mjStartY) && (y <= mjStartY + mjheight) && (x >= mjStartX)) {
			if (x <= mjStartX + mjwidth * game.players[0].CardNum) {
				int mj = (x - mjStartX) / mjwidth;
				// The touched tile is copied into PlayedMj even when its m_bEnabled entry is
				// false; the return value says whether it may be played.
				CopyMj(game.players[0].PlayedMj, game.players[0].Mj[mj]);
				edted = game.players[0].m_bEnabled[mj];
			} else if (game.players[0].bHand
					&& x >= changePix_X(800) - mjwidth
					&& x <= changePix_X(800)) { // I have a hand card
				CopyMj(game.players[0].PlayedMj, game.players[0].HandMj);
				// The drawn tile's enable flag sits just past the hand, at index CardNum.
				edted = game.players[0].m_bEnabled[game.players[0].CardNum];
			}
		}

		return edted;
	}

	public void CopyMj(MjTile mj1, MjTile mj2) {
		mj1.value = mj2.value;
		mj1.suit = mj2.suit;
	}

	public void DrawCCMj(Canvas canvas, MjTile mj, int x, int y, int direct) {
		int idx, mjType;
		boolean valid;

		valid = (mj.suit == 0 && mj.value == 0) ? false : true;
		if (valid) {
			switch (mj.suit) {
			case 1:
				mjType = 9;
				break;
			case 2:
				mjType = 18;
				break;
			case 3:
				mjType = 27;
				break;
			case 4:
				mjType = 34;
				break;
			default:
				mjType = 0;
				break;
			}
			// Index = suit base + value - 1: WAN 0-8, TIAO 9-17, TONG 18-26, ZI 27-33; BUHUA
			// starts at 34, so flowers fall outside the 34 images and are not drawn.
			idx = mjType + (mj.value - 1);
		} else {
			idx = 1;
		}
		if (idx >= 0 && idx < 34) {
			// direct picks the image set; values outside 0-3 draw nothing.
			switch (direct) {
			case 0:
				canvas.drawBitmap(bottomTileBitmaps[idx], x, y, null);
				break;
			case 1:
				canvas.drawBitmap(backTileBitmaps[idx], x, y, null);
				break;
			case 2:
				canvas.drawBitmap(cardBitmaps[idx], x, y, null);
				break;
			case 3:
				canvas.drawBitmap(centerTileBitmaps[idx], x, y, null);
				break;
			default:
				break;
			}
		}
	}

	public void DrawCCMjNull(Canvas canvas, MjTile mj, int x, int y, int direct) {
		int idx, mjType;
		boolean valid;

		valid = (mj.suit == 0 && mj.value == 0) ? false : true;
		if (valid) {
			switch (mj.suit) {
			case 0:
				mjType = 0;
				break;
			case 1:
				mjType = 9;
				break;
			case 2:
				mjType = 18;
				break;
			case 3:
				mjType = 27;
				break;
			case 4:
				mjType = 34;
				break;
			default:
				mjType = 0;
				break;
			}
			idx = mjType + (mj.value - 1);
		} else {
			idx = 1;
		}

		if (idx < 0 || idx >= 34)
			return;
		// save/restore keeps the clip from leaking into later drawing on the same canvas.
		canvas.save();
		switch (direct) {
		case 0:
			// Sets 0 and 1 lose their bottom changePix_Y(14) rows; the clip size comes from image
			// 0, so every image in a set must share its size.
			canvas.clipRect(x, y, x + bottomTileBitmaps[0].getWidth(), y + bottomTileBitmaps[0].getHeight() - changePix_Y(14));
			canvas.drawBitmap(bottomTileBitmaps[idx], x, y, null);
			break;
		case 1:
			canvas.clipRect(x, y, x + backTileBitmaps[0].getWidth(), y + backTileBitmaps[0].getHeight() - changePix_Y(14));
			canvas.drawBitmap(backTileBitmaps[idx], x, y, null);
			break;
		case 2:
			canvas.clipRect(x, y, x + cardBitmaps[0].getWidth(), y + cardBitmaps[0].getHeight());
			canvas.drawBitmap(cardBitmaps[idx], x, y, null);
			break;
		case 3:
			canvas.clipRect(x, y, x + centerTileBitmaps[0].getWidth(), y + centerTileBitmaps[0].getHeight());
			canvas.drawBitmap(centerTileBitmaps[idx], x, y, null);
			break;
		default:
			break;
		}
		canvas.restore();
	}

	public void DrawCCMjNullH(Canvas canvas, MjTile mj, int x, int y, int direct) {
		int idx, mjType;
		boolean valid;

		valid = (mj.suit == 0 && mj.value == 0) ? false : true;
		if (valid) {
			switch (mj.suit) {
			case 0:
				mjType = 0;
				break;
			case 1:
				mjType = 9;
				break;
			case 2:
				mjType = 18;
				break;
			case 3:
				mjType = 27;
				break;
			case 4:
				mjType = 34;
				break;
			default:
				mjType = 0;
				break;
			}
			idx = mjType + (mj.value - 1);
		} else {
			idx = 1;
		}

		if (idx < 0 || idx >= 34)
			return;
		canvas.save();
		switch (direct) {
		case 0:
			// Same as DrawCCMjNull, but the cut is a fixed 20px, not scaled to the screen.
			canvas.clipRect(x, y, x + bottomTileBitmaps[0].getWidth(), y + bottomTileBitmaps[0].getHeight() - 20);
			canvas.drawBitmap(bottomTileBitmaps[idx], x, y, null);
			break;
		case 1:
			canvas.clipRect(x, y, x + backTileBitmaps[0].getWidth(), y + backTileBitmaps[0].getHeight() - 20);
			canvas.drawBitmap(backTileBitmaps[idx], x, y, null);
			break;
		case 2:
			canvas.clipRect(x, y, x + cardBitmaps[0].getWidth(), y + cardBitmaps[0].getHeight());
			canvas.drawBitmap(cardBitmaps[idx], x, y, null);
			break;
		case 3:
			canvas.clipRect(x, y, x + centerTileBitmaps[0].getWidth(), y + centerTileBitmaps[0].getHeight());
			canvas.drawBitmap(centerTileBitmaps[idx], x, y, null);
			break;
		default:
			break;
		}
		canvas.restore();
	}

	public void DrawCCMjNullM(Canvas canvas, MjTile mj, int x, int y, int direct) {
		int idx, mjType;
		boolean valid;

		valid = (mj.suit == 0 && mj.value == 0) ? false : true;
		if (valid) {
			switch (mj.suit) {
			case 0:
				mjType = 0;
				break;
			case 1:
				mjType = 9;
				break;
			case 2:
				mjType = 18;
				break;
			default:
				mjType = 0;
				break;
			}
			idx = mjType + (mj.value - 1);
		} else {
			idx = 1;
		}

		// Only suits 0-2 are mapped here; honours and flowers give index 27 or more and are
		// skipped.
		if (idx < 0 || idx >= 27)
			return; // suit =3时 不排除
		canvas.save();
		switch (direct) {
		case 0:
			// Fixed, unscaled cuts: 14px on the bottom set, 13px on the back set.
			canvas.clipRect(x, y, x + bottomTileBitmaps[0].getWidth(), y + bottomTileBitmaps[0].getHeight() - 14);
			canvas.drawBitmap(bottomTileBitmaps[idx], x, y, null);
			break;
		case 1:
			canvas.clipRect(x, y, x + backTileBitmaps[0].getWidth(), y + backTileBitmaps[0].getHeight() - 13);
			canvas.drawBitmap(backTileBitmaps[idx], x, y, null);
			break;
		case 2:
			canvas.clipRect(x, y, x + cardBitmaps[0].getWidth(), y + cardBitmaps[0].getHeight());
			canvas.drawBitmap(cardBitmaps[idx], x, y, null);
			break;
		case 3:
			canvas.clipRect(x, y, x + centerTileBitmaps[0].getWidth(), y + centerTileBitmaps[0].getHeight());
			canvas.drawBitmap(centerTileBitmaps[idx], x, y, null);
			break;
		default:
			break;
		}
		canvas.restore();
	}

}
