/*
 * Keeps one player's state at the table: the hand in Mj with CardNum live slots, discards, melds,
 * flags and scores, plus several sets of int codes. The constructor allocates every array, fills
 * each tile slot with its own MjTile, then calls InitBeforeNewPlay to reset per-round fields;
 * score, name, userid and sex are outside that reset. Sort, Swap, GetMjIdx and TheMjCount all work
 * over the first CardNum slots of Mj, with IsTingYong and m_bEnabled indexed the same way.
 */
package com.melsalia.chinamj;

final class MjPlayer {
    /**
     * Values repeat across the name groups (actgang1 and atchi are both 5; common, man and song
     * are all 1), so a value alone does not tell which group it comes from.
     */
    public static final int actcommon = 0;
    public static final int actcry1 = 9;
    public static final int actcry2 = 10;
    public static final int actcry3 = 11;
    public static final int actgang1 = 5;
    public static final int actgang2 = 6;
    public static final int acthu1 = 7;
    public static final int acthu2 = 8;
    public static final int actlook1 = 12;
    public static final int actlook2 = 13;
    public static final int actlook3 = 14;
    public static final int actpeng1 = 3;
    public static final int actpeng2 = 4;
    public static final int actplay1 = 1;
    public static final int actplay2 = 2;
    public static final int atchi = 5;
    public static final int atdianpao = 4;
    public static final int atgang = 2;
    public static final int athu = 3;
    public static final int atnothing = 0;
    public static final int atpeng = 1;
    public static final int common = 1;
    public static final int man = 1;
    public static final int sichuan = 0;
    public static final int singleroom = 3;
    public static final int song = 1;
    public static final int tiaowu = 2;
    public static final int untingpai = 0;
    public static final int woman = 0;
    public boolean bHand;
    public boolean bThinkDefaultColor;
    public boolean bgang;
    public boolean bhu;
    public boolean bhuazhu;
    public boolean bpeng;
    public boolean bzimo;
    public boolean m_bDecideSameColor;
    public boolean m_bStartSameColor;
    public boolean m_bWant7Pair;
    public boolean m_bWantBigPair;
    public boolean m_bWantSameColor;
    public boolean prevhu;
    public boolean bting = false;
    boolean isAutoPlay;
    boolean isChoosingChi;
    boolean isDecided;
    boolean isChoosingGang;
    boolean isOver;
    boolean isRobGang;
    boolean isWaiting;
    boolean isSeatReady;
    /**
     * Count of live slots in Mj; Sort, GetMjIdx and TheMjCount look only at Mj[0] to
     * Mj[CardNum-1], so tiles in later slots are ignored.
     */
    public int CardNum;
    public int DrawGivedMjNum;
    public int GivedMjNum;
    public int SelectIndex;
    public int act;
    public int action;
    public int currscore;
    public int fan;
    public int gMjNum;
    public int gangpos;
    public int gen;
    public int humoney;
    public int m_nBuhua = 0;
    public int m_nHandTurn;
    public int m_nMenFeng = 1;
    public int m_nQuanFeng = 1;
    public int m_nTingPai;
    public int nColor = 0;
    public int nTimer = 0;
    public int nTimerMax = 1;
    public int prevfan;
    public int rainnum;
    /**
     * Per-slot flag that Swap keeps in step with Mj; Sort moves flagged slots to the front of the
     * hand.
     */
    public boolean[] IsTingYong;
    public boolean[][] rainpay;
    public boolean[] hutype;
    /**
     * Per-slot flag; TheMjCount skips slots set to false, and InitBeforeNewPlay sets all 15 back
     * to true.
     */
    public boolean[] m_bEnabled;
    public boolean[] m_bSelected;
    public char DefaultColor;
    public char DingZhangColor;
    public char useitem;
    public char m_chSameColor;
    public char[] Tiao;
    public char[] Tong;
    public char[] Wan;
    public int[] Num;
    public int[] m_nUseTy;
    public int[] raintype;
    int buhuaCount = 0;
    int gangCount;
    int huCount;
    MjTile[] gangMj; //4
    MjTile[] pengMj; //15
    MjTile[] showMj; //5
    public MjTile humj;
    int lastGetIdx;
    int lastPlayIdx;
    public int language;
    public MjTile[] Mj;
    public MjTile[] GivedMj;
    public MjTile HandMj;
    public MjTile mHandGang;
    public MjTile PlayedMj;
    public MjMeldInfo[] gMj;
    public MjMeldInfo[] m_MaxGetMj;
    MjTile tmpMj;
    public int score;
    public int sex;
    public String hustring;
    boolean isHuaPai;
    MjTile lastTileMj;
    boolean online;
    /**
     * Hand arrays get MAX_MJ_NUM+1 slots (15), while Wan, Tiao and Tong get MAX_MJ_NUM (14).
     */
    public static final int MAX_MJ_NUM = 14;
    boolean canPeng;
    boolean canGang;
    public static final int WAN = 0;
    public static final int TIAO = 1;
    public static final int TONG = 2;
    public static final int ZI = 3;
    public static final int MAX_NUM = 108;
    public static final int PS = 0;
    public static final int PE = 1;
    public static final int PN = 2;
    public static final int PW = 3;
    public boolean bDrawPlay;
    int tingCount;
    public static final int ITEM_HIDE_MJ = 1;
    public static final int ITEM_CHANGEMJ = 2;
    int startIdx;
    int pengCount;
    int rainIdx;
    int selectedPos;
    public int userid;
    boolean[] hasFan;
    boolean[] hasHunFan;
    boolean isTing;
    public boolean m_bWantBig;
    public String name;
    int[] scoreArr;




