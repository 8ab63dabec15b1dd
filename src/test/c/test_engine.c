/* test_engine.c - the engine (engine.c) through mj.h: claims offered and taken, whole hands
 * played by mj_ontimer with seat 0 auto-played, score changes, save/load. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "../../main/jni/mj.h"

static int passed, failed;
#define CHECK(c, what) do { if (c) passed++; else { failed++; printf("FAIL %s (line %d)\n", what, __LINE__); } } while (0)

static MjTile T(int v, int s) { MjTile t; t.value = v; t.suit = s; return t; }
static mjchar info[2000];
static int buttons[8];

/* Reads GameView.GetGameInfo's layout: [73] and the button flags after the seats. */
static int read_info(MjGame *g)
{
	mjchar *x = info + 100;
	int i, j, n;
	mj_getgameinfo(g, info);
	for (i = 0; i < 4; i++) {
		n = *x++; x += 2 * n + 3;
		j = *x++; x += 22 * j;
		j = *x++; x += 2 * j + 3 + 4 + n + 1 + 3;
		j = *x++; x += 22 * j + 3;
	}
	for (i = 0; i < 8; i++) { buttons[i] = x[0] && x[1]; x += 2; }
	return info[73];
}

/* A table in play: seats 1-3 hold honours (no claim on suit tiles); seat `from` is ting and
 * holds `t` drawn, so it discards t on its turn; seat 0 holds h. */
static MjGame *table(int from, MjTile t, const MjTile *h, int n)
{
	MjGame *g = mj_game_new();
	int i;
	mj_setrull(g, 0, 0);
	mj_newgame(g);
	while (g->state != 1) mj_ontimer(g);
	for (i = 0; i < 4; i++) { g->s[i].drawn = 0; g->s[i].ting = 0; g->s[i].n = 13; }
	g->s[0].n = n;
	memcpy(g->s[0].hand, h, n * sizeof(MjTile));
	for (i = 0; i < 13; i++) g->s[1].hand[i] = g->s[2].hand[i] = g->s[3].hand[i] = T(i % 7 + 1, 3);
	g->s[from].ting = 1;
	g->s[from].drawn = 1;
	g->s[from].dt = t;
	g->turn = from;
	g->phase = PH_DISCARD;
	g->timer = 0;
	g->hopt = 0;
	return g;
}
static void run(MjGame *g, int ticks) { while (ticks-- > 0 && !g->hopt && g->state == 1) mj_ontimer(g); }
static mjchar B[10];
static int press(MjGame *g, int b, int pick, int idx) { B[0] = b; B[1] = pick; B[2] = idx; return mj_chooseaction(g, B); }

