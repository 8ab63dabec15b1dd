/*
 * Static lookup tables that map integer sound ids to resource ids for game effects and for voiced
 * tile and action calls. The int constants are the keys: soundMap holds the general effects plus
 * the two TING calls, womanSoundMap holds the other FEMALE_ ids, and manSoundMap holds the other
 * MALE_ ids. All three maps are filled once by the static initializer when the class loads.
 * ChinaMjSoundPool.loadSfxs accepts such a map and casts each key and value to Integer.
 */
package com.melsalia.sounds;

import java.util.HashMap;

public class ChinaMjSound {

    /**
     * General effect ids are chained by +1 from ACTION=1, so ACTION to DAPAI are 1 to 8; inserting
     * a constant into the chain shifts every later id and the soundMap key built from it.
     */
    public static final int ACTION = 1;
    public static final int BUTTON = ACTION + 1;
    public static final int CHANGEMJ = BUTTON + 1;
    public static final int CHECK = CHANGEMJ + 1;
    public static final int CHOUMA = CHECK + 1;
    public static final int CLICK = CHOUMA + 1;
    public static final int CLICK_UP = CLICK + 1;
    public static final int DAPAI = CLICK_UP + 1;
    /**
     * Female ids are literals from 33 to 73, listed alphabetically rather than numerically: BING
     * 1-9 are 33-41, TIAO 42-50, WAN 51-59, then DONG, NAN, XI, BEI 60-63, HONGZHONG, FACAI,
     * BAIBAN 64-66, and PENG, TING, GANG, HU, BUHUA, CHI, ZIMO 67-73.
     */
    public static final int FEMALE_BAIBAN = 66;
    public static final int FEMALE_BEI = 63;
    public static final int FEMALE_BING_1 = 33;
    public static final int FEMALE_BING_2 = 34;
    public static final int FEMALE_BING_3 = 35;
    public static final int FEMALE_BING_4 = 36;
    public static final int FEMALE_BING_5 = 37;
    public static final int FEMALE_BING_6 = 38;
    public static final int FEMALE_BING_7 = 39;
    public static final int FEMALE_BING_8 = 40;
    public static final int FEMALE_BING_9 = 41;
    public static final int FEMALE_BUHUA = 71;
    public static final int FEMALE_CHI = 72;
    public static final int FEMALE_DONG = 60;
    public static final int FEMALE_FACAI = 65;
    public static final int FEMALE_GANG = 69;
    public static final int FEMALE_HONGZHONG = 64;
    public static final int FEMALE_HU = 70;
    public static final int FEMALE_NAN = 61;
    public static final int FEMALE_PENG = 67;
    public static final int FEMALE_TIAO_1 = 42;
    public static final int FEMALE_TIAO_2 = 43;
    public static final int FEMALE_TIAO_3 = 44;
    public static final int FEMALE_TIAO_4 = 45;
    public static final int FEMALE_TIAO_5 = 46;
    public static final int FEMALE_TIAO_6 = 47;
    public static final int FEMALE_TIAO_7 = 48;
    public static final int FEMALE_TIAO_8 = 49;
    public static final int FEMALE_TIAO_9 = 50;
    public static final int FEMALE_TING = 68;
    public static final int FEMALE_WAN_1 = 51;
    public static final int FEMALE_WAN_2 = 52;
    public static final int FEMALE_WAN_3 = 53;
    public static final int FEMALE_WAN_4 = 54;
    public static final int FEMALE_WAN_5 = 55;
    public static final int FEMALE_WAN_6 = 56;
    public static final int FEMALE_WAN_7 = 57;
    public static final int FEMALE_WAN_8 = 58;
    public static final int FEMALE_WAN_9 = 59;
    public static final int FEMALE_XI = 62;
    public static final int FEMALE_ZIMO = 73;
    /**
     * GIVEMJ and HIDEMJ are the literals 9 and 10, continuing the general range right after
     * DAPAI=8; MENUMOVE below resumes the +1 chain from HIDEMJ.
     */
    public static final int GIVEMJ = 9;
    public static final int HIDEMJ = 10;
    /**
     * Each male id equals its female counterpart plus 41, e.g. MALE_BING_1 = 33 + 41 = 74 and
     * MALE_ZIMO = 73 + 41 = 114, so the male ids fill 74 to 114 without overlapping the female
     * ids.
     */
    public static final int MALE_BAIBAN = 107;
    public static final int MALE_BEI = 104;
    public static final int MALE_BING_1 = 74;
    public static final int MALE_BING_2 = 75;
    public static final int MALE_BING_3 = 76;
    public static final int MALE_BING_4 = 77;
    public static final int MALE_BING_5 = 78;
    public static final int MALE_BING_6 = 79;
    public static final int MALE_BING_7 = 80;
    public static final int MALE_BING_8 = 81;
    public static final int MALE_BING_9 = 82;
    public static final int MALE_BUHUA = 112;
    public static final int MALE_CHI = 113;
    public static final int MALE_DONG = 101;
    public static final int MALE_FACAI = 106;
    public static final int MALE_GANG = 110;
    public static final int MALE_HONGZHONG = 105;
    public static final int MALE_HU = 111;
    public static final int MALE_NAN = 102;
    public static final int MALE_PENG = 108;
    public static final int MALE_TIAO_1 = 83;
    public static final int MALE_TIAO_2 = 84;
    public static final int MALE_TIAO_3 = 85;
    public static final int MALE_TIAO_4 = 86;
    public static final int MALE_TIAO_5 = 87;
    public static final int MALE_TIAO_6 = 88;
    public static final int MALE_TIAO_7 = 89;
    public static final int MALE_TIAO_8 = 90;
    public static final int MALE_TIAO_9 = 91;
    public static final int MALE_TING = 109;
    public static final int MALE_WAN_1 = 92;
    public static final int MALE_WAN_2 = 93;
    public static final int MALE_WAN_3 = 94;
    public static final int MALE_WAN_4 = 95;
    public static final int MALE_WAN_5 = 96;
    public static final int MALE_WAN_6 = 97;
    public static final int MALE_WAN_7 = 98;
    public static final int MALE_WAN_8 = 99;
    public static final int MALE_WAN_9 = 100;
    public static final int MALE_XI = 103;
    public static final int MALE_ZIMO = 114;
    /**
     * MENUMOVE=11 through SHOWMJ=21 continue the chain from HIDEMJ=10.
     */
    public static final int MENUMOVE = HIDEMJ + 1;
    public static final int MOPAI = MENUMOVE + 1;
    public static final int MOVE = MOPAI + 1;
    public static final int MSG = MOVE + 1;
    public static final int PASS = MSG + 1;
    public static final int PUNCH = PASS + 1;
    public static final int RING = PUNCH + 1;
    public static final int SELECT = RING + 1;
    public static final int SENDMJ = SELECT + 1;
    public static final int SEZI = SENDMJ + 1;
    public static final int SHOWMJ = SEZI + 1;