    public MjPlayer() {
        Mj = new MjTile[MAX_MJ_NUM+1]; //15
        for(int i = 0; i< MAX_MJ_NUM+1; i++) {
            Mj[i] = new MjTile();
        }

        IsTingYong = new boolean[MAX_MJ_NUM+1]; //15
        GivedMj = new MjTile[4*13]; //52
        for(int i = 0; i < 4*13; i++) {
            GivedMj[i] = new MjTile();
        }
        gMj = new MjMeldInfo[5];
        for(int i = 0; i < 5; i++) {
            gMj[i] = new MjMeldInfo();
        }
        m_MaxGetMj = new MjMeldInfo[5];
        for(int i = 0; i < 5; i++) {
            m_MaxGetMj[i] = new MjMeldInfo();
        }
        m_nUseTy = new int[5];
        Wan = new char[MAX_MJ_NUM];
        Tiao = new char[MAX_MJ_NUM];
        Tong = new char[MAX_MJ_NUM];
        Num = new int[3];
        raintype = new int[4];
        rainpay = new boolean[4][4];
        hutype = new boolean[8];
        m_bSelected = new boolean[MAX_MJ_NUM+1]; //15
        m_bEnabled = new boolean[MAX_MJ_NUM+1]; //15
        HandMj = new MjTile();
        PlayedMj = new MjTile();
        humj = new MjTile();
        tmpMj = new MjTile();
        showMj = new MjTile[5];
        for(int i = 0; i < 5; i++) {
            showMj[i] = new MjTile();
        }
        pengMj = new MjTile[MAX_MJ_NUM+1]; //15
        for(int i = 0; i < 15; i++) {
            pengMj[i] = new MjTile();
        }
        gangMj = new MjTile[4];
        for(int i = 0; i < 4; i++) {
            gangMj[i] = new MjTile();
        }
        scoreArr = new int[10];
        sex = 1;
        language = 1;
        score = 0;
        lastGetIdx = 0;
        lastPlayIdx = 0;
        // Must come after m_nUseTy, m_bEnabled and IsTingYong are allocated, since it writes into
        // them; the fields allocated below are not touched by it.
        InitBeforeNewPlay();
        m_bWantBig = true;
        rainIdx = 0;
        startIdx = 0;
        userid = 0;
        hasFan = new boolean[90];
        hasHunFan = new boolean[10];
        mHandGang = new MjTile();
        name = "";
        hustring = "";
        lastTileMj = new MjTile();
    }

    /**
     * MjTile has only these two fields, so dst ends up equal to src while each keeps its own
     * object.
     */
    private static void copyTile(MjTile dst, MjTile src) {
        dst.value = src.value;
        dst.suit = src.suit;
    }