static void test_claims(void)
{
	MjTile h[13] = { T(2,0), T(3,0), T(5,1), T(5,1), T(7,1), T(7,1), T(7,1), T(1,2), T(4,2), T(7,2), T(9,2), T(1,0), T(9,0) };
	MjGame *g = table(3, T(4,0), h, 13);
	int k;
	run(g, 100);
	read_info(g);
	CHECK(buttons[6] && buttons[3] && !buttons[0], "chi offered on the left seat's discard");
	CHECK(press(g, 6, 0, 0) && g->s[0].nm == 1 && g->s[0].melds[0].kind == MJ_CHI, "chi taken");
	CHECK(g->s[0].melds[0].tile.value == 2 && g->s[0].n == 11 && g->s[3].nd == 0, "chi meld from 2, tile leaves the river");
	CHECK(read_info(g) == 1 && g->turn == 0 && g->s[0].action == 5, "seat 0 discards after the chi");
	mj_game_free(g);

	g = table(1, T(4,0), h, 13);
	run(g, 100);
	CHECK(!(g->hopt & 8), "no chi on the right seat's discard");
	mj_game_free(g);

	g = table(2, T(5,1), h, 13);
	run(g, 100);
	read_info(g);
	CHECK(buttons[0] && !buttons[1] && !buttons[6], "peng offered");
	CHECK(press(g, 0, 0, 0) && g->s[0].melds[0].kind == MJ_PENG && g->s[0].n == 11 && g->s[0].action == 1, "peng taken");
	mj_game_free(g);

	g = table(2, T(7,1), h, 13);
	run(g, 100);
	read_info(g);
	CHECK(buttons[1] && buttons[0], "exposed gang offered");
	CHECK(press(g, 1, 0, 0) && g->s[0].melds[0].kind == MJ_MINGGANG && g->s[0].n == 10 && g->s[0].drawn,
		"exposed gang taken with a replacement tile");
	mj_game_free(g);

	g = table(2, T(2,0), h, 13);           /* seat 0's own turn: four 7t, a 5t pung declared */
	g->s[0].hand[9] = T(7,1);
	g->s[0].n = 10;
	g->s[0].hand[2] = T(9,0);
	g->s[0].hand[3] = T(5,1);
	g->s[0].melds[0].kind = MJ_PENG; g->s[0].melds[0].tile = T(5,1); g->s[0].nm = 1;
	g->turn = 0; g->phase = PH_DRAW; g->timer = 0;
	for (k = 0; k < 144; k++)              /* no fifth 7t to draw */
		if (g->wall[k].value == 7 && g->wall[k].suit == 1) g->wall[k] = T(1, 3);
	while (!(g->phase == PH_DISCARD && g->turn == 0)) mj_ontimer(g);
	read_info(g);
	CHECK(buttons[1] && info[73] == 1, "gang offered on seat 0's turn");
	CHECK(press(g, 1, 0, 0) && g->choosing == 1 && !read_info(g) && info[100] == 10, "two gangs: choose one");
	CHECK(press(g, 1, 1, 0) == 0, "a tile that makes no gang is refused");
	{
		for (k = 0; k < g->s[0].n && !(g->s[0].hand[k].value == 7 && g->s[0].hand[k].suit == 1); k++);
		CHECK(press(g, 1, 1, k) && g->s[0].melds[1].kind == MJ_ANGANG && g->s[0].nm == 2, "concealed gang");
	}
	while (!(g->phase == PH_DISCARD && g->turn == 0)) mj_ontimer(g);
	CHECK(press(g, 1, 0, 0) && g->s[0].melds[0].kind == MJ_MINGGANG, "added gang");
	mj_game_free(g);

	{                                    /* a ready hand wins on a discard; the discarder pays */
		MjTile r[13] = { T(1,0), T(2,0), T(3,0), T(4,1), T(5,1), T(6,1), T(7,2), T(8,2), T(9,2), T(3,3), T(3,3), T(3,3), T(5,0) };
		int sc[600], i, sum = 0;
		g = table(1, T(5,0), r, 13);
		run(g, 100);
		read_info(g);
		CHECK(buttons[2] && buttons[3], "hu offered");
		CHECK(press(g, 2, 0, 0) && g->state == 2 && g->s[0].won && g->winner == 0, "hu taken");
		mj_getscore(g, sc);
		for (i = 0; i < 4; i++) sum += sc[98 * i];
		CHECK(sum == 0 && sc[0] > 0 && sc[98] < sc[196] && sc[1] == g->res.total, "discarder pays the most");
		CHECK(read_info(g) == 0 && buttons[5], "result shows 继续");
		mj_game_free(g);
	}
}

/* Tiles in hands, melds, rivers, flowers and the wall: always 144. */
static int tiles_total(const MjGame *g)
{
	int i, k, n = 0;
	for (k = 0; k < 144; k++) n += !g->taken[k];
	for (i = 0; i < 4; i++) {
		const MjSeat *p = &g->s[i];
		n += p->n + p->drawn + p->nd + p->flowers + p->won;
		for (k = 0; k < p->nm; k++) n += p->melds[k].kind >= MJ_MINGGANG ? 4 : 3;
	}
	return n;
}

