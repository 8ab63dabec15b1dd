package com.melsalia.chinamj;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;

/**
 * Game surface that owns every table bitmap and button, and on each OnTimer call copies engine
 * events into the shared Game state.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    Bitmap[] actionIcons;
    Bitmap tableBitmap;
    Bitmap dealerBitmap;
    Bitmap[] handTileImages;
    Bitmap bannerBitmap;
    Bitmap[] digitBitmaps;
    Bitmap buhuaIcon;
    Bitmap highlightBitmap;
    Bitmap arrowBitmap;
    Bitmap lightBitmap;
    Bitmap dealerBitmap2;
    Bitmap highlightBitmap2;
    Bitmap[] dicePointBitmaps;
    Bitmap[] actionBitmaps;
    Bitmap cursorBitmap;
    Bitmap markerBitmap;
    Bitmap[] directionBitmaps;
    Point2[] actionPoints;
    Bitmap[] diceRollImages;
    Bitmap[] bigTileFaces;
    BitButtonArray buttons;
    BitButton chiButton;
    BitButton pengButton;
    BitButton gangButton;
    BitButton gangButton2;
    BitButton passButton;
    BitButton cancelButton;
    BitButton readyButton;
    Bitmap backgroundBitmap;
    Bitmap[] tileBitmaps;
    Bitmap[] arrowBitmaps;
    Bitmap[] actionImages;
    Bitmap[] bottomTileBitmaps;
    Bitmap[] centerTileBitmaps;
    Bitmap[] cardBitmaps;
    Bitmap[] backTileBitmaps;
    Bitmap backBuffer;
    public int mjwidth;
    public int mjheight;
    public int nHeight;
    int hoverIndex;
    int dragIndex;
    int pengIndex;
    boolean animating;
    GameEngine engine;
    Game game;
    char[] charBuffer;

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
        this.bigTileFaces = new Bitmap[6];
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
        this.bigTileFaces[0] = From1280(getResources(), 2130837706);
        this.bigTileFaces[1] = From1280(getResources(), 2130837707);
        this.bigTileFaces[2] = From1280(getResources(), 2130837708);
        this.bigTileFaces[3] = From1280(getResources(), 2130837709);
        this.bigTileFaces[4] = From1280(getResources(), 2130837710);
        this.bigTileFaces[5] = From1280(getResources(), 2130837711);
        this.handTileImages = new Bitmap[7];
        this.handTileImages[0] = From1280(getResources(), 2130837581);
        this.handTileImages[1] = From1280(getResources(), 2130837582);
        this.handTileImages[2] = From1280(getResources(), 2130837583);
        this.handTileImages[3] = From1280(getResources(), 2130837584);
        this.handTileImages[4] = From1280(getResources(), 2130837585);
        this.handTileImages[5] = From1280(getResources(), 2130837586);
        this.handTileImages[6] = From1280(getResources(), 2130837587);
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
        this.gangButton = this.buttons.GetButton(0);
        this.pengButton = this.buttons.GetButton(1);
        this.chiButton = this.buttons.GetButton(2);
        this.gangButton2 = this.buttons.GetButton(3);
        this.passButton = this.buttons.GetButton(4);
        this.cancelButton = this.buttons.GetButton(6);
        this.readyButton = this.buttons.GetButton(7);
        // This array is allocated here but filled only at the end of InitBitmap, so its slots stay
        // null until then.
        this.directionBitmaps = new Bitmap[5];
        // This hides action buttons 0 to 4 at start. Slot 5 is outside this loop.
        for (int i = 0; i < 5; i++) {
            this.buttons.GetButton(i).Visibled = false;
        }
        this.cancelButton.Visibled = false;
        this.readyButton.Visibled = false;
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
        // Entries 0 and 1 load the same resource, so action indices 0 and 1 look identical.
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
        this.dealerBitmap = From1280(getResources(), 2130837589);
        this.buhuaIcon = From1280(getResources(), 2130837534);
        this.highlightBitmap = From1280(getResources(), 2130837894);
        this.arrowBitmap = From1280(getResources(), 2130837535);
        this.lightBitmap = From1280(getResources(), 2130837554);
        this.dealerBitmap2 = From1280(getResources(), 2130837578);
        this.dicePointBitmaps = new Bitmap[4];
        this.dicePointBitmaps[0] = From1280(getResources(), 2130837552);
        this.dicePointBitmaps[1] = From1280(getResources(), 2130837619);
        this.dicePointBitmaps[2] = From1280(getResources(), 2130837897);
        this.dicePointBitmaps[3] = From1280(getResources(), 2130837522);
        this.actionBitmaps = new Bitmap[4];
        this.actionBitmaps[0] = From1280(getResources(), 2130837556);
        this.actionBitmaps[1] = From1280(getResources(), 2130837724);
        this.actionBitmaps[2] = From1280(getResources(), 2130837895);
        this.actionBitmaps[3] = From1280(getResources(), 2130837622);
        this.highlightBitmap2 = From1280(getResources(), 2130837614);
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
        this.cursorBitmap = From1280(getResources(), 2130837509);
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
        return mj.suit == 4 ? mj.value + 135 : (mj.suit * 36) + (mj.value - 1);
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
            // These are two cascading counters. pengIndex wraps every 10 ticks and hoverIndex
            // every 5 wraps, so engine.ontime() is polled once per 50 ticks, first on the 50th
            // tick from 0/0.
            this.pengIndex++;
            if (this.pengIndex >= 10) {
                this.pengIndex = 0;
                this.hoverIndex++;
                if (this.hoverIndex >= 5) {
                    this.hoverIndex = 0;
                    // The poll result is kept in dragIndex. Only a result of 0 triggers the
                    // automatic move below.
                    this.dragIndex = this.engine.ontime();
                    // Time ran out on our turn: send the default action for the player.
                    if (this.dragIndex == 0 && this.game.currentSeat == 0 && this.game.gameState == 1) {
                        char[] msg;
                        int i2;
                        // When button 3 is showing, the timeout sends message type 1 with 0 in
                        // slot 3. Otherwise, and only when gameOver is set, it sends type 2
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
                        } else if (this.game.gameOver) {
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
                Log.v("1234", Integer.toString(this.game.drawCount));
                char[] buffer = new char[10];
                this.engine.getplayeraction(buffer);
                for (int i = 0; i < 4; i++) {
                    this.game.players[i].action = buffer[i];
                }
            }
        }
    }
}