    /**
     * Linear scan of the live slots for the first tile matching both suit and value; returns 0
     * when no slot matches.
     */
    public final int GetMjIdx(int suit, int value) {
        for (int i = 0; i < CardNum; i++) {
            if (Mj[i].value == value && Mj[i].suit == suit) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Resets per-round state in place: counts to 0, SelectIndex and selectedPos to -1,
     * DefaultColor to 3, the round flags it names to false, and every slot enabled and unflagged.
     * Arrays are reused rather than reallocated, and setting CardNum to 0 is what empties the
     * hand.
     */
    public final void InitBeforeNewPlay() {
        GivedMjNum = 0;
        CardNum = 0;
        bDrawPlay = false;
        SelectIndex = -1;
        gMjNum = 0;
        m_nUseTy[0] = m_nUseTy[1] = m_nUseTy[2] = m_nUseTy[3] = m_nUseTy[4] = 0;
        bHand = false;
        bThinkDefaultColor = false;
        bhu = false;
        currscore = 0;
        action = 0;
        bgang = false;
        prevhu = false;
        prevfan = 0;
        bzimo = false;
        selectedPos = -1;
        bting = false;
        bhuazhu = false;
        useitem = 0;
        m_nHandTurn = 0;
        m_bDecideSameColor = false;
        m_bWantSameColor = false;
        m_bWantBigPair = false;
        m_bWant7Pair = false;
        DefaultColor = 3;
        act = 0;
        prevhu = false;
        rainnum = 0;
        tingCount = 0;
        m_nTingPai = 0;
        for (int i = 0; i < MAX_MJ_NUM + 1; i++) {
            m_bEnabled[i] = true;
            IsTingYong[i] = false;
        }
        GivedMjNum = 0;
        humoney = 0;
        canPeng = false;
        canGang = false;
        isAutoPlay = false;
        isRobGang = false;
        isWaiting = false;
        isDecided = false;
        isOver = false;
        pengCount = 0;
        gangCount = 0;
        isHuaPai = false;
        fan = 0;
        rainIdx = 0;
        huCount = 0;
        isTing = false;
        isChoosingGang = false;
        m_bStartSameColor = false;

    }

    /**
     * Exchange sort over the live slots: for each i, every later j whose tile should come first is
     * swapped into i. Flagged slots beat unflagged ones and end up as a prefix; the rest go by
     * numeric suit, then value. Trace, as (suit,value), with [(0,3), (1,1) flagged, (0,1)]: at i=0
     * the flagged tile is swapped in, giving [(1,1), (0,3), (0,1)]; at i=1 (0,1) moves ahead of
     * (0,3), giving [(1,1), (0,1), (0,3)].
     */
    public final void Sort() {
        boolean bSwap;
        for (int i = 0; i < CardNum - 1; i++) {
            for (int j = i; j < CardNum; j++) {
                // A flagged j is swapped in even when slot i is flagged too, so flagged tiles are
                // not ordered by suit or value.
                if (IsTingYong[j]) {
                    bSwap = true;
                } else if (IsTingYong[i]) {
                    bSwap = false;
                } else if (Mj[i].suit >
                        Mj[j].suit) {
                    bSwap = true;
                } else if (Mj[i].suit == Mj[j].suit && Mj[i].value > Mj[j].value) {
                    bSwap = true;
                } else {
                    bSwap = false;
                }
                if (bSwap) {
                    Swap(i, j);
                }
            }
        }
    }

    /**
     * Copies the fields through a temporary tile, so each slot keeps its own MjTile object, and
     * swaps the IsTingYong flags to match; m_bEnabled and m_bSelected stay with their slot
     * indices.
     */
    public final void Swap(int src, int tgt) {
        MjTile tmp = new MjTile();
        copyTile(tmp, Mj[src]);
        copyTile(Mj[src], Mj[tgt]);
        copyTile(Mj[tgt], tmp);

        boolean tmpvar = IsTingYong[src];
        IsTingYong[src] = IsTingYong[tgt];
        IsTingYong[tgt] = tmpvar;
    }

    /**
     * Counts live slots holding this suit and value whose m_bEnabled entry is true; for example
     * three (0,5) tiles with slot 1 disabled give 2.
     */
    public final int TheMjCount(int suit, int value) {
        int cntCount = 0;

        for(int i = 0; i < CardNum; i++) {
            if(m_bEnabled[i]) {
                if(Mj[i].value == value && Mj[i].suit == suit) {
                    cntCount = cntCount + 1;
                } else {
                    cntCount = cntCount;
                }
            } else {
                cntCount = cntCount;
            }
        }
        return cntCount;
    }
}
