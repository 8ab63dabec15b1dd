package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;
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

	boolean reseating = false;
	/**
	 * 上下文
	 */
	private Context context;

	private RenderThread drawThread;
	Bitmap tableBitmap; // 结算表
	Bitmap noWinnerBitmap; // 流局画面
	Bitmap highlightBitmap; // 高亮显示(出牌、摸牌后)
	Bitmap bannerBitmap; // 横幅
	Bitmap arrowBitmap; // 箭头(指向下家)
	Bitmap lightBitmap; // 光背(横幅底部)
	Bitmap dealerBitmap; // 庄家标志，绿色
	Bitmap   tileMaskBitmap;   // 不可出的牌上的遮罩
	Bitmap overlayBitmap;
	Bitmap markerBitmap;
	// ==胡牌动画
	Bitmap[] huAnimBitmaps;
	// ==我的头像
	Bitmap[] avatarImages;
	Bitmap[] quanFengBitmaps; // 圈风
	Bitmap backgroundBitmap; // 背景
	Bitmap[] menFengBitmaps; // 门风
	Bitmap[] arrowBitmaps; // 指向三家
	Bitmap buhuaIcon; // 我方补花标志
	Bitmap digitStripBitmap; // 数字条(0-9)
	Bitmap[] tileBitmaps;

	Bitmap[] digitBitmaps; // 数字(计分、剩余牌数)
	Bitmap [] actionImages;   // 各家背面麻将
	Bitmap []bottomTileBitmaps;    // 本家的组合牌
	Bitmap[] centerTileBitmaps;
	Bitmap [] cardBitmaps;    // 对家的麻将
	Bitmap[] papBitmaps;
	Bitmap[] papBitmaps2;
	/**
	 * 位图
	 */
	Bitmap[] backTileBitmaps;
	Bitmap[] directionBitmaps;
	Bitmap[] actionIcons;
	Bitmap[] diceRollImages;
	Bitmap[] diceFaceBitmaps;
	Point2[] actionPoints;
	/**
	 * 游戏变量(一局的数据)
	 */
	Game game;
	Timer frameTimer;
	/**
	 * 按钮
	 */
	BitButtonArray buttons;
	BitButton huButton;
	/**
	 * 杠
	 */
	BitButton gangButton;
	BitButton pengButton;
	/**
	 * 过
	 */
	BitButton passButton;
	BitButton startButton;
	BitButton chiButton;
	BitButton tingButton;

	int fanCount = 0; // 相连的番数
	int lastY = 0, fanSkip = 0;
	int maxFanLines = 10; // 最大显示番种行数
	int selectedIndex = 0, tenTickCount = 0, pressedIndex = 0, secondsLeft = 0; // 现在选择的，十次计时，鼠标按的，剩余秒数
	int chiIndex = 0, tickCount = 0; // 指向要吃碰的那张牌，计时
	int baseY = 50; // 胡牌番种点的基准
	int baseX = 12; // 胡牌番种点的基准
	boolean animating = true; 	// 是否在动画	
	int discardLimit = 35;
	boolean selecting;
	int nKeyCode;
	// Cleared when the server deals a new hand (GameSocketReceiver, packet 9).
	boolean gameFinished;

	char[] charBuffer;
	private int[] intTable;
	char[] charTable;

	private boolean diceWaitFlag = true; // 确定是否可以掷筛子了
	private boolean diceShownFlag = false; // 或可以显示筛子点数
	boolean actionPending = false; // action为吃碰时(对方打出手里有的牌)
	boolean huPending = false;
	boolean concealedKongReady = false; // 为摸暗杠和补杠时
	boolean showGangHint = false; // 还可以再杠牌时，出现杠和过的按钮
	boolean actionShown = false;

	// 是否已播放听牌语音
	private boolean[] seatTing = new boolean[4];
	// 各玩家补花数
	private int[] seatBuhua = new int[4];

	int[] givedX;
	/**
	 * givedX holds X and givedY holds Y. Both must be at least as long as the largest
	 * GivedMjNum of seat 0 or seat 1.
	 */
	int[] givedY;
	
	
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
		givedX 	= new int[52];
		givedY 	= new int[52];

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
			seatBuhua[i] = 0;
		}

		if (this.engine.loggedIn) {
			for (int i = 0; i < 4; i++) {
				game.players[i].name = this.engine.playerNames[i];
				seatTing[i] = false;
				seatBuhua[i] = 0;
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
					// The saved game also restores which role sits in each seat, with its name and
					// voice; only the first four chars of the shared buffer are used.
					engine.getplayerid(charBuffer);
					for (int i = 0; i < 4; i++) {
						engine.roleIds[i] = charBuffer[i];
						this.engine.roleIds[i] = charBuffer[i];
						game.players[i].name = RoleName[engine.roleIds[i]];
					}
					GetGameInfo();
					// Copy the saved ting flags before the sounds, so ting is not announced again
					// for seats already in ting.
					for (int i = 0; i < 4; i++) {
						seatTing[i] = game.players[i].bting;
					}
					playActionSounds();
					GetPlayerScore();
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

			if (game.players[i].HandMj.suit == BUHUA) {
				TLog.e("buhua",i+"抓到补花了");
			}

			if (game.players[i].bHand && game.players[i].HandMj.suit == BUHUA) {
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
		boolean playable = false;

		// The hand is right-aligned to the 800-wide design with one extra tile slot and a 20px gap
		// on the right for the drawn tile; e.g. 13 tiles, 45px wide, unscaled: 800-585-45-20 =
		// 150, so the hand spans 150-735 and the drawn tile 755-800.
		int mjStartX = changePix_X(800) - mjwidth * game.players[0].CardNum - mjwidth - this.changePix_X(20);

		int mjStartY = this.changePix_Y(480) - mjheight - this.changePix_Y(10);

		// Picking needs game.canDiscard true and the pass button hidden, unless a concealed
		// or added kong is pending.
		if ((!passButton.Visibled || concealedKongReady) && game.canDiscard && (y >= mjStartY) && (y <= mjStartY + mjheight) && (x >= mjStartX)) {
			if (x <= mjStartX + mjwidth * game.players[0].CardNum) {
				int mj = (x - mjStartX) / mjwidth;
				// The touched tile is copied into PlayedMj even when its m_bEnabled entry is
				// false; the return value says whether it may be played.
				CopyMj(game.players[0].PlayedMj, game.players[0].Mj[mj]);
				playable = game.players[0].m_bEnabled[mj];
			} else if (game.players[0].bHand
					&& x >= changePix_X(800) - mjwidth
					&& x <= changePix_X(800)) { // I have a hand card
				CopyMj(game.players[0].PlayedMj, game.players[0].HandMj);
				// The drawn tile's enable flag sits just past the hand, at index CardNum.
				playable = game.players[0].m_bEnabled[game.players[0].CardNum];
			}
		}

		return playable;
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
			idx = -1;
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
			idx = -1;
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
			idx = -1;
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
			idx = -1;
		}

		// Only suits 0-2 are drawn here; honours and flowers give index 27 or more and are
		// skipped, as is an empty tile.
		if (idx < 0 || idx >= 27)
			return;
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

	public void DrawCCMjNullPad(Canvas canvas, MjTile tile,
			int x, int y, int posType) {
		// an empty tile draws nothing
		int num = -1;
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
			case atpeng:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atgang:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case athu:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atdianpao:
				canvas.drawBitmap(actionIcons[3], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atchi:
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
			case atpeng:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atgang:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case athu:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atdianpao:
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
			case atpeng:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atgang:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case athu:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atdianpao:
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
			case atpeng:
				canvas.drawBitmap(actionIcons[0], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atgang:
				canvas.drawBitmap(actionIcons[1], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case athu:
				canvas.drawBitmap(actionIcons[2], actionPoints[i].posX,
						actionPoints[i].posY, null);
				break;
			case atdianpao:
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
			givedX[i] = X;
			givedY[i] = Y;
		}
		// Positions are buffered first so that tiles can be drawn back to front. Lower indices are
		// painted last and sit on top where rows overlap.
		for (i = game.players[0].GivedMjNum - 1; i >= 0; i--)// 绘制的是自己
		{
			X = givedX[i];
			Y = givedY[i];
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
			givedX[i] = X;
			givedY[i] = Y;
		}
		for (i = game.players[1].GivedMjNum - 1; i >= 0; i--)// 绘制的是玩家1
		{
			X = givedX[i];
			Y = givedY[i];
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
				Y -= bottomTileBitmaps[0].getHeight() - 20;
				if (H > 0)
					X = XX1 + bottomTileBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X += bottomTileBitmaps[0].getWidth();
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
				Y += cardBitmaps[0].getHeight() - 20;
				X = XX1 - cardBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X -= cardBitmaps[0].getWidth();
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
				X += centerTileBitmaps[0].getWidth();
				YY1 += centerTileBitmaps[0].getHeight() - 20;
				Y = YY1;
			} else if (i != 0)
				Y += centerTileBitmaps[0].getHeight() - 20;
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
				Y -= bottomTileBitmaps[0].getHeight() - 14;
				if (H > 0)
					X = XX1 + bottomTileBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X += bottomTileBitmaps[0].getWidth();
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
				Y += cardBitmaps[0].getHeight() - 14;
				X = XX1 - cardBitmaps[0].getWidth();
				XX1 = X;
			} else if (i != 0)
				X -= cardBitmaps[0].getWidth();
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
				X += centerTileBitmaps[0].getWidth();
				YY1 += centerTileBitmaps[0].getHeight() - 13;
				Y = YY1;
			} else if (i != 0)
				Y += centerTileBitmaps[0].getHeight() - 13;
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
				Y -= bottomTileBitmaps[0].getHeight() - 14;
				if (H > 0)
					X = X1 + bottomTileBitmaps[0].getWidth();
				X1 = X;
			} else if (i != 0)
				X += bottomTileBitmaps[0].getWidth();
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
				Y += cardBitmaps[0].getHeight() - 14;
				X1 = X = X1 - cardBitmaps[0].getWidth();
			} else if (i != 0)
				X -= cardBitmaps[0].getWidth();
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
				X += centerTileBitmaps[0].getWidth();
				// Y1 and Y both move down by one overlapped tile height, so the new column starts
				// one step below the previous one.
				Y = Y1 += centerTileBitmaps[0].getHeight() - 20;
			} else if (i != 0)
				Y += centerTileBitmaps[0].getHeight() - 20;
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
			if (game.players[1].gMj[k].number == 4) {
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
			DrawCCMj(canvas, game.players[1].humj, X, Y - 38, 1);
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
			if (game.players[1].gMj[k].number == 4) {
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
			DrawCCMj(canvas, game.players[1].humj, X, Y, 1);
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
			if (game.players[1].gMj[k].number == 4) {
				// The fourth tile sits at HH + 6, over the second tile.
				DrawCCMj(canvas, game.players[1].gMj[k].tiles[3], X, HH + 16 - 10,
						1);

			}
			Y = Y + 16 * 3 + 5;
		}
	}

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
				canvas.drawBitmap(tileMaskBitmap, startPos+mjw*i, hStop, null);
		}	
		stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, changePix_Y(480, nHeight) + 0 - sy, 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), changePix_Y(480, nHeight) + 0 - sy, 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()*2, changePix_Y(480, nHeight) + 0 - sy, 0);
			if (game.players[0].gMj[i].number == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), changePix_Y(480, nHeight) + 0 - sy - changePix_Y(10,nHeight), 0);
			stopPos += sx*3 + changePix_X(10,nWidth);
		}
		if (game.players[0].bhu) {
			DrawMj(canvas, game.players[0].humj, changePix_X(800, nWidth)-mjw, hStop, 0);
		} else if (game.players[0].bHand) {
			if (game.hasHu) {
			    canvas.drawBitmap(bannerBitmap, changePix_X(724, nWidth), changePix_Y(347, nHeight), null);
			}
			DrawMj(canvas, game.players[0].HandMj, changePix_X(800, nWidth)-mjw, hStop, 0);
			// The slot just past the hand, index CardNum, holds the enabled flag for the drawn
			// tile. So m_bEnabled needs at least CardNum+1 entries.
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(tileMaskBitmap, changePix_X(800, nWidth)-mjw, hStop, null);
			if (game.hasHu) {
				// Any frame index outside 0..6 is pinned to the last frame, 6. huAnimBitmaps must
				// therefore have at least 7 frames.
				if(game.huFrame<0||game.huFrame>=7)
					game.huFrame=6;
				canvas.drawBitmap(huAnimBitmaps[game.huFrame], changePix_X(800 - 72), changePix_Y(301, nHeight), null);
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
				canvas.drawBitmap(tileMaskBitmap, startPos+mjwidth*i, hStop, null);
		}
		
		int stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()* 2, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			if (game.players[0].gMj[i].number == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight() - 10, 0);
			stopPos += bottomTileBitmaps[0].getWidth()* 3+10;
		}
		// A winning tile takes the drawn-tile slot. The drawn tile is shown only when there is no
		// win.
		if (game.players[0].bhu) {
		    DrawMj(canvas, game.players[0].humj, (engine.screenWidth-960)/2+(960-mjwidth), hStop, 0);
		} else if (game.players[0].bHand) {
			DrawMj(canvas, game.players[0].HandMj, (engine.screenWidth-960)/2+(960-mjwidth), hStop, 0);
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(tileMaskBitmap, (engine.screenWidth-960)/2+(960 - mjwidth), hStop, null);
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
				canvas.drawBitmap(tileMaskBitmap, startPos+mjwidth*i, hStop, null);
		}
		
		int stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()* 2, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			if (game.players[0].gMj[i].number == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight() - 10, 0);
			stopPos += bottomTileBitmaps[0].getWidth()* 3+10;
		}
		if (game.players[0].bhu) {
		    DrawMj(canvas, game.players[0].humj, nAllLeft+(480-mjwidth), hStop, 0);
		} else if (game.players[0].bHand) {
			DrawMj(canvas, game.players[0].HandMj, nAllLeft+(480-mjwidth), hStop, 0);
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(tileMaskBitmap, nAllLeft+(480-mjwidth), hStop, null);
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
				canvas.drawBitmap(tileMaskBitmap, startPos+mjwidth*i, hStop, null);
		}
		
		int stopPos = 0;
		for (int i = 0; i < game.players[0].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[0], stopPos, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[1], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			DrawCCMj(canvas, game.players[0].gMj[i].tiles[2], stopPos+bottomTileBitmaps[0].getWidth()* 2, nHeight + 0 - bottomTileBitmaps[0].getHeight(), 0);
			if (game.players[0].gMj[i].number == 4)
				DrawCCMj(canvas, game.players[0].gMj[i].tiles[3], stopPos+bottomTileBitmaps[0].getWidth(), nHeight + 0 - bottomTileBitmaps[0].getHeight() - 10, 0);
			stopPos += bottomTileBitmaps[0].getWidth()* 3+10;
		}
		if (game.players[0].bhu) {
		    DrawMj(canvas, game.players[0].humj, (engine.screenWidth-1280)/2+(1280-mjwidth), hStop, 0);
		} else if (game.players[0].bHand) {
			DrawMj(canvas, game.players[0].HandMj, (engine.screenWidth-1280)/2+(1280-mjwidth), hStop, 0);
			if (game.players[0].m_bEnabled[game.players[0].CardNum] == false)
				canvas.drawBitmap(tileMaskBitmap, (engine.screenWidth-1280)/2+(1280 - mjwidth), hStop, null);
		}
	}

	// PEPad
	public void DrawFlatPEPad(Canvas canvas) {
		// The right seat is laid out top to bottom: winning or drawn tile, then the hand, then the
		// melds.
		int hStop = nAllTop + 120;
		int startPos = nAllLeft + 1100;
		if (game.players[1].bhu) {
			DrawCCMj(canvas, game.players[1].humj, startPos, hStop, 1);
			// The winning tile occupies the top, so the hand starts one tile height lower.
			hStop += backTileBitmaps[0].getHeight();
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
			stopPos = cardTop + (game.players[1].CardNum-1)*30 + backTileBitmaps[0].getHeight() + 5;
		}
		for (int i = 0; i < game.players[1].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[1].gMj[i].tiles[0], startPos, stopPos, 1);
			DrawCCMj(canvas, game.players[1].gMj[i].tiles[1], startPos, stopPos+30, 1);
			DrawCCMj(canvas, game.players[1].gMj[i].tiles[2], startPos, stopPos+60, 1);
			// The fourth tile overlaps the first two at 20 px, so a meld still uses 90 px plus a 5
			// px gap.
			if (game.players[1].gMj[i].number == 4)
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
		int tileWidth = cardBitmaps[0].getWidth();
		
		if (game.players[2].bhu) {
			DrawCCMj(canvas, game.players[2].humj, startPos, hStop, 2);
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
				DrawCCMj(canvas, game.players[2].Mj[i], startPos + i*tileWidth, hStop, 2);
			startPos += game.players[2].CardNum*tileWidth + 10;
		}
		for (int i = 0; i < game.players[2].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[0], startPos,hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[1], startPos+cardBitmaps[0].getWidth(), hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[2], startPos+cardBitmaps[0].getWidth()*2, hStop, 2);
			if (game.players[2].gMj[i].number == 4)
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[3], startPos+cardBitmaps[0].getWidth(), hStop-10, 2);
			startPos += cardBitmaps[0].getWidth()* 3+10;
		}
	}

	// PNH
	public void DrawFlatPNH(Canvas canvas) {
		int startPos = (nWidth-cardBitmaps[0].getWidth()*14-40)/2;
		// This is the same layout as the Pad variant, with the row 64 px below nAllTop.
		int hStop = nAllTop + 34 + 30;
		int tileWidth = cardBitmaps[0].getWidth();
		
		if (game.players[2].bhu) {
			DrawCCMj(canvas, game.players[2].humj, startPos, hStop, 2);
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
				DrawCCMj(canvas, game.players[2].Mj[i], startPos + i*tileWidth, hStop, 2);
			startPos += game.players[2].CardNum*tileWidth + 10;
		}
		for (int i = 0; i < game.players[2].gMjNum; ++i) {
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[0], startPos,hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[1], startPos+tileWidth, hStop, 2);
			DrawCCMj(canvas, game.players[2].gMj[i].tiles[2], startPos+tileWidth*2, hStop, 2);
			if (game.players[2].gMj[i].number == 4)
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[3], startPos+tileWidth, hStop-10, 2);
			startPos += tileWidth* 3+10;
		}
	}
	
	// PNM
		public void DrawFlatPNM(Canvas canvas) {
			// The row starts at a fixed offset from nAllLeft rather than being centred, and the
			// gaps are 8 px instead of 10.
			int startPos = nAllLeft+100;
			int tileWidth = cardBitmaps[0].getWidth();
			int hStop = nAllTop + 50;
			if (game.players[2].bhu) {
				DrawCCMj(canvas, game.players[2].humj, startPos, hStop, 2);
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
					DrawCCMj(canvas, game.players[2].Mj[i], startPos + i*tileWidth, hStop, 2);
				startPos += game.players[2].CardNum*tileWidth + 8;
			}
			int stopPos = nAllTop + 50;
			for (int i = 0; i < game.players[2].gMjNum; ++i) {
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[0], startPos, stopPos, 2);
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[1], startPos+tileWidth, stopPos, 2);
				DrawCCMj(canvas, game.players[2].gMj[i].tiles[2], startPos+tileWidth*2, stopPos, 2);
				if (game.players[2].gMj[i].number == 4)
					DrawCCMj(canvas, game.players[2].gMj[i].tiles[3], startPos+tileWidth, stopPos-10, 2);
				startPos += tileWidth * 3 +8;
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
				if (game.players[2].gMj[i].number == 4)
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
				if (game.players[3].gMj[i].number == 4)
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
				stopPos = cardTop + (game.players[3].CardNum-1)*gy + centerTileBitmaps[0].getHeight() + Utils.changePix_Y(5);
			}
			// The winning or drawn tile is placed below the hand at stopPos, so it moves down as
			// the meld and hand counts grow.
			if (game.players[3].bhu) {
				DrawCCMj(canvas, game.players[3].humj, sx, stopPos + Utils.changePix_Y(5), 3);
			} else if(game.players[3].bHand) {
				canvas.drawBitmap(actionImages[3], sx, stopPos, null);
			}
		}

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
			if(game.players[3].gMj[i].number == 4) DrawCCMj(cs,game.players[3].gMj[i].tiles[3], tx, tt+30-10, 3);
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
			if(game.players[3].gMj[i].number == 4) DrawCCMj(cs,game.players[3].gMj[i].tiles[3], tx, tt+16-10, 3);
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
			if(game.players[3].gMj[i].number == 4) DrawCCMj(cs,game.players[3].gMj[i].tiles[3], tx, tt+30-10, 3);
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
		
		// The marker shows only for seated players who are ready, and never in gameState 1.
		if( game.players[0].online&&game.players[0].isSeatReady&& game.gameState != 1 )
		{
			tl = (nWidth - markerBitmap.getWidth())/2;
			tt = 0;
			tt += nHeight - markerBitmap.getHeight()-mjheight -changePix_Y(10);
			cs.drawBitmap(markerBitmap, tl, tt, null);
		}
		if( game.players[1].online&&game.players[1].isSeatReady&& game.gameState != 1 )
		{
			tl = nWidth - markerBitmap.getWidth()-changePix_X(85);
			tt = 0;
			tt += changePix_Y(130) + avatarImages[1].getHeight();
			cs.drawBitmap(markerBitmap, tl, tt, null);
		}
		if( game.players[2].online&&game.players[2].isSeatReady&& game.gameState != 1 )
		{
			tl = (nWidth - markerBitmap.getWidth())/2;
			tt = 0;
			tt += changePix_Y(80);
			cs.drawBitmap(markerBitmap, tl, tt, null);
		}
		if( game.players[3].online&&game.players[3].isSeatReady&& game.gameState != 1 )
		{
			tl = markerBitmap.getWidth() + changePix_X(50);
			tt = 0;
			tt += changePix_Y(130) + avatarImages[1].getHeight();
			cs.drawBitmap(markerBitmap, tl, tt, null);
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
			// suit 2, value 5 gives 18 + 4 = 22. Suit 0 with value 0 is no tile and draws nothing.
			n += ((int)(tilePiece.value))-1;
		}
		else
		{
			n = -1;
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
		
		// With no winner, only noWinnerBitmap is shown and the score table is not drawn.
		if( bId == -1 )
		{
			cs.drawBitmap(noWinnerBitmap, Utils.changePix_X(0), Utils.changePix_Y(180), null);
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
				if( pom.gMj[g].number <= 3 )
				{
					for(int f =0;f<pom.gMj[g].number;++f)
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
				if( pom.gMj[g].number <= 3 )
				{
					for(int f =0;f<pom.gMj[g].number;++f)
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
					if( pom.m_MaxGetMj[g].number <= 3 )
					{
						for(int f =0;f<pom.m_MaxGetMj[g].number;++f)
						{
							DrawCCMj(cs,pom.m_MaxGetMj[g].tiles[f], tl, tt, 0);
							tl += bottomTileBitmaps[0].getWidth();
						}
					}
					else
					{
						for(d=0;d<3;++d)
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
		
		// This writes into the winner's hasFan so index 81 gets a line. The flag stays set after
		// this frame.
		if(pom.m_nBuhua > 0) pom.hasFan[81] = true;
		fanCount = 0;
		lastY = 0;
		
		ty = changePix_Y(186)+0; //show fan
		// Each set entry in 1..88 is one score line. The first fanSkip lines are skipped and at
		// most maxFanLines are drawn. fanCount and lastY carry on into the hasHunFan loop, so skip
		// and limit apply to both lists as one.
		for(i=1;i<=88;++i)
		{
			if( pom.hasFan[i] )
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
			if( pom.hasHunFan[i] )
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
		int nWinId = -1;
		for(int i=0;i<4;++i)
		{
			if(game.players[i].bhu)	nWinId = i;
		}
		// With no such player only noWinnerBitmap is shown. The fan list and the animating message
		// below are then skipped.
		if(nWinId == -1)
		{
			canvas.drawBitmap(noWinnerBitmap, nSx+0, nSy+0, null);
			return;
		}
		canvas.drawBitmap(tableBitmap, nSx+0, nSy+0, null);
		canvas.drawText(Integer.toString(game.players[nWinId].fan), nSx+112, nSy+460, paint);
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
		MjPlayer player = game.players[nWinId];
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
		    	if(player.gMj[i].number <= 3)
		    	{
		    		for(int j=0;j<player.gMj[i].number;++j)
		    		{
		    			DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
		    			nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
			    	for(int j=0;j<3;++j)
			    	{
		        		DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
			    	}
        			DrawCCMj(canvas, player.gMj[i].tiles[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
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
		    	if(player.gMj[i].number <= 3)
		    	{
	    			for(int j=0;j<player.gMj[i].number;++j)
	    			{
	        			DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
	        			nX += this.bottomTileBitmaps[0].getWidth();
	    			}
		    	}
		    	else
		    	{
		    		for(int j=0;j<3;++j)
			    	{
	    			    DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
	    			    nX += this.bottomTileBitmaps[0].getWidth();
			    	}
	    			DrawCCMj(canvas, player.gMj[i].tiles[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX += 3;;
		    }
			
			for(int i=0;i<player.buhuaCount;++i)
		    {
		    	if(player.m_MaxGetMj[i].number <= 3)
		    	{
		    		for(int j=0;j<player.m_MaxGetMj[i].number;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].suits;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].tiles[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
		    		for(int j=0;j<3;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].suits;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].tiles[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    		
		    		char[] flags = player.m_MaxGetMj[i].suits;
	    			DrawCCMj(canvas, player.m_MaxGetMj[i].tiles[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX+=3;
		    }
		}
		// This sets a flag on the player's own state during drawing, so that the flower entry 81
		// appears in the fan list below. It stays set after the draw.
		if(player.m_nBuhua > 0)
		{
			player.hasFan[81] = true;
		}
		
		// Fan list: walk entries 1..88 in order, skip the first fanSkip set entries as a scroll
		// offset, then draw at most maxFanLines rows. fanCount and lastY are fields, so the values
		// reached here stay readable after the draw.
		fanCount = 0;
		lastY = 0;
		nY = nSy+156+30;
		for(int i=1;i<=88;++i)
		{
			if(player.hasFan[i])	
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
	 * Same panel as DrawScoreH, but placed at nAllLeft/nAllTop with no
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
		
		int nWinId = -1;
		for(int i=0;i<4;++i)
		{
			if(game.players[i].bhu)	nWinId = i;
		}
		if(nWinId == -1)
		{
			canvas.drawBitmap(noWinnerBitmap, nAllLeft+0, nAllTop+0, null);
			return;
		}
		canvas.drawBitmap(tableBitmap, nAllLeft+0, nAllTop+0, null);
		canvas.drawText(Integer.toString(game.players[nWinId].fan), nSx+53, nSy+298+10, paint);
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
		MjPlayer player = game.players[nWinId];
		DrawCCMj(canvas, player.lastTileMj, nSx+331, nSy+16, 0);
		if(player.buhuaCount == 0)
		{
		    for(int i=0;i<player.gMjNum;++i)
		    {
		    	if(player.gMj[i].number <= 3)
		    	{
		    		for(int j=0;j<player.gMj[i].number;++j)
		    		{
		    			DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
		    			nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
			    	for(int j=0;j<3;++j)
			    	{
		        		DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
			    	}
        			DrawCCMj(canvas, player.gMj[i].tiles[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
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
		    	if(player.gMj[i].number <= 3)
		    	{
	    			for(int j=0;j<player.gMj[i].number;++j)
	    			{
	        			DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
	        			nX += this.bottomTileBitmaps[0].getWidth();
	    			}
		    	}
		    	else
		    	{
		    		for(int j=0;j<3;++j)
			    	{
	    			    DrawCCMj(canvas, player.gMj[i].tiles[j], nX, nY, 0);
	    			    nX += this.bottomTileBitmaps[0].getWidth();
			    	}
	    			DrawCCMj(canvas, player.gMj[i].tiles[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX += 3;;
		    }
			
			for(int i=0;i<player.buhuaCount;++i)
		    {
		    	if(player.m_MaxGetMj[i].number <= 3)
		    	{
		    		for(int j=0;j<player.m_MaxGetMj[i].number;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].suits;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].tiles[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    	}
		    	else
		    	{
		    		for(int j=0;j<3;++j)
		    		{
		    			char[] flags = player.m_MaxGetMj[i].suits;
		    			DrawCCMj(canvas, player.m_MaxGetMj[i].tiles[j], nX, nY, 0);
		        		nX += this.bottomTileBitmaps[0].getWidth();
		    		}
		    		
		    		char[] flags = player.m_MaxGetMj[i].suits;
	    			DrawCCMj(canvas, player.m_MaxGetMj[i].tiles[3], nX - this.bottomTileBitmaps[0].getWidth()*2, nY-12, 0);
		    	}
		    	nX+=3;
		    }
		}
		if(player.m_nBuhua > 0)
		{
			player.hasFan[81] = true;
		}
		
		fanCount = 0;
		lastY = 0;
		nY = nSy+118+10;
		for(int i=1;i<=88;++i)
		{
			if(player.hasFan[i])	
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
			canvas.drawBitmap(dealerBitmap, a1[11][0], a1[11][1], null);
		}
		// 打印四风
		if(game.players[0].m_nQuanFeng>0 && game.players[0].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[0].m_nQuanFeng-1], a1[12][0], a1[12][1], null);
			if(game.players[0].m_nMenFeng>0 && game.players[0].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[0].m_nMenFeng-1], a1[13][0], a1[13][1], null);
			}
		}
		
		if(game.players[1].m_nQuanFeng>0 && game.players[1].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[1].m_nQuanFeng-1], a1[14][0], a1[14][1], null);
			if(game.players[1].m_nMenFeng>0 && game.players[1].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[1].m_nMenFeng-1], a1[15][0], a1[15][1], null);
			}
		}
		
		if(game.players[2].m_nQuanFeng>0 && game.players[2].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[2].m_nQuanFeng-1], a1[16][0], a1[16][1], null);
			if(game.players[2].m_nMenFeng>0 && game.players[2].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[2].m_nMenFeng-1], a1[17][0], a1[17][1], null);
			}
		}
		
		if(game.players[3].m_nQuanFeng>0 && game.players[3].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[3].m_nQuanFeng-1], a1[18][0], a1[18][1], null);
			if(game.players[3].m_nMenFeng>0 && game.players[3].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[3].m_nMenFeng-1], a1[19][0], a1[19][1], null);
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
				DrawCCMj(canvas, game.m_CaiShen, nSx+452, nSy+209, 0);
			}
		}
		else
		{
			canvas.drawBitmap(dealerBitmap, nSx+415, nSy+188, null);
		}
		
		// 打印四风
		if(game.players[0].m_nQuanFeng>0 && game.players[0].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[0].m_nQuanFeng-1], nSx+337, nSy+250, null);
			if(game.players[0].m_nMenFeng>0 && game.players[0].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[0].m_nMenFeng-1], nSx+337+31, nSy+250+3, null);
			}
		}
		
		if(game.players[1].m_nQuanFeng>0 && game.players[1].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[1].m_nQuanFeng-1], nSx+430, nSy+57, null);
			if(game.players[1].m_nMenFeng>0 && game.players[1].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[1].m_nMenFeng-1], nSx+430+31, nSy+57+3, null);
			}
		}
		
		if(game.players[2].m_nQuanFeng>0 && game.players[2].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[2].m_nQuanFeng-1], nSx+376, nSy+49, null);
			if(game.players[2].m_nMenFeng>0 && game.players[2].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[2].m_nMenFeng-1], nSx+376+31, nSy+49+3, null);
			}
		}
		
		if(game.players[3].m_nQuanFeng>0 && game.players[3].m_nQuanFeng<=4)
		{			
			canvas.drawBitmap(quanFengBitmaps[game.players[3].m_nQuanFeng-1], nSx+0, nSy+57, null);
			if(game.players[3].m_nMenFeng>0 && game.players[3].m_nMenFeng<=4)
			{
				canvas.drawBitmap(menFengBitmaps[game.players[3].m_nMenFeng-1], nSx+0+31, nSy+57+3, null);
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
     * Draws a value from 0 to 999999 using the digit glyphs in digitStripBitmap. Negative values and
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
				// digitStripBitmap is a strip of ten equal-width glyphs. The clip keeps one glyph
				// cell, and shifting the strip left by digit*cellWidth puts that digit's glyph in
				// the cell.
				int nX = nLeft + numCount*(digitStripBitmap.getWidth()/10);
				canvas.save();
                canvas.clipRect(nX , nTop, nX + digitStripBitmap.getWidth()/10, nTop + digitStripBitmap.getHeight());
                canvas.drawBitmap(digitStripBitmap, nX  - (digitStripBitmap.getWidth()/10)*dat[i], nTop, null);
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
            return Utils.decodeUnscaled(r, id);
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
		int left = changePix_X_1280(1280) + 0 - mjwidth * game.players[0].CardNum - mjwidth - changePix_X_1280(34);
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
		// Each player takes 98 ints here: 3 scores, 88 hasFan flags (indices 1..88) and 7
		// hasHunFan flags. Four players use 392 of the 600 slots.
		for (int i = 0; i < 4; i++) {
			game.players[i].currscore = scores[s++];
			game.players[i].fan = scores[s++];
			game.players[i].score = scores[s++];

			for (int j = 1; j <= 88; j++)
				if (scores[s++] == 1)
					game.players[i].hasFan[j] = true;
				else
					game.players[i].hasFan[j] = false;

			for (int j = 0; j <= 6; j++)
				if (scores[s++] == 1)
					game.players[i].hasHunFan[j] = true;
				else
					game.players[i].hasHunFan[j] = false;
		}

		for (int i = 0; i < 72; i++)
			game.tiles[i] = charBuffer[x++];

		if (charBuffer[x++] == 1)
			game.canDiscard = true;
		else
			game.canDiscard = false;
		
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
				game.players[i].gMj[j].number = charBuffer[x++];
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

			// lastPlayedMj ends up holding the played tile of the last seat, in order 0..3, with
			// bDrawPlay set.
			if (game.players[i].bDrawPlay) {
				game.lastPlayedMj.suit = game.players[i].PlayedMj.suit;
				game.lastPlayedMj.value = game.players[i].PlayedMj.value;
			}

			// 动作
			game.players[i].action = charBuffer[x++];

			if (charBuffer[x++] == 1)
				game.players[i].bting = true;
			else
				game.players[i].bting = false;

			if (charBuffer[x++] == 1)
				game.players[i].isChoosingGang = true;
			else
				game.players[i].isChoosingGang = false;

			if (charBuffer[x++] == 1)
				game.players[i].isChoosingChi = true;
			else
				game.players[i].isChoosingChi = false;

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
				game.players[i].m_MaxGetMj[j].number = charBuffer[x++];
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

		game.diceFrame = charBuffer[x++];
		game.diceSound = charBuffer[x++];

		Log.v("msgtype", "game.m_nSeziAni=" + Integer.toString(game.diceFrame));
		Log.v("msgtype", "game.m_nSeziIdx=" + Integer.toString(game.diceSound));


		if (charBuffer[x++] == 1)
			game.hasHu = true;
		else
			game.hasHu = false;

		game.huFrame = charBuffer[x++];

		char end = charBuffer[x++];

		Log.v("msgtype", "game.WhoIsOnTurn=" + Integer.toString(game.currentSeat));
		Log.e("msgtype", "end=" + (int) end);

		buttons.GetButton(13).Visibled = false;
		buttons.GetButton(14).Visibled = false;
		buttons.GetButton(15).Visibled = false;

		if (game.players[0].isChoosingChi && buttons.GetButton(3).Visibled) {
			if (!buttons.GetButton(6).Visibled) {
				// Chi choices around lastPlayedMj. 13 needs value-2 and value-1 (value>=3), 14
				// needs value-1 and value+1 (2..8), and 15 needs value+1 and value+2 (value<=7).
				if (game.lastPlayedMj.value >=3
						&& game.players[0].TheMjCount(
								game.lastPlayedMj.suit,
								game.lastPlayedMj.value - 2) > 0
						&& game.players[0].TheMjCount(
								game.lastPlayedMj.suit,
								game.lastPlayedMj.value - 1) > 0) {
					buttons.GetButton(13).Visibled = true;

				}
				if (game.lastPlayedMj.value >= 2
						&& game.lastPlayedMj.value <= 8
						&& game.players[0].TheMjCount(
								game.lastPlayedMj.suit,
								game.lastPlayedMj.value - 1) > 0
						&& game.players[0].TheMjCount(
								game.lastPlayedMj.suit,
								game.lastPlayedMj.value + 1) > 0) {
					buttons.GetButton(14).Visibled = true;
					
				}
				if (game.lastPlayedMj.value <= 7
						&& game.players[0].TheMjCount(
								game.lastPlayedMj.suit,
								game.lastPlayedMj.value + 1) > 0
						&& game.players[0].TheMjCount(
								game.lastPlayedMj.suit,
								game.lastPlayedMj.value + 2) > 0) {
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
				game.players[i].online = true;
			else
				game.players[i].online = false;

			if(buffer[x++] == 1)
				game.players[i].isSeatReady = true;
			else
				game.players[i].isSeatReady = false;
			
			// A set flag gives the seat role id 0x06, otherwise 0x00.
			if(buffer[x++] == 1)
				engine.roleIds[i] = 0x06;
			else
				engine.roleIds[i] = 0x00;
		}
		
		Log.v("123", "GameView::GetNetGameInfo ok");
	}

	public void GetPlayerScore() {
		int[] scores = new int[600];
		
		engine.getgamepalyerscore(scores);
		
		int x = 0;
		// Each player takes 98 ints, as in GetGameInfo: 3 scores, 88 hasFan flags and 7 hasHunFan
		// flags.
		for (int i = 0; i < 4; i++) {
			game.players[i].currscore = scores[x++];
			game.players[i].fan = scores[x++];
			game.players[i].score = scores[x++];

			for (int j = 1; j <= 88; j++)
				if (scores[x++] == 1)
					game.players[i].hasFan[j] = true;
				else
					game.players[i].hasFan[j] = false;

			for (int j = 0; j <= 6; j++)
				game.players[i].hasHunFan[j] = scores[x++] == 1;
		}
		return;
	}

    // Loads the table bitmaps and creates and places the action buttons.
    public void InitBitmap() {
        // The four action spots are given in 800-wide reference units and scaled to the screen:
        // index 0 lower middle, 1 right, 2 upper middle, 3 left.
        this.actionPoints = new Point2[4];
        for (int i = 0; i < 4; i++) {
            this.actionPoints[i] = new Point2();
        }
        this.actionPoints[0].posX = Utils.changePix_X(350) + 0;
        this.actionPoints[0].posY = Utils.changePix_Y(280) + 0;
        this.actionPoints[1].posX = Utils.changePix_X(615) + 0;
        this.actionPoints[1].posY = Utils.changePix_Y(150) + 0;
        this.actionPoints[2].posX = Utils.changePix_X(350) + 0;
        this.actionPoints[2].posY = Utils.changePix_Y(75) + 0;
        this.actionPoints[3].posX = Utils.changePix_X(130) + 0;
        this.actionPoints[3].posY = Utils.changePix_Y(150) + 0;
        this.diceRollImages = new Bitmap[10];
        this.diceFaceBitmaps = new Bitmap[6];
        this.diceRollImages[0] = From1280(getResources(), 2130837713);
        this.diceRollImages[1] = From1280(getResources(), 2130837714);
        this.diceRollImages[2] = From1280(getResources(), 2130837715);
        this.diceRollImages[3] = From1280(getResources(), 2130837716);
        this.diceRollImages[4] = From1280(getResources(), 2130837717);
        this.diceRollImages[5] = From1280(getResources(), 2130837718);
        this.diceRollImages[6] = From1280(getResources(), 2130837719);
        this.diceRollImages[7] = From1280(getResources(), 2130837720);
        this.diceRollImages[8] = From1280(getResources(), 2130837721);
        this.diceRollImages[9] = From1280(getResources(), 2130837712);
        this.diceFaceBitmaps[0] = From1280(getResources(), 2130837706);
        this.diceFaceBitmaps[1] = From1280(getResources(), 2130837707);
        this.diceFaceBitmaps[2] = From1280(getResources(), 2130837708);
        this.diceFaceBitmaps[3] = From1280(getResources(), 2130837709);
        this.diceFaceBitmaps[4] = From1280(getResources(), 2130837710);
        this.diceFaceBitmaps[5] = From1280(getResources(), 2130837711);
        this.huAnimBitmaps = new Bitmap[7];
        this.huAnimBitmaps[0] = From1280(getResources(), 2130837581);
        this.huAnimBitmaps[1] = From1280(getResources(), 2130837582);
        this.huAnimBitmaps[2] = From1280(getResources(), 2130837583);
        this.huAnimBitmaps[3] = From1280(getResources(), 2130837584);
        this.huAnimBitmaps[4] = From1280(getResources(), 2130837585);
        this.huAnimBitmaps[5] = From1280(getResources(), 2130837586);
        this.huAnimBitmaps[6] = From1280(getResources(), 2130837587);
        this.bannerBitmap = From1280(getResources(), 2130837580);
        // Buttons are addressed by creation index through GetButton and SetButtonPos, so any
        // insertion or reordering here shifts every index used below.
        this.buttons = new BitButtonArray();
        this.buttons.NewButton1280(getResources(), 2130837529, "");
        this.buttons.NewButton1280(getResources(), 2130837526, "");
        this.buttons.NewButton1280(getResources(), 2130837528, "");
        this.buttons.NewButton1280(getResources(), 2130837530, "");
        this.buttons.NewButton1280(getResources(), 2130837525, "");
        this.buttons.NewButton1280(getResources(), 2130837531, "");
        this.buttons.NewButton1280(getResources(), 2130837524, "");
        this.buttons.NewButton1280(getResources(), 2130837532, "");
        this.buttons.NewButton1280(getResources(), 2130837527, "");
        this.buttons.NewButton1280(getResources(), 2130837723, "");
        this.buttons.NewButton1280(getResources(), 2130837722, "");
        this.buttons.NewButton1280(getResources(), 2130837543, "");
        this.buttons.NewButton1280(getResources(), 2130837620, "");
        // Indices 13, 14 and 15 are three separate buttons that use the same image.
        this.buttons.NewButton1280(getResources(), 2130837546, "");
        this.buttons.NewButton1280(getResources(), 2130837546, "");
        this.buttons.NewButton1280(getResources(), 2130837546, "");
        this.buttons.GetButton(7).Visibled = false;
        this.buttons.GetButton(8).Visibled = true;
        // The engine must be assigned before InitBitmap runs. Its active flag decides which of
        // buttons 9 and 10 is shown, and exactly one of the two is ever visible.
        if (this.engine.active) {
            this.buttons.GetButton(9).Visibled = true;
            this.buttons.GetButton(10).Visibled = false;
        } else {
            this.buttons.GetButton(9).Visibled = false;
            this.buttons.GetButton(10).Visibled = true;
        }
        // Fields are bound to the slots by index. Slot 5 and slots 8 to 15 get no field and are
        // reached only through GetButton.
        this.pengButton = this.buttons.GetButton(0);
        this.gangButton = this.buttons.GetButton(1);
        this.huButton = this.buttons.GetButton(2);
        this.passButton = this.buttons.GetButton(3);
        this.startButton = this.buttons.GetButton(4);
        this.chiButton = this.buttons.GetButton(6);
        this.tingButton = this.buttons.GetButton(7);
        // This array is allocated here but filled only at the end of InitBitmap, so its slots stay
        // null until then.
        this.directionBitmaps = new Bitmap[5];
        // This hides action buttons 0 to 4 at start. Slot 5 is outside this loop.
        for (int i = 0; i < 5; i++) {
            this.buttons.GetButton(i).Visibled = false;
        }
        this.chiButton.Visibled = false;
        this.tingButton.Visibled = false;
        int nHeight = this.nHeight;
        int mjheight = this.mjheight;
        // In this row at reference y 247, the buttons run from left to right as 3, 6, 0, 1, 7, 2,
        // about 76 units apart.
        this.buttons.SetButtonPos(3, changePix_X(176), changePix_Y(247));
        this.buttons.SetButtonPos(6, changePix_X(252), changePix_Y(247));
        this.buttons.SetButtonPos(0, changePix_X(326), changePix_Y(247));
        this.buttons.SetButtonPos(1, changePix_X(403), changePix_Y(247));
        this.buttons.SetButtonPos(7, changePix_X(479), changePix_Y(247));
        this.buttons.SetButtonPos(2, changePix_X(555), changePix_Y(247));
        this.buttons.SetButtonPos(5, changePix_X(600), changePix_Y(380));
        // This centres button 4 horizontally in the 800-unit reference width. For example, an edge
        // of 1280 and a 200-wide bitmap give x = (1280 - 200) / 2 = 540.
        this.buttons.SetButtonPos(4, (changePix_X(800) - this.buttons.GetButton(4).bitButton.getWidth()) / 2, changePix_Y(329));
        // This puts button 8 flush against the right edge at the top of the screen.
        this.buttons.SetButtonPos(8, (changePix_X(800) - this.buttons.GetButton(8).bitButton.getWidth()) + 0, 0);
        // Buttons 9 and 10 share this spot, two widths of button 8 plus a scaled 10-unit gap in
        // from the right edge. Only one is visible at a time, so they never overlap on screen. For
        // example, a 1280 edge, 100-wide buttons and a 16 gap give x = 1280 - 200 - 16 = 1064.
        this.buttons.SetButtonPos(9, changePix_X(800) - (this.buttons.GetButton(8).bitButton.getWidth() * 2) - changePix_X(10), 0);
        this.buttons.SetButtonPos(10, changePix_X(800) - (this.buttons.GetButton(8).bitButton.getWidth() * 2) - changePix_X(10), 0);
        // Buttons 11 and 12 are placed now but stay hidden until something else shows them.
        this.buttons.SetButtonPos(11, changePix_X(570), changePix_Y(0));
        this.buttons.SetButtonPos(12, changePix_X(200), changePix_Y(380));
        this.buttons.GetButton(11).Visibled = false;
        this.buttons.GetButton(12).Visibled = false;
        Log.v("1234", "gamescorewin ok");
        this.backgroundBitmap = From1280(getResources(), 2130837725);
        // This holds 42 faces, while the other tile sets below hold 34. Indices 34 to 41 exist
        // only here.
        this.tileBitmaps = new Bitmap[42];
        this.tileBitmaps[0] = From1280(getResources(), 2130837637);
        this.tileBitmaps[1] = From1280(getResources(), 2130837648);
        this.tileBitmaps[2] = From1280(getResources(), 2130837659);
        this.tileBitmaps[3] = From1280(getResources(), 2130837670);
        this.tileBitmaps[4] = From1280(getResources(), 2130837674);
        this.tileBitmaps[5] = From1280(getResources(), 2130837675);
        this.tileBitmaps[6] = From1280(getResources(), 2130837676);
        this.tileBitmaps[7] = From1280(getResources(), 2130837677);
        this.tileBitmaps[8] = From1280(getResources(), 2130837678);
        this.tileBitmaps[9] = From1280(getResources(), 2130837638);
        this.tileBitmaps[10] = From1280(getResources(), 2130837639);
        this.tileBitmaps[11] = From1280(getResources(), 2130837640);
        this.tileBitmaps[12] = From1280(getResources(), 2130837641);
        this.tileBitmaps[13] = From1280(getResources(), 2130837642);
        this.tileBitmaps[14] = From1280(getResources(), 2130837643);
        this.tileBitmaps[15] = From1280(getResources(), 2130837644);
        this.tileBitmaps[16] = From1280(getResources(), 2130837645);
        this.tileBitmaps[17] = From1280(getResources(), 2130837646);
        this.tileBitmaps[18] = From1280(getResources(), 2130837647);
        this.tileBitmaps[19] = From1280(getResources(), 2130837649);
        this.tileBitmaps[20] = From1280(getResources(), 2130837650);
        this.tileBitmaps[21] = From1280(getResources(), 2130837651);
        this.tileBitmaps[22] = From1280(getResources(), 2130837652);
        this.tileBitmaps[23] = From1280(getResources(), 2130837653);
        this.tileBitmaps[24] = From1280(getResources(), 2130837654);
        this.tileBitmaps[25] = From1280(getResources(), 2130837655);
        this.tileBitmaps[26] = From1280(getResources(), 2130837656);
        this.tileBitmaps[27] = From1280(getResources(), 2130837657);
        this.tileBitmaps[28] = From1280(getResources(), 2130837658);
        this.tileBitmaps[29] = From1280(getResources(), 2130837660);
        this.tileBitmaps[30] = From1280(getResources(), 2130837661);
        this.tileBitmaps[31] = From1280(getResources(), 2130837662);
        this.tileBitmaps[32] = From1280(getResources(), 2130837663);
        this.tileBitmaps[33] = From1280(getResources(), 2130837664);
        this.tileBitmaps[34] = From1280(getResources(), 2130837665);
        this.tileBitmaps[35] = From1280(getResources(), 2130837666);
        this.tileBitmaps[36] = From1280(getResources(), 2130837667);
        this.tileBitmaps[37] = From1280(getResources(), 2130837668);
        this.tileBitmaps[38] = From1280(getResources(), 2130837669);
        this.tileBitmaps[39] = From1280(getResources(), 2130837671);
        this.tileBitmaps[40] = From1280(getResources(), 2130837672);
        this.tileBitmaps[41] = From1280(getResources(), 2130837673);
        // Tile layout size comes from the first tile face only. Every other face is expected to
        // match its size.
        this.mjwidth = this.tileBitmaps[0].getWidth();
        this.mjheight = this.tileBitmaps[0].getHeight();
        this.arrowBitmaps = new Bitmap[2];
        this.arrowBitmaps[0] = From1280(getResources(), 2130837538);
        this.arrowBitmaps[1] = From1280(getResources(), 2130837537);
        // Entries 0 and 1 load the same resource, so the backs of seats 0 and 1 look identical.
        this.actionImages = new Bitmap[4];
        this.actionImages[0] = From1280(getResources(), 2130837540);
        this.actionImages[1] = From1280(getResources(), 2130837540);
        this.actionImages[2] = From1280(getResources(), 2130837541);
        this.actionImages[3] = From1280(getResources(), 2130837542);
        this.bottomTileBitmaps = new Bitmap[34];
        this.bottomTileBitmaps[0] = From1280(getResources(), 2130837768);
        this.bottomTileBitmaps[1] = From1280(getResources(), 2130837779);
        this.bottomTileBitmaps[2] = From1280(getResources(), 2130837790);
        this.bottomTileBitmaps[3] = From1280(getResources(), 2130837801);
        this.bottomTileBitmaps[4] = From1280(getResources(), 2130837805);
        this.bottomTileBitmaps[5] = From1280(getResources(), 2130837806);
        this.bottomTileBitmaps[6] = From1280(getResources(), 2130837807);
        this.bottomTileBitmaps[7] = From1280(getResources(), 2130837808);
        this.bottomTileBitmaps[8] = From1280(getResources(), 2130837809);
        this.bottomTileBitmaps[9] = From1280(getResources(), 2130837769);
        this.bottomTileBitmaps[10] = From1280(getResources(), 2130837770);
        this.bottomTileBitmaps[11] = From1280(getResources(), 2130837771);
        this.bottomTileBitmaps[12] = From1280(getResources(), 2130837772);
        this.bottomTileBitmaps[13] = From1280(getResources(), 2130837773);
        this.bottomTileBitmaps[14] = From1280(getResources(), 2130837774);
        this.bottomTileBitmaps[15] = From1280(getResources(), 2130837775);
        this.bottomTileBitmaps[16] = From1280(getResources(), 2130837776);
        this.bottomTileBitmaps[17] = From1280(getResources(), 2130837777);
        this.bottomTileBitmaps[18] = From1280(getResources(), 2130837778);
        this.bottomTileBitmaps[19] = From1280(getResources(), 2130837780);
        this.bottomTileBitmaps[20] = From1280(getResources(), 2130837781);
        this.bottomTileBitmaps[21] = From1280(getResources(), 2130837782);
        this.bottomTileBitmaps[22] = From1280(getResources(), 2130837783);
        this.bottomTileBitmaps[23] = From1280(getResources(), 2130837784);
        this.bottomTileBitmaps[24] = From1280(getResources(), 2130837785);
        this.bottomTileBitmaps[25] = From1280(getResources(), 2130837786);
        this.bottomTileBitmaps[26] = From1280(getResources(), 2130837787);
        this.bottomTileBitmaps[27] = From1280(getResources(), 2130837788);
        this.bottomTileBitmaps[28] = From1280(getResources(), 2130837789);
        this.bottomTileBitmaps[29] = From1280(getResources(), 2130837791);
        this.bottomTileBitmaps[30] = From1280(getResources(), 2130837792);
        this.bottomTileBitmaps[31] = From1280(getResources(), 2130837793);
        this.bottomTileBitmaps[32] = From1280(getResources(), 2130837794);
        this.bottomTileBitmaps[33] = From1280(getResources(), 2130837795);
        this.centerTileBitmaps = new Bitmap[34];
        this.centerTileBitmaps[0] = From1280(getResources(), 2130837726);
        this.centerTileBitmaps[1] = From1280(getResources(), 2130837737);
        this.centerTileBitmaps[2] = From1280(getResources(), 2130837748);
        this.centerTileBitmaps[3] = From1280(getResources(), 2130837759);
        this.centerTileBitmaps[4] = From1280(getResources(), 2130837763);
        this.centerTileBitmaps[5] = From1280(getResources(), 2130837764);
        this.centerTileBitmaps[6] = From1280(getResources(), 2130837765);
        this.centerTileBitmaps[7] = From1280(getResources(), 2130837766);
        this.centerTileBitmaps[8] = From1280(getResources(), 2130837767);
        this.centerTileBitmaps[9] = From1280(getResources(), 2130837727);
        this.centerTileBitmaps[10] = From1280(getResources(), 2130837728);
        this.centerTileBitmaps[11] = From1280(getResources(), 2130837729);
        this.centerTileBitmaps[12] = From1280(getResources(), 2130837730);
        this.centerTileBitmaps[13] = From1280(getResources(), 2130837731);
        this.centerTileBitmaps[14] = From1280(getResources(), 2130837732);
        this.centerTileBitmaps[15] = From1280(getResources(), 2130837733);
        this.centerTileBitmaps[16] = From1280(getResources(), 2130837734);
        this.centerTileBitmaps[17] = From1280(getResources(), 2130837735);
        this.centerTileBitmaps[18] = From1280(getResources(), 2130837736);
        this.centerTileBitmaps[19] = From1280(getResources(), 2130837738);
        this.centerTileBitmaps[20] = From1280(getResources(), 2130837739);
        this.centerTileBitmaps[21] = From1280(getResources(), 2130837740);
        this.centerTileBitmaps[22] = From1280(getResources(), 2130837741);
        this.centerTileBitmaps[23] = From1280(getResources(), 2130837742);
        this.centerTileBitmaps[24] = From1280(getResources(), 2130837743);
        this.centerTileBitmaps[25] = From1280(getResources(), 2130837744);
        this.centerTileBitmaps[26] = From1280(getResources(), 2130837745);
        this.centerTileBitmaps[27] = From1280(getResources(), 2130837746);
        this.centerTileBitmaps[28] = From1280(getResources(), 2130837747);
        this.centerTileBitmaps[29] = From1280(getResources(), 2130837749);
        this.centerTileBitmaps[30] = From1280(getResources(), 2130837750);
        this.centerTileBitmaps[31] = From1280(getResources(), 2130837751);
        this.centerTileBitmaps[32] = From1280(getResources(), 2130837752);
        this.centerTileBitmaps[33] = From1280(getResources(), 2130837753);
        this.cardBitmaps = new Bitmap[34];
        this.cardBitmaps[0] = From1280(getResources(), 2130837810);
        this.cardBitmaps[1] = From1280(getResources(), 2130837821);
        this.cardBitmaps[2] = From1280(getResources(), 2130837832);
        this.cardBitmaps[3] = From1280(getResources(), 2130837843);
        this.cardBitmaps[4] = From1280(getResources(), 2130837847);
        this.cardBitmaps[5] = From1280(getResources(), 2130837848);
        this.cardBitmaps[6] = From1280(getResources(), 2130837849);
        this.cardBitmaps[7] = From1280(getResources(), 2130837850);
        this.cardBitmaps[8] = From1280(getResources(), 2130837851);
        this.cardBitmaps[9] = From1280(getResources(), 2130837811);
        this.cardBitmaps[10] = From1280(getResources(), 2130837812);
        this.cardBitmaps[11] = From1280(getResources(), 2130837813);
        this.cardBitmaps[12] = From1280(getResources(), 2130837814);
        this.cardBitmaps[13] = From1280(getResources(), 2130837815);
        this.cardBitmaps[14] = From1280(getResources(), 2130837816);
        this.cardBitmaps[15] = From1280(getResources(), 2130837817);
        this.cardBitmaps[16] = From1280(getResources(), 2130837818);
        this.cardBitmaps[17] = From1280(getResources(), 2130837819);
        this.cardBitmaps[18] = From1280(getResources(), 2130837820);
        this.cardBitmaps[19] = From1280(getResources(), 2130837822);
        this.cardBitmaps[20] = From1280(getResources(), 2130837823);
        this.cardBitmaps[21] = From1280(getResources(), 2130837824);
        this.cardBitmaps[22] = From1280(getResources(), 2130837825);
        this.cardBitmaps[23] = From1280(getResources(), 2130837826);
        this.cardBitmaps[24] = From1280(getResources(), 2130837827);
        this.cardBitmaps[25] = From1280(getResources(), 2130837828);
        this.cardBitmaps[26] = From1280(getResources(), 2130837829);
        this.cardBitmaps[27] = From1280(getResources(), 2130837830);
        this.cardBitmaps[28] = From1280(getResources(), 2130837831);
        this.cardBitmaps[29] = From1280(getResources(), 2130837833);
        this.cardBitmaps[30] = From1280(getResources(), 2130837834);
        this.cardBitmaps[31] = From1280(getResources(), 2130837835);
        this.cardBitmaps[32] = From1280(getResources(), 2130837836);
        this.cardBitmaps[33] = From1280(getResources(), 2130837837);
        this.backTileBitmaps = new Bitmap[34];
        this.backTileBitmaps[0] = From1280(getResources(), 2130837852);
        this.backTileBitmaps[1] = From1280(getResources(), 2130837863);
        this.backTileBitmaps[2] = From1280(getResources(), 2130837874);
        this.backTileBitmaps[3] = From1280(getResources(), 2130837885);
        this.backTileBitmaps[4] = From1280(getResources(), 2130837889);
        this.backTileBitmaps[5] = From1280(getResources(), 2130837890);
        this.backTileBitmaps[6] = From1280(getResources(), 2130837891);
        this.backTileBitmaps[7] = From1280(getResources(), 2130837892);
        this.backTileBitmaps[8] = From1280(getResources(), 2130837893);
        this.backTileBitmaps[9] = From1280(getResources(), 2130837853);
        this.backTileBitmaps[10] = From1280(getResources(), 2130837854);
        this.backTileBitmaps[11] = From1280(getResources(), 2130837855);
        this.backTileBitmaps[12] = From1280(getResources(), 2130837856);
        this.backTileBitmaps[13] = From1280(getResources(), 2130837857);
        this.backTileBitmaps[14] = From1280(getResources(), 2130837858);
        this.backTileBitmaps[15] = From1280(getResources(), 2130837859);
        this.backTileBitmaps[16] = From1280(getResources(), 2130837860);
        this.backTileBitmaps[17] = From1280(getResources(), 2130837861);
        this.backTileBitmaps[18] = From1280(getResources(), 2130837862);
        this.backTileBitmaps[19] = From1280(getResources(), 2130837864);
        this.backTileBitmaps[20] = From1280(getResources(), 2130837865);
        this.backTileBitmaps[21] = From1280(getResources(), 2130837866);
        this.backTileBitmaps[22] = From1280(getResources(), 2130837867);
        this.backTileBitmaps[23] = From1280(getResources(), 2130837868);
        this.backTileBitmaps[24] = From1280(getResources(), 2130837869);
        this.backTileBitmaps[25] = From1280(getResources(), 2130837870);
        this.backTileBitmaps[26] = From1280(getResources(), 2130837871);
        this.backTileBitmaps[27] = From1280(getResources(), 2130837872);
        this.backTileBitmaps[28] = From1280(getResources(), 2130837873);
        this.backTileBitmaps[29] = From1280(getResources(), 2130837875);
        this.backTileBitmaps[30] = From1280(getResources(), 2130837876);
        this.backTileBitmaps[31] = From1280(getResources(), 2130837877);
        this.backTileBitmaps[32] = From1280(getResources(), 2130837878);
        this.backTileBitmaps[33] = From1280(getResources(), 2130837879);
        this.actionIcons = new Bitmap[5];
        this.actionIcons[0] = From1280(getResources(), 2130837635);
        this.actionIcons[1] = From1280(getResources(), 2130837576);
        this.actionIcons[2] = From1280(getResources(), 2130837588);
        this.actionIcons[3] = From1280(getResources(), 2130837551);
        this.actionIcons[4] = From1280(getResources(), 2130837545);
        this.noWinnerBitmap = From1280(getResources(), 2130837589);
        this.buhuaIcon = From1280(getResources(), 2130837534);
        this.highlightBitmap = From1280(getResources(), 2130837894);
        this.arrowBitmap = From1280(getResources(), 2130837535);
        this.lightBitmap = From1280(getResources(), 2130837554);
        this.dealerBitmap = From1280(getResources(), 2130837578);
        this.quanFengBitmaps = new Bitmap[4];
        this.quanFengBitmaps[0] = From1280(getResources(), 2130837552);
        this.quanFengBitmaps[1] = From1280(getResources(), 2130837619);
        this.quanFengBitmaps[2] = From1280(getResources(), 2130837897);
        this.quanFengBitmaps[3] = From1280(getResources(), 2130837522);
        this.menFengBitmaps = new Bitmap[4];
        this.menFengBitmaps[0] = From1280(getResources(), 2130837556);
        this.menFengBitmaps[1] = From1280(getResources(), 2130837724);
        this.menFengBitmaps[2] = From1280(getResources(), 2130837895);
        this.menFengBitmaps[3] = From1280(getResources(), 2130837622);
        this.tileMaskBitmap = From1280(getResources(), 2130837614);
        this.markerBitmap = From1280(getResources(), 2130837621);
        this.tableBitmap = From1280(getResources(), 2130837702);
        // This clears the back buffer. InitBitmap does not create one.
        this.backBuffer = null;
        this.digitBitmaps = new Bitmap[10];
        this.digitBitmaps[0] = From1280(getResources(), 2130837623);
        this.digitBitmaps[1] = From1280(getResources(), 2130837624);
        this.digitBitmaps[2] = From1280(getResources(), 2130837625);
        this.digitBitmaps[3] = From1280(getResources(), 2130837626);
        this.digitBitmaps[4] = From1280(getResources(), 2130837627);
        this.digitBitmaps[5] = From1280(getResources(), 2130837628);
        this.digitBitmaps[6] = From1280(getResources(), 2130837629);
        this.digitBitmaps[7] = From1280(getResources(), 2130837630);
        this.digitBitmaps[8] = From1280(getResources(), 2130837631);
        this.digitBitmaps[9] = From1280(getResources(), 2130837632);
        this.directionBitmaps[0] = From1280(getResources(), 2130837506);
        this.directionBitmaps[1] = From1280(getResources(), 2130837508);
        this.directionBitmaps[2] = From1280(getResources(), 2130837505);
        this.directionBitmaps[3] = From1280(getResources(), 2130837507);
        this.directionBitmaps[4] = From1280(getResources(), 2130837504);
        this.digitStripBitmap = From1280(getResources(), 2130837509);
    }

    /**
     * Each value from 1 to 12 selects its own image. Any other value, including 0 or a negative,
     * gets the same image as 1.
     */
    public Bitmap InitRole(int intValue) {
        return intValue == 1 ? From1280(getResources(), 2130837510) : intValue == 2 ? From1280(getResources(), 2130837514) : intValue == 3 ? From1280(getResources(), 2130837515) : intValue == 4 ? From1280(getResources(), 2130837516) : intValue == 5 ? From1280(getResources(), 2130837517) : intValue == 6 ? From1280(getResources(), 2130837518) : intValue == 7 ? From1280(getResources(), 2130837519) : intValue == 8 ? From1280(getResources(), 2130837520) : intValue == 9 ? From1280(getResources(), 2130837521) : intValue == 10 ? From1280(getResources(), 2130837511) : intValue == 11 ? From1280(getResources(), 2130837512) : intValue == 12 ? From1280(getResources(), 2130837513) : From1280(getResources(), 2130837510);
    }

    // Encodes a tile as the single char code used in engine messages.
    public int MjToChar(MjTile mj) {
        // Suit 4 codes start at value + 135, so value 1 gives 136. Other suits take 36 slots each,
        // so suit 1 value 5 gives 36 + 4 = 40 and suit 2 value 3 gives 74. For values 1 to 9, suit
        // s covers s*36 to s*36+8.
        return mj.suit == BUHUA ? mj.value + 135 : (mj.suit * 36) + (mj.value - 1);
    }

    /**
     * The tick handler takes two paths. When logged in, it advances the timeout counters and may
     * send an automatic move. Otherwise it only pulls game info and player actions from the
     * engine.
     */
    public void OnTimer() {
        if (this.engine.loggedIn) {
            // Only command 2 is acted on in this path. Any other result is ignored here.
            int cmd = this.engine.ontimer();
            if (cmd == 2) {
                // The buffer holds 10 chars, but only the first four are read, one per player.
                // game.players therefore needs at least four entries.
                char[] buffer = new char[10];
                this.engine.getplayeraction(buffer);
                for (int i = 0; i < 4; i++) {
                    this.game.players[i].action = buffer[i];
                }
            }
            // These are two cascading counters. tickCount wraps every 10 ticks and tenTickCount
            // every 5 wraps, so engine.ontime() is polled once per 50 ticks, first on the 50th
            // tick from 0/0.
            this.tickCount++;
            if (this.tickCount >= 10) {
                this.tickCount = 0;
                this.tenTickCount++;
                if (this.tenTickCount >= 5) {
                    this.tenTickCount = 0;
                    // The poll result is kept in secondsLeft. Only a result of 0 triggers the
                    // automatic move below.
                    this.secondsLeft = this.engine.ontime();
                    // Time ran out on our turn: send the default action for the player.
                    if (this.secondsLeft == 0 && this.game.currentSeat == 0 && this.game.gameState == 1) {
                        char[] msg;
                        int i2;
                        // When button 3 is showing, the timeout sends message type 1 with 0 in
                        // slot 3. Otherwise, and only when canDiscard is set, it sends type 2
                        // carrying a tile.
                        if (this.buttons.GetButton(3).Visibled) {
                            // Engine messages are a fixed 129 chars. Slot 0 is the type, slot 3
                            // the argument, and all other slots are zero.
                            msg = new char[129];
                            for (i2 = 0; i2 < 129; i2++) {
                                msg[i2] = 0;
                            }
                            msg[0] = 1;
                            msg[3] = 0;
                            this.engine.sendmsg(msg);
                        } else if (this.game.canDiscard) {
                            // Suit and value are copied field by field, so PlayedMj keeps its own
                            // object and takes the hand tile's face.
                            this.game.players[0].PlayedMj.value = this.game.players[0].HandMj.value;
                            this.game.players[0].PlayedMj.suit = this.game.players[0].HandMj.suit;
                            msg = new char[129];
                            for (i2 = 0; i2 < 129; i2++) {
                                msg[i2] = 0;
                            }
                            msg[0] = 2;
                            // The tile code from MjToChar is sent as a char. For example, suit 2
                            // value 3 is sent as 74.
                            msg[3] = (char) MjToChar(this.game.players[0].PlayedMj);
                            this.engine.sendmsg(msg);
                        }
                    }
                }
            }
        } else {
            // Without a login the timeout counters never advance, so no automatic move is sent
            // from this path.
            int cmd = this.engine.ontimer();
            if (cmd == 1) {
                // The game info is refreshed first, and the action sounds run afterwards.
                GetGameInfo();
                playActionSounds();
            } else if (cmd == 2) {
                char[] buffer = new char[10];
                this.engine.getplayeraction(buffer);
                for (int i = 0; i < 4; i++) {
                    this.game.players[i].action = buffer[i];
                }
            } else if (cmd == 3) {
                // Command 3 combines the other two paths: it refreshes the game info and also
                // copies the four player actions.
                GetGameInfo();
                Log.v("1234", Integer.toString(this.game.huFrame));
                char[] buffer = new char[10];
                this.engine.getplayeraction(buffer);
                for (int i = 0; i < 4; i++) {
                    this.game.players[i].action = buffer[i];
                }
            }
        }
    }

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
			if (game.players[j].action == atpeng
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
			if (game.players[j].action == atgang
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
			if (game.players[j].action == atchi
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
			if ((game.players[j].bhu || game.players[j].action == athu)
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
			// This logs whenever suit is BUHUA, even when the sound below is not played. The sound
			// also needs bHand and engine.active.
			if (game.players[j].HandMj.suit == BUHUA) {
				TLog.e("buhua", j + "抓到补花了");
			}
			if (game.players[j].bHand && game.players[j].HandMj.suit == BUHUA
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
		if (dealerBitmap != null) {
			dealerBitmap.recycle();
		}
		if (noWinnerBitmap != null) {
			noWinnerBitmap.recycle();
		}
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
		}
		if (tileMaskBitmap != null) {
			tileMaskBitmap.recycle();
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
		if (digitStripBitmap != null) {
			digitStripBitmap.recycle();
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
		for (int i = 0; i < huAnimBitmaps.length; i++) {
			if (huAnimBitmaps[i] != null) {
				huAnimBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < arrowBitmaps.length; i++) {
			if (arrowBitmaps[i] != null) {
				arrowBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < menFengBitmaps.length; i++) {
			if (menFengBitmaps[i] != null) {
				menFengBitmaps[i].recycle();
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
		for (int i = 0; i < quanFengBitmaps.length; i++) {
			if (quanFengBitmaps[i] != null) {
				quanFengBitmaps[i].recycle();
			}
		}
		for (int i = 0; i < diceRollImages.length; i++) {
			if (diceRollImages[i] != null) {
				diceRollImages[i].recycle();
			}
		}
		for (int i = 0; i < diceFaceBitmaps.length; i++) {
			if (diceFaceBitmaps[i] != null) {
				diceFaceBitmaps[i].recycle();
			}
		}
	}

	/**
	 * The dice animation is driven by game.diceFrame while gameState is 3. Values 0..9 are frames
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
				// actionPending and huPending latch, so sound 20 plays once per diceSound value,
				// not on every frame. Nothing in this class clears them.
				if (game.diceSound == 0 && !actionPending) {
					actionPending = true;
					MelsaliaApplication.getInstance().soundPool
							.play(20);
				}
				else if (game.diceSound == 1 && !huPending) {
					huPending = true;
					MelsaliaApplication.getInstance().soundPool
							.play(20);
				}
			}
			
			 if (game.diceFrame == 1)
			 {
			 boolean isZhenRen=engine.active;
			 }
			 if (game.gameState == 3
			 && game.diceFrame >= 0) {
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
			 if (game.diceFrame < 10) {
			 canvas.drawBitmap(diceRollImages[game.diceFrame],
			 dicetouzi_x[game.diceFrame], dicetouzi_y[game.diceFrame], null);
			 }
			 else {
			 if (game.diceFrame >= 10 && game.diceFrame < 15) { // 两个骰子
			 // A face is drawn only for points 1..6, which index diceFaceBitmaps[0..5]. Any other
			 // value skips that die.
			 if (game.sezipoint[0] <= 6 && game.sezipoint[0] > 0) { // 若有点数
			 canvas.drawBitmap(diceFaceBitmaps[game.sezipoint[0] - 1], width
			 + Utils.changePix_X(218), Utils.changePix_Y(221), null);
			 }
			 if (game.sezipoint[1] <= 6 && game.sezipoint[1] > 0) { // 若有点数
			 canvas.drawBitmap(diceFaceBitmaps[game.sezipoint[1] - 1], width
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
			if (reseating) {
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
								secondsLeft,
								(nWidth - directionBitmaps[1].getWidth()) / 2
										+ Utils.changePix_X(50),
								(nHeight - directionBitmaps[1].getHeight()) / 2
										+ Utils.changePix_Y(41));
					}
					else {
						DrawYuNum(
								canvas,
								secondsLeft,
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
									secondsLeft,
									(nWidth - directionBitmaps[1].getWidth()) / 2
											+ Utils.changePix_X(50),
									(nHeight - directionBitmaps[1].getHeight()) / 2
											+ Utils.changePix_Y(41));
						}
						else {
							DrawYuNum(
									canvas,
									secondsLeft,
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

				// Each visible button among 13..15 gets a row of three tiles in the lastPlayedMj
				// suit. Button 13 shows value-2..value, 14 shows value-1..value+1, and 15 shows
				// value..value+2. Each visible button moves the row 120 design pixels left: x =
				// 685-120 = 565 for the first, 445 for the second, 325 for the third.
				int nCaiShenGuiNum = 1;
				for (int i = 13; i <= 15; i++) {
					if (buttons.GetButton(i).Visibled) {
						MjTile chiTile = new MjTile();
						if (i == 13) {
							chiTile.suit = game.lastPlayedMj.suit;
							chiTile.value = (char) (game.lastPlayedMj.value - 2);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120), changePix_Y(302),
									0);
							chiTile.value = (char) (game.lastPlayedMj.value - 1);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth(),
									changePix_Y(302), 0);
							chiTile.value = (char) (game.lastPlayedMj.value - 0);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth() * 2,
									changePix_Y(302), 0);
						}
						else if (i == 14) {
							chiTile.suit = game.lastPlayedMj.suit;
							chiTile.value = (char) (game.lastPlayedMj.value - 1);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120), changePix_Y(302),
									0);
							chiTile.value = (char) (game.lastPlayedMj.value - 0);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth(),
									changePix_Y(302), 0);
							chiTile.value = (char) (game.lastPlayedMj.value + 1);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth() * 2,
									changePix_Y(302), 0);
						}
						else {
							chiTile.suit = game.lastPlayedMj.suit;
							chiTile.value = (char) (game.lastPlayedMj.value - 0);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120), changePix_Y(302),
									0);
							chiTile.value = (char) (game.lastPlayedMj.value + 1);
							DrawCCMj(canvas, chiTile, changePix_X(685
									- nCaiShenGuiNum * 120)
									+ bottomTileBitmaps[0].getWidth(),
									changePix_Y(302), 0);
							chiTile.value = (char) (game.lastPlayedMj.value + 2);
							DrawCCMj(canvas, chiTile, changePix_X(685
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

	/**
	 * 播放真人语音
	 * 
	 * @param type
	 *            牌型
	 * @param point
	 *            点数
	 * @param bgirl
	 *            角色编号是否不小于6
	 */
	public void zhenrenyuyin(int type, int point, boolean bgirl)
	{

		// Sound is off when engine.active is false, so this returns before any clip plays even if
		// a caller skips its own check.
		if (!engine.active)
			return;

		TLog.e("majiang", "soundmj.Type=" + type + ",soundmj.Point=" + point);
		// point is 1-based. For a male voice with type 0, point 1 plays 51 and point 9 plays 59.
		// If points run 1 to 9, the ranges starting at 33, 42, 51 and 60 (male) and 74, 83, 92 and
		// 101 (female) follow each other without overlap.
		switch (type)
		{
			case WAN:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 92 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 51 - 1);
				}

				break;
			case TIAO:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 83 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 42 - 1);
				}

				break;
			case TONG:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 74 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 33 - 1);
				}

				break;
			case ZI:
				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 101 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 60 - 1);
				}

				break;
			// Type 4 ignores point and always plays a single clip.
			case BUHUA:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(112);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(71);
				}

				break;

			default:
				break;
		}
	}


















	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	/**
	 * The render thread starts before the timer, so the first 20 ms tick always has a thread to
	 * draw with.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		//启动重绘新的线程
		drawThread = new RenderThread(getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();

		//帧定时器是20毫秒
		frameTimer = new Timer();
		// The first tick runs with no delay, then every 20 ms.
		frameTimer.schedule(new FrameTimerTask(this), 0, 20);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The timer is cancelled first so no tick fires while the render thread is shutting down.
		frameTimer.cancel();
		//关闭重绘线程
		boolean retry = true;
		drawThread.setFlag(false);
		// An interrupt is swallowed and the join is retried. This method blocks until the render
		// thread has really exited, so the surface is never drawn on after it is destroyed.
		while (retry)
		{
			try
			{
				drawThread.join();
				retry = false;
			} catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * 点击操作玩家出牌
	 * */
	public void operatePlayCard()
	{
		if (engine.loggedIn)
		{
			// While the pass button is shown, a discard is allowed only once concealedKongReady
			// has been set by a tap outside the buttons.
			if (passButton.Visibled && !concealedKongReady)
			{
				return;
			}

			char[] cs = new char[129];
			for (int idx = 0; idx < 129; idx++)
			{
				cs[idx] = 0;
			}
			// Online messages are 129 chars long: the type goes in slot 0 and the tile code in
			// slot 3.
			cs[0] = 0x02;
			cs[3] = (char) MjToChar(game.players[0].PlayedMj);
			engine.sendmsg(cs);

			// Clearing this flag blocks the discard branch in onTouchEvent until it is set true
			// again, so one tap cannot send two discards.
			game.canDiscard = false;

			Log.v("123", "sendmsg");

			char buffer[] = new char[10];
			buffer[0] = game.players[0].PlayedMj.value;
			buffer[1] = game.players[0].PlayedMj.suit;
			GetGameInfo();

		} else
		{
			char buffer[] = new char[10];

			buffer[0] = game.players[0].PlayedMj.value;
			buffer[1] = game.players[0].PlayedMj.suit;
			// Offline, playmj takes the tile value in slot 0 and the suit in slot 1. The suit is
			// passed to zhenrenyuyin as the type and the value as the point.
			engine.playmj(buffer);
			GetGameInfo();

			boolean bgirl = false;
			// A role id of 6 or more selects the female voice set.
			if (engine.roleIds[0] < 6)
			{
				bgirl = false;
			} else
			{
				bgirl = true;
			}

			//音频
			if (engine.active)
			{
				zhenrenyuyin(buffer[1], buffer[0], bgirl);
			}
		}	
	}

	/**
	 * 触摸
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event)
	{
		boolean result = false;
		
		//触摸屏幕
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			selecting = false;
			int clickedButton = buttons.OnClick((int) event.getX(), (int) event.getY());
			
			//点击屏幕任何位置以清除结果
			if ((clickedButton == -1) && (game.gameState == 2))
			{
				isVisible = false;
				return true;
			}

			//如果用户点击继续就初始化游戏
			if (clickedButton == 5)
			{
				buttons.GetButton(5).Visibled = false;

				isVisible = true;

				actionPending = false;
				huPending = false;

				if (engine.loggedIn)
				{
					//告诉服务器继续游戏
					char[] cs = new char[129];
					for (int idx = 0; idx < 129; idx++)
					{
						cs[idx] = 0;
					}
					cs[0] = 'g';
					engine.sendmsg(cs);
					// Online, the server starts the next hand, so no local score check or reset
					// happens.
					return super.onTouchEvent(event);
				}

				//玩家"钱已经用完了吗？
				boolean gameOver = false;
				String name = "";
				int i;
				for (i = 0; i < 4; i++)
				{
					if (game.players[i].score < 0)
					{
						// Player 0 is checked first, so the name always starts with "你" when that
						// player is broke. For example, if players 0 and 2 are below zero, the
						// text is "你和" plus player 2's name.
						if (i == 0)
						{
							name = "你";
						} else if (gameOver)
						{
							name += "和" + game.players[i].name;
						} else
						{
							name = game.players[i].name;
						}

						gameOver = true;
					}
				}

				if (gameOver)
				{
					String strPrompt = name + "的资金已经输完，游戏结束。";
					//提示
					new AlertDialog.Builder(context).setIcon(R.drawable.dialog_info).setTitle(R.string.app_name)
							.setMessage(strPrompt).setPositiveButton("确定", new GameSaveListener(this)).show();
				} else
				{
					//新的手
					if (game.gameState == 2)
					{
						engine.newplay(context.getPackageName().toCharArray());
					} else
					{
						//重新开始游戏
						MjPlayer player = game.players[0];
						MjPlayer player1 = game.players[1];
						MjPlayer player2 = game.players[2];
						MjPlayer player3 = game.players[3];

						player3.score = 10000;
						player2.score = 10000;
						player1.score = 10000;
						player.score = 10000;

						engine.newgame(context.getPackageName().toCharArray());
					}

					// Per-seat state is reset for the new hand. The flower counts are copied so
					// later changes can be compared against them.
					for (int i1 = 0; i1 < 4; i1++)
					{
						seatTing[i1] = false;
						seatBuhua[i1] = game.players[i1].m_nBuhua;
					}

					GetGameInfo();
					playActionSounds();
				}
			} else if ((clickedButton == 0) || (clickedButton == 1) || (clickedButton == 2) || (clickedButton == 3)
					|| (clickedButton == 6) || (clickedButton == 7))
			{
				if (engine.loggedIn)
				{
					if (clickedButton == 7)
					{
						char buffer[] = new char[10];
						buffer[0] = 0x07;
						engine.chooseaction(buffer);
						GetGameInfo();
						return result;
					}
					char[] cs = new char[129];
					for (int idx = 0; idx < 129; idx++)
					{
						cs[idx] = 0;
					}
					cs[0] = 0x01;
					// The action code is the button index plus 2, except that button 3 always
					// sends 0.
					cs[3] = (char) (clickedButton + 2);

					if (clickedButton == 3)
					{
						cs[3] = 0;
					}

					if (clickedButton == 6)
					{
						int count = engine.chicount();
						// With exactly one chi option, it is sent as code 5. With several, nothing
						// is sent, so the player picks one with buttons 13 to 15.
						if (count == 1)
						{
							cs[3] = 0x05;
						} else if (count == 0)
						{
							cs[3] = 0;
						} else
						{
							GetGameInfo();
							return result;
						}
					}

					if (clickedButton == 1)
					{
						// A gang count of 2 sends nothing. Counts 1 and 5 keep code 3, and any
						// other count sends 0.
						int count = engine.gangcount();
						if (count == 2)
						{
							GetGameInfo();
							return result;
						} else if (count != 5 && count != 1)
						{
							cs[3] = 0;
						}
					}
					engine.sendmsg(cs);
					GetGameInfo();
				} else
				{
					char[] cs = new char[10];
					cs[0] = (char) clickedButton;
					engine.chooseaction(cs);
					GetGameInfo();
				}
			} else if (clickedButton == 8)
			{
				new AlertDialog.Builder(context).setIcon(R.drawable.dialog_info).setTitle("正宗中国麻将")
						.setMessage("你要结束游戏返回主菜单吗?").setNegativeButton("取消", new GameNoopListener(this)).setPositiveButton("确定",
								new GameLeaveListener(this)).show();
			} else if (clickedButton == 9)
			{
				buttons.GetButton(9).Visibled = false;
				buttons.GetButton(10).Visibled = true;
				engine.active = false;
			} else if (clickedButton == 10)
			{
				buttons.GetButton(10).Visibled = false;
				buttons.GetButton(9).Visibled = true;
				engine.active = true;
			} else if (clickedButton == 11)
			{
				// Reseating sends 'f' first, then 'q' with 0x13 and 0x01, each in a fresh zeroed
				// buffer.
				reseating = true;

				Message msg = Message.obtain();
				msg.what = 111;
				msg.obj = "正在为您重新配桌...";
				engine.handler.sendMessage(msg);

				//告诉服务器重新配座
				char[] cs = new char[129];
				for (int idx = 0; idx < 129; idx++)
				{
					cs[idx] = 0;
				}
				cs[0] = 'f';

				engine.sendmsg(cs);
				for (int idx = 0; idx < 129; idx++)
				{
					cs[idx] = 0;
				}
				cs[0] = 'q';
				cs[1] = 0x13;
				cs[2] = 0x01;
				engine.sendmsg(cs);
			} else if (clickedButton == 13)
			{
				if (engine.loggedIn)
				{
					// The three chi buttons pick the hand tile offset from lastPlayedMj by -2, -1
					// and +1. For a value of 5, they pick 3, 4 and 6.
					game.players[0].SelectIndex = game.players[0].GetMjIdx(game.lastPlayedMj.suit,
							game.lastPlayedMj.value - 2);
					// Online, the chi is sent only when chimj accepts the index with result 1.
					if (engine.chimj(game.players[0].SelectIndex) == 1)
					{
						char[] cs = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							cs[idx] = 0;
						}
						cs[0] = 0x01;
						cs[3] = 0x05;
						engine.sendmsg(cs);
						GetGameInfo();
					}
				} else
				{
					//吃牌
					char[] cs = new char[10];
					cs[0] = 0x06;
					cs[1] = 1;
					cs[2] = (char) game.players[0].GetMjIdx(game.lastPlayedMj.suit, game.lastPlayedMj.value - 2);
					engine.chooseaction(cs);
					GetGameInfo();
				}
			} else if (clickedButton == 14)
			{
				if (engine.loggedIn)
				{

					game.players[0].SelectIndex = game.players[0].GetMjIdx(game.lastPlayedMj.suit,
							game.lastPlayedMj.value - 1);
					if (engine.chimj(game.players[0].SelectIndex) == 1)
					{
						char[] cs = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							cs[idx] = 0;
						}
						cs[0] = 0x01;
						cs[3] = 0x05;
						engine.sendmsg(cs);
					}
				} else
				{
					//吃牌
					char[] cs = new char[10];
					cs[0] = 0x06;
					cs[1] = 1;
					cs[2] = (char) game.players[0].GetMjIdx(game.lastPlayedMj.suit, game.lastPlayedMj.value - 1);
					engine.chooseaction(cs);
					GetGameInfo();

				}
			}

			else if (clickedButton == 15)
			{
				if (engine.loggedIn)
				{
					game.players[0].SelectIndex = game.players[0].GetMjIdx(game.lastPlayedMj.suit,
							game.lastPlayedMj.value + 1);
					if (engine.chimj(game.players[0].SelectIndex) == 1)
					{
						char[] cs = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							cs[idx] = 0;
						}
						cs[0] = 0x01;
						cs[3] = 0x05;
						engine.sendmsg(cs);
						GetGameInfo();
					}
				} else
				{
					//吃牌
					char[] cs = new char[10];
					cs[0] = 0x06;
					cs[1] = 1;
					cs[2] = (char) game.players[0].GetMjIdx(game.lastPlayedMj.suit, game.lastPlayedMj.value + 1);
					engine.chooseaction(cs);
					GetGameInfo();
				}
			}

			if (clickedButton < 0)
			{
				game.players[0].SelectIndex = -1;
				if ((game.players[0].isChoosingChi || game.players[0].isChoosingGang) && !game.players[0].bting
						&& (game.gameState != 2))
				{
					//检查点击后打麻
					game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
					// An index that is negative, past CardNum or on a disabled tile becomes -1
					// before it is passed on.
					if ((game.players[0].SelectIndex < 0) || (game.players[0].SelectIndex > game.players[0].CardNum)
							|| (!game.players[0].m_bEnabled[game.players[0].SelectIndex]))
					{
						game.players[0].SelectIndex = -1;
					}

					String log = "game.Player[PS].SelectIndex=" + Integer.toString(game.players[0].SelectIndex);
					Log.v("123",log);

					if (game.players[0].isChoosingGang)
					{
						if (engine.loggedIn)
						{
							// After a draw, online play sends code 2 only when chimj returns 2.
							if (engine.chimj(game.players[0].SelectIndex) == 2)
							{
								char[] cs = new char[129];
								for (int idx = 0; idx < 129; idx++)
								{
									cs[idx] = 0;
								}
								cs[0] = 0x01;
								cs[3] = 0x02;
								engine.sendmsg(cs);
								GetGameInfo();
							}
							return result;
						} else
						{
							char[] cs = new char[10];
							cs[0] = 0x01;
							cs[1] = 1;
							cs[2] = (char) game.players[0].SelectIndex;
							engine.chooseaction(cs);
							GetGameInfo();
							return result;
						}

					} else if (game.players[0].isChoosingChi)
					{
						TLog.v("onTouchEvent", "m_bChi access");
						if (engine.loggedIn)
						{
							if (engine.chimj(game.players[0].SelectIndex) == 1)
							{
								char[] cs = new char[129];
								for (int idx = 0; idx < 129; idx++)
								{
									cs[idx] = 0;
								}
								cs[0] = 0x01;
								cs[3] = 0x05;
								engine.sendmsg(cs);
							}
							return result;
						} else
						{
							char[] cs = new char[10];
							cs[0] = 0x06;
							cs[1] = 1;
							cs[2] = (char) game.players[0].SelectIndex;
							engine.chooseaction(cs);
							GetGameInfo();
						}
					}
					return result;
				}

				// This is true only when pass and button 7 are the sole enabled actions. The flag
				// then lets a discard go through while the pass button is still visible.
				if (buttons.GetButton(3).Visibled && buttons.GetButton(3).Enabled && buttons.GetButton(7).Enabled
						&& (!buttons.GetButton(0).Enabled) && (!buttons.GetButton(1).Enabled)
						&& (!buttons.GetButton(2).Enabled) && (!buttons.GetButton(6).Enabled))
				{
					concealedKongReady = true;
				}

				//打出麻将前检查动作,正常出牌的地方...
				if (game.gameState == 1 && game.canDiscard && game.players[0].bHand)
				{

					//检查按下可见的碰杠
					if (buttons.GetButton(1).Visibled && gangButton.Enabled)
					{
						return true;
					}

					//检查按下麻将和选择开始打它...
					if (ChooseMj((int) event.getX(), (int) event.getY()))
					{
						// In this mode, the tile is discarded on touch-down instead of waiting for
						// a drag to end.
						if (engine.loggedIn && engine.quitting)
						{
							selecting = false;

							//出牌
							if (passButton.Visibled && !concealedKongReady)
							{
								return result;
							}

							char[] cs = new char[129];
							for (int idx = 0; idx < 129; idx++)
							{
								cs[idx] = 0;
							}
							cs[0] = 0x02;
							cs[3] = (char) MjToChar(game.players[0].PlayedMj);
							engine.sendmsg(cs);
							game.canDiscard = false;

							Log.v("123", "sendmsg");

							char buffer[] = new char[10];
							buffer[0] = game.players[0].PlayedMj.value;
							buffer[1] = game.players[0].PlayedMj.suit;
							GetGameInfo();
							return true;
						}

						//记住所选的索引可能拖动
						selecting = true;
						game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());

						if (engine.quitting)
						{
							selecting = false;
							if (engine.loggedIn)
							{
								//出牌
								if (passButton.Visibled && !concealedKongReady)
								{
									return result;
								}

								char[] cs = new char[129];
								for (int idx = 0; idx < 129; idx++)
								{
									cs[idx] = 0;
								}
								cs[0] = 0x02;
								cs[3] = (char) MjToChar(game.players[0].PlayedMj);
								engine.sendmsg(cs);
								game.canDiscard = false;
								Log.v("123", "sendmsg");

								char buffer[] = new char[10];
								buffer[0] = game.players[0].PlayedMj.value;
								buffer[1] = game.players[0].PlayedMj.suit;
								GetGameInfo();
								return result;
							}

							char[] cs = new char[10];
							cs[0] = game.players[0].PlayedMj.value;
							cs[1] = game.players[0].PlayedMj.suit;
							engine.playmj(cs);
							GetGameInfo();

							boolean bgirl = false;
							if (engine.roleIds[0] >= 6)
							{
								bgirl = true;
							}
							if (engine.active)
							{
								zhenrenyuyin(cs[1], cs[0], bgirl);
							}
							return result;
						}

						return true;
					}
				}
			} else
			{
				// A button was pressed and handled, so this plays the voice for the action now
				// stored on player 0.
				boolean bgirl;
				if (engine.roleIds[0] < 6)
				{
					bgirl = false;
				} else
				{
					bgirl = true;
				}

				if (game.players[0].action == atchi && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(113);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(72);
					}
				}

				// seatTing makes the ready-hand voice play once per seat per hand. It is cleared
				// when a new hand starts.
				if (game.players[0].bting && !seatTing[0])
				{
					seatTing[0] = true;
					if (engine.active)
					{
						if (bgirl)
						{
							MelsaliaApplication.getInstance().soundPool.play(109);
						} else
						{
							MelsaliaApplication.getInstance().soundPool.play(68);
						}
					}
				}

				if (game.players[0].action == atpeng && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(108);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(67);
					}
				}

				if (game.players[0].action == atgang && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(110);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(69);
					}
				}

				if (game.players[0].action == athu && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(111);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(70);
					}
				}

				if (game.players[0].HandMj.suit == BUHUA && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(112);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(71);
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (selecting)
			{
				//记住所选的索引可能已被拖动
				game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// Lifting the finger after a finished round shows the result again.
			if (game.gameState == 2)
			{
				isVisible = true;
			}

			//检查按下麻将
			if (selecting)
			{
				selecting = false;
				// The tile under the release point is the one discarded, so a drag can change the
				// choice made on touch-down.
				if (ChooseMj((int) event.getX(), (int) event.getY()))
				{
					if (buttons.GetButton(1).Visibled && gangButton.Enabled)
					{
						return true;
					}

					if (engine.loggedIn)
					{

						//出牌
						if (passButton.Visibled && !concealedKongReady)
						{
							return result;
						}

						char buffer[] = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							buffer[idx] = 0;
						}
						buffer[0] = 0x02;
						buffer[3] = (char) MjToChar(game.players[0].PlayedMj);
						engine.sendmsg(buffer);
						game.canDiscard = false;
						Log.v("123", "sendmsg");

						char cs[] = new char[10];
						cs[0] = game.players[0].PlayedMj.value;
						cs[1] = game.players[0].PlayedMj.suit;
						GetGameInfo();

					} else
					{
						char[] cs = new char[10];
						cs[0] = game.players[0].PlayedMj.value;
						cs[1] = game.players[0].PlayedMj.suit;
						engine.playmj(cs);
						GetGameInfo();

						boolean bgirl = false;
						if (engine.roleIds[0] < 6)
						{
							bgirl = false;
						} else
						{
							bgirl = true;
						}

						if (engine.active)
						{
							zhenrenyuyin(cs[1], cs[0], bgirl);
							if (game.players[0].bting && !seatTing[0] && engine.active)
							{
								seatTing[0] = true;
								if (bgirl)
								{
									MelsaliaApplication.getInstance().soundPool.play(109);
								} else
								{
									MelsaliaApplication.getInstance().soundPool.play(68);
								}
							}
						}
					}
				}
			}
			selecting = false;
		}

		result = super.onTouchEvent(event);

		return result;
	}
}