/* Seat 0 auto-played: wins when it can, passes on claims, discards the drawn tile or the
 * first tile it may. Returns the ticks the hand took, -1 when it did not end. */
static int play_hand(MjGame *g, int *bad)
{
	int t, i;
	for (t = 0; t < 20000 && g->state != 2; t++) {
		mj_ontimer(g);
		if (g->state == 1 && g->phase != PH_FLOWER && tiles_total(g) != 144) (*bad)++;
		if (g->state != 1) continue;
		read_info(g);
		if (buttons[2]) { press(g, 2, 0, 0); continue; }
		if (buttons[3]) press(g, 3, 0, 0);
		if (read_info(g) == 1) {
			mjchar *x = info + 100;
			int n = x[0];
			for (i = n; i >= 0; i--) {
				MjTile u = i == n ? g->s[0].dt : g->s[0].hand[i];
				if ((i < n || g->s[0].drawn) && mj_playmj(g, u)) break;
			}
			if (i < 0) (*bad)++;
		}
	}
	return g->state == 2 ? t : -1;
}

static void test_hands(void)
{
	MjGame *g = mj_game_new();
	int h, bad = 0, ok = 1, sum, i, sc[600], wins = 0, dealer, before[4], moved = 1;
	mj_setrull(g, 0, 0);
	mj_newgame(g);
	for (h = 0; h < 12; h++) {
		if (h) {
			dealer = g->winner >= 0 && g->winner != g->dealer ? (g->dealer + 1) % 4 : g->dealer;
			mj_newplay(g);
			if (g->dealer != dealer) moved = 0;
		}
		for (i = 0; i < 4; i++) before[i] = g->score[i];
		while (g->state == 3) mj_ontimer(g);
		for (i = 0; i < 4; i++)
			if (g->s[i].n + g->s[i].drawn != (i == g->dealer ? 14 : 13) || g->s[i].dt.suit == 4) ok = 0;
		if (play_hand(g, &bad) < 0) ok = 0;
		mj_getscore(g, sc);
		for (sum = i = 0; i < 4; i++) {
			sum += sc[98 * i];
			if (sc[98 * i + 2] != before[i] + sc[98 * i]) ok = 0;
		}
		if (sum) ok = 0;
		wins += g->winner >= 0;
	}
	CHECK(ok, "12 hands dealt 13/14, played to the end, changes sum to zero");
	CHECK(!bad, "tiles always 144 and seat 0 always had a tile to discard");
	CHECK(wins > 0, "some hands are won");
	CHECK(moved, "the dealer moves on when another seat wins");
	mj_game_free(g);
}

static void test_save(void)
{
	MjGame *g = mj_game_new(), *l = mj_game_new();
	int ids[4] = { 3, 7, 1, 11 }, back[4], sc1[600], sc2[600], t;
	static mjchar a[2000];
	const char *path = "/tmp/test_engine.sav";
	mj_setrull(g, 0, 2);
	mj_newgame(g);
	for (t = 0; t < 400; t++) mj_ontimer(g);
	CHECK(mj_save(g, path, ids), "saved");
	mj_newgame(l);
	CHECK(mj_load(l, path, back) && !memcmp(ids, back, sizeof ids), "loaded with the role ids");
	mj_getgameinfo(g, a);
	mj_getgameinfo(l, info);
	mj_getscore(g, sc1);
	mj_getscore(l, sc2);
	CHECK(!memcmp(a, info, sizeof a) && !memcmp(sc1, sc2, sizeof sc1) && l->wildrule == 2, "same table, scores and rules");
	remove(path);
	CHECK(!mj_load(l, path, back), "no saved game");
	mj_game_free(g);
	mj_game_free(l);
}

int main(void)
{
	test_claims();
	test_hands();
	test_save();
	printf("%d passed, %d failed\n", passed, failed);
	return failed != 0;
}
