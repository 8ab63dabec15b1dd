/*
 * mj.h - the native library "chinamj": shared tile type, the rules interface (rules.c: hand
 * shapes, fans, scores) and the engine interface (engine.c: one table's whole game, seat 0 the
 * human player). jni_game.c wraps one MjGame for GameEngine's single-player natives; the
 * game server stand-in (stubs/) runs one MjGame per player.
 * Tiles: suit 0 wan, 1 tiao, 2 tong (value 1-9), 3 honours (1 E 2 S 3 W 4 N 5 red 6 green
 * 7 white), 4 flowers (1-8); 0/0 is no tile. Buffers are jchar (unsigned short) as in Java.
 */
#ifndef MJ_H
#define MJ_H

typedef struct { unsigned char value, suit; } MjTile;
typedef unsigned short mjchar;

/* ---------------- rules.c ---------------- */
enum { MJ_CHI = 1, MJ_PENG = 2, MJ_MINGGANG = 3, MJ_ANGANG = 4 }; /* declared meld kinds */
typedef struct { int kind; MjTile tile; /* the tile; the lowest one of a chi */ } MjMeld;

typedef struct {
	MjTile hand[14]; int nhand; /* concealed tiles, the winning tile included */
	MjMeld melds[4]; int nmelds; /* declared melds */
	MjTile win;                 /* the winning tile */
	int selfdraw;               /* won on a drawn tile */
	int flowers;                /* flowers laid aside */
	int prevailing, seatwind;   /* 1-4 */
	int lastofkind;             /* the winning tile is the last of its kind */
	int lastwall;               /* won on the wall's last tile or its discard */
	int aftergang;              /* won on a gang's replacement tile */
	int robgang;                /* won by robbing an added gang */
	MjTile wild;                /* the wild tile, 0/0 when none */
	int minfan;                 /* fewest fan a win needs (flowers not counted) */
	int ting;                   /* the winner had declared ting (fan 88, or hun 7 with a wild tile) */
	int firstwin;               /* 82 tianhe, 83 dihe, 84 renhe as the engine finds, else 0 */
} MjWinInput;

/* A group of the winning layout, the concealed part only (declared melds are drawn apart):
 * kind 1 chow, 2 pung, 4 pair, 5 three knitted tiles (1-4-7 of a suit ...); n tiles (2 or 3,
 * never more, so GameView draws m_MaxGetMj without its kong overlay), t[] the tiles held (a
 * wild tile as itself). At most 5 groups. ngroups 0 for seven pairs, thirteen orphans and
 * the knitted-tile hands: show the concealed tiles as they are (buhuaCount 0). */
typedef struct { int kind; int n; MjTile t[4]; } MjGroup;

typedef struct {
	int fan[89];     /* fan[1..88] 1 when that FanName fan counts (fan[81] = flower count) */
	int hun[8];      /* hun[1..7] */
	int total;       /* points, flowers included */
	int ngroups; MjGroup groups[8]; /* how the winning hand is laid out */
} MjFanResult;

/* 1 when the concealed tiles and melds form a complete hand (wild tile honoured). */
int mj_is_win(const MjWinInput *in);
/* Fills out with the best reading; returns its total, or 0 when not a win or under minfan.
 * It tries every tile the wild tiles may stand for: up to ~0.1 s with all four held, so when
 * minfan is 0 test a win with mj_is_win (fast) and score only the win itself. */
int mj_score_hand(const MjWinInput *in, MjFanResult *out);
/* The wild tile of a hand for setrull pos (0 none, 2 the tile after the turned one, 3 the turned
 * tile itself); turned is a suit or honour tile turned up from the wall. 0/0 when none. */
MjTile mj_pick_wild(int pos, MjTile turned);
/* Score changes of a hand: discarder -1 for a self-draw, winner -1 for no winner. */
void mj_settle(int winner, int discarder, int total, int delta[4]);

/* ---------------- engine.c ---------------- */
typedef struct MjGame MjGame;
enum { PH_DRAW = 1, PH_FLOWER, PH_DISCARD, PH_CLAIM, PH_ROB }; /* MjGame.phase while state 1 */
typedef struct {
	MjTile hand[14]; int n;     /* concealed tiles, sorted, the drawn tile apart */
	int drawn; MjTile dt;       /* holds a drawn tile */
	MjMeld melds[4]; int nm;
	MjTile disc[40]; int nd;    /* discards still on the table */
	MjTile played; int justplayed; /* last discard; it is the one on the table now */
	int flowers, action, ting, won;
	MjTile wintile;
} MjSeat;
struct MjGame {                 /* all the state of one table; seat 0 the human */
	int minfan, wildrule; MjTile wild;
	int state, phase, timer, turn, dealer, moves, prevailing;
	MjTile wall[144]; unsigned char taken[144]; int head, tail, brkstack; /* taken from the head, from the tail; the break */
	int dice[2], diceframe;
	int score[4];
	MjSeat s[4];
	MjTile ct; int cfrom;       /* the tile that may be claimed (a discard, an added gang) */
	int claim[4], chiv[4];      /* claim per seat (0 none, 1 chi, 2 peng, 3 gang, 4 hu), chi's lowest */
	int hopt, hdecided, choosing, tingsel; /* seat 0: offered options, answered, choosing, ting pick */
	int aftergang, made[4], claims; /* discards each seat made, claims and gangs so far */
	int winner, loser, selfdraw, change[4];
	MjFanResult res;
	int anim, dirty, actdirty;
	unsigned rng;
};
MjGame *mj_game_new(void);
void mj_game_free(MjGame *g);
void mj_setrull(MjGame *g, int num, int pos);
void mj_newgame(MjGame *g);
void mj_newplay(MjGame *g);
int mj_ontimer(MjGame *g);                         /* 0 nothing, 1 info, 2 actions, 3 both */
int mj_playmj(MjGame *g, MjTile t);                /* seat 0 discards t */
int mj_chooseaction(MjGame *g, const mjchar *buf); /* as GameEngine.chooseaction */
int mj_getgameinfo(const MjGame *g, mjchar *buf);  /* char[2000], GameView.GetGameInfo layout */
int mj_getscore(const MjGame *g, int *buf);        /* int[600], 98 a seat */
int mj_getplayeraction(MjGame *g, mjchar *buf);    /* char[10] */
int mj_save(const MjGame *g, const char *path, const int roleids[4]);
int mj_load(MjGame *g, const char *path, int roleids[4]); /* 1 when loaded */

#endif