    /**
     * START, TA and WIN end the chain at 22, 23 and 24; no constant here takes 25 to 32, the gap
     * before the female ids start at 33.
     */
    public static final int START = SHOWMJ + 1;
    public static final int TA = START + 1;
    public static final int WIN = TA + 1;

    /**
     * These are raw maps whose keys are autoboxed Integer ids and whose values are Integer
     * resource ids, so readers must cast. The fields are public, static and non-final, so any code
     * can replace or alter them.
     */
    public static HashMap soundMap;// sound id----sound resid
    public static HashMap womanSoundMap;// sound id----sound resid
    public static HashMap manSoundMap;// sound id----sound resid

    static {
        soundMap = new HashMap();
        womanSoundMap = new HashMap();
        manSoundMap = new HashMap();
        // Each value is handed to SoundPool.load as a resource id by loadSfxs, so it must name an
        // existing sound resource; the numbers are hard-coded here rather than read from generated
        // resource fields.
        soundMap.put(ACTION, 2131034112);
        soundMap.put(BUTTON, 2131034113);
        soundMap.put(CHANGEMJ, 2131034114);
        soundMap.put(CHECK, 2131034115);
        soundMap.put(CHOUMA, 2131034116);
        soundMap.put(CLICK, 2131034117);
        soundMap.put(CLICK_UP, 2131034118);
        soundMap.put(DAPAI, 2131034119);
        soundMap.put(GIVEMJ, 2131034161);
        soundMap.put(HIDEMJ, 2131034162);
        soundMap.put(MENUMOVE, 2131034204);
        soundMap.put(MOPAI, 2131034205);
        soundMap.put(MOVE, 2131034206);
        soundMap.put(MSG, 2131034207);
        soundMap.put(PASS, 2131034209);
        soundMap.put(PUNCH, 2131034210);
        soundMap.put(RING, 2131034211);
        soundMap.put(SELECT, 2131034212);
        soundMap.put(SENDMJ, 2131034213);
        soundMap.put(SEZI, 2131034214);
        soundMap.put(SHOWMJ, 2131034215);
        soundMap.put(START, 2131034216);
        soundMap.put(TA, 2131034217);
        soundMap.put(WIN, 2131034218);
        // Both TING calls are kept in soundMap, not in the gendered maps, so looking up
        // FEMALE_TING in womanSoundMap or MALE_TING in manSoundMap finds nothing.
        soundMap.put(FEMALE_TING, 2131034149);
        soundMap.put(MALE_TING, 2131034192);

        // Female calls: every female id from 33 to 73 except FEMALE_TING.
        womanSoundMap.put(FEMALE_WAN_1, 2131034150);
        womanSoundMap.put(FEMALE_WAN_2, 2131034151);
        womanSoundMap.put(FEMALE_WAN_3, 2131034152);
        womanSoundMap.put(FEMALE_WAN_4, 2131034153);
        womanSoundMap.put(FEMALE_WAN_5, 2131034154);
        womanSoundMap.put(FEMALE_WAN_6, 2131034155);
        womanSoundMap.put(FEMALE_WAN_7, 2131034156);
        womanSoundMap.put(FEMALE_WAN_8, 2131034157);
        womanSoundMap.put(FEMALE_WAN_9, 2131034158);
        womanSoundMap.put(FEMALE_TIAO_1, 2131034140);
        womanSoundMap.put(FEMALE_TIAO_2, 2131034141);
        womanSoundMap.put(FEMALE_TIAO_3, 2131034142);
        womanSoundMap.put(FEMALE_TIAO_4, 2131034143);
        womanSoundMap.put(FEMALE_TIAO_5, 2131034144);
        womanSoundMap.put(FEMALE_TIAO_6, 2131034145);
        womanSoundMap.put(FEMALE_TIAO_7, 2131034146);
        womanSoundMap.put(FEMALE_TIAO_8, 2131034147);
        womanSoundMap.put(FEMALE_TIAO_9, 2131034148);
        womanSoundMap.put(FEMALE_BING_1, 2131034122);
        womanSoundMap.put(FEMALE_BING_2, 2131034123);
        womanSoundMap.put(FEMALE_BING_3, 2131034124);
        womanSoundMap.put(FEMALE_BING_4, 2131034125);
        womanSoundMap.put(FEMALE_BING_5, 2131034126);
        womanSoundMap.put(FEMALE_BING_6, 2131034127);
        womanSoundMap.put(FEMALE_BING_7, 2131034128);
        womanSoundMap.put(FEMALE_BING_8, 2131034129);
        womanSoundMap.put(FEMALE_BING_9, 2131034130);
        womanSoundMap.put(FEMALE_DONG, 2131034133);
        womanSoundMap.put(FEMALE_XI, 2131034159);
        womanSoundMap.put(FEMALE_NAN, 2131034138);
        womanSoundMap.put(FEMALE_BEI, 2131034121);
        womanSoundMap.put(FEMALE_HONGZHONG, 2131034136);
        womanSoundMap.put(FEMALE_FACAI, 2131034134);
        womanSoundMap.put(FEMALE_BAIBAN, 2131034120);
        womanSoundMap.put(FEMALE_BUHUA, 2131034131);
        womanSoundMap.put(FEMALE_CHI, 2131034132);
        womanSoundMap.put(FEMALE_GANG, 2131034135);
        womanSoundMap.put(FEMALE_HU, 2131034137);
        womanSoundMap.put(FEMALE_PENG, 2131034139);
        womanSoundMap.put(FEMALE_ZIMO, 2131034160);

        // Male calls mirror the female block entry for entry, each key shifted by 41.
        manSoundMap.put(MALE_WAN_1, 2131034193);
        manSoundMap.put(MALE_WAN_2, 2131034194);
        manSoundMap.put(MALE_WAN_3, 2131034195);
        manSoundMap.put(MALE_WAN_4, 2131034196);
        manSoundMap.put(MALE_WAN_5, 2131034197);
        manSoundMap.put(MALE_WAN_6, 2131034198);
        manSoundMap.put(MALE_WAN_7, 2131034199);
        manSoundMap.put(MALE_WAN_8, 2131034200);
        manSoundMap.put(MALE_WAN_9, 2131034201);
        manSoundMap.put(MALE_TIAO_1, 2131034183);
        manSoundMap.put(MALE_TIAO_2, 2131034184);
        manSoundMap.put(MALE_TIAO_3, 2131034185);
        manSoundMap.put(MALE_TIAO_4, 2131034186);
        manSoundMap.put(MALE_TIAO_5, 2131034187);
        manSoundMap.put(MALE_TIAO_6, 2131034188);
        manSoundMap.put(MALE_TIAO_7, 2131034189);
        manSoundMap.put(MALE_TIAO_8, 2131034190);
        manSoundMap.put(MALE_TIAO_9, 2131034191);
        manSoundMap.put(MALE_BING_1, 2131034165);
        manSoundMap.put(MALE_BING_2, 2131034166);
        manSoundMap.put(MALE_BING_3, 2131034167);
        manSoundMap.put(MALE_BING_4, 2131034168);
        manSoundMap.put(MALE_BING_5, 2131034169);
        manSoundMap.put(MALE_BING_6, 2131034170);
        manSoundMap.put(MALE_BING_7, 2131034171);
        manSoundMap.put(MALE_BING_8, 2131034172);
        manSoundMap.put(MALE_BING_9, 2131034173);
        manSoundMap.put(MALE_DONG, 2131034176);
        manSoundMap.put(MALE_XI, 2131034202);
        manSoundMap.put(MALE_NAN, 2131034181);
        manSoundMap.put(MALE_BEI, 2131034164);
        manSoundMap.put(MALE_HONGZHONG, 2131034179);
        manSoundMap.put(MALE_FACAI, 2131034177);
        manSoundMap.put(MALE_BAIBAN, 2131034163);
        manSoundMap.put(MALE_BUHUA, 2131034174);
        manSoundMap.put(MALE_CHI, 2131034175);
        manSoundMap.put(MALE_GANG, 2131034178);
        manSoundMap.put(MALE_HU, 2131034180);
        manSoundMap.put(MALE_PENG, 2131034182);
        manSoundMap.put(MALE_ZIMO, 2131034203);
    }
}
