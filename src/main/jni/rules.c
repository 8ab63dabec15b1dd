/*
 * rules.c - hand shapes, fans and score changes of the native library "chinamj" (see mj.h).
 *
 * Tiles are counted by kind k 0..33: suits k = suit*9 + value-1, honours 27 E 28 S 29 W 30 N
 * 31 red 32 green 33 white. A wild tile (joker) stands for any kind.
 */
#include <string.h>
#include "mj.h"

#define NK 34
#define SUIT(k) ((k) / 9)
#define VAL(k) ((k) % 9 + 1)
#define HONOR(k) ((k) >= 27)
#define TERM(k) (!HONOR(k) && (VAL(k) == 1 || VAL(k) == 9))
#define YAO(k) (HONOR(k) || TERM(k))
#define WIND(k) ((k) >= 27 && (k) <= 30)
#define DRAGON(k) ((k) >= 31)

static int tidx(MjTile t)
{
	if (t.suit < 3 && t.value >= 1 && t.value <= 9) return t.suit * 9 + t.value - 1;
	if (t.suit == 3 && t.value >= 1 && t.value <= 7) return 27 + t.value - 1;
	return -1;
}

static MjTile tile_of(int k)
{
	MjTile t;
	t.suit = (unsigned char)(k < 27 ? k / 9 : 3);
	t.value = (unsigned char)(k < 27 ? k % 9 + 1 : k - 26);
	return t;
}

/* Knitted tiles: permutation p gives the suit holding 1-4-7, 2-5-8 and 3-6-9. */
static const int perm[6][3] = { {0,1,2}, {0,2,1}, {1,0,2}, {1,2,0}, {2,0,1}, {2,1,0} };
static int knitted(int p, int k) { return k < 27 && perm[p][(VAL(k) - 1) % 3] == SUIT(k); }

/* 1 when counts c plus w jokers form n sets and (if pair) a pair. c is restored. */
static int std_j(int *c, int w, int n, int pair)
{
	int i = 0, u, j, s, k, r, got[3];
	while (i < NK && !c[i]) i++;
	if (i == NK) return w == 3 * n + 2 * pair; /* jokers alone make any set or pair */
	if (pair) {
		u = c[i] >= 2 ? 2 : 1; j = 2 - u;
		if (j <= w) { c[i] -= u; r = std_j(c, w - j, n, 0); c[i] += u; if (r) return 1; }
	}
	if (!n) return 0;
	u = c[i] >= 3 ? 3 : c[i]; j = 3 - u;
	if (j <= w) { c[i] -= u; r = std_j(c, w - j, n - 1, pair); c[i] += u; if (r) return 1; }
	if (HONOR(i)) return 0;
	for (s = i - 2; s <= i; s++) { /* chows holding i; tiles below i come from jokers */
		if (s < 0 || SUIT(s) != SUIT(i) || VAL(s) > 7) continue;
		for (j = 0, k = s; k < s + 3; k++) if (!c[k]) j++;
		if (j > w) continue;
		for (k = 0; k < 3; k++) { got[k] = c[s + k] > 0; c[s + k] -= got[k]; }
		r = std_j(c, w - j, n - 1, pair);
		for (k = 0; k < 3; k++) c[s + k] += got[k];
		if (r) return 1;
	}
	return 0;
}

/* The concealed counts c (wild tiles apart, w of them) and nm declared melds form a win. */
static int win_counts(int *c, int w, int nm)
{
	int i, n = w, p, need, r, got[27];
	for (i = 0; i < NK; i++) n += c[i];
	if (n + 3 * nm != 14) return 0;
	if (std_j(c, w, 4 - nm, 1)) return 1;
	if (nm == 0) {
		for (need = 0, i = 0; i < NK; i++) need += c[i] & 1;
		if (need <= w) return 1; /* seven pairs */
		for (r = 1, need = 0, i = 0; i < NK; i++) {
			if (c[i] && !YAO(i)) r = 0;
			if (c[i] > 1) need += c[i] - 1;
		}
		if (r && need <= 1) return 1; /* thirteen orphans */
		for (p = 0; p < 6; p++) { /* lesser honours and knitted tiles */
			for (r = 1, i = 0; i < NK; i++)
				if (c[i] > 1 || (c[i] && !HONOR(i) && !knitted(p, i))) r = 0;
			if (r) return 1;
		}
	}
	if (nm > 1) return 0;
	for (p = 0; p < 6; p++) { /* knitted straight, a set and a pair */
		for (need = 0, i = 0; i < 27; i++) {
			got[i] = knitted(p, i) && c[i] > 0;
			if (got[i]) c[i]--; else if (knitted(p, i)) need++;
		}
		r = need <= w && std_j(c, w - need, 1 - nm, 1);
		for (i = 0; i < 27; i++) c[i] += got[i];
		if (r) return 1;
	}
	return 0;
}

/* Physical concealed counts ph split into real counts c and the number of wild tiles. */
static int split_wild(const int *ph, int wk, int *c)
{
	memcpy(c, ph, NK * sizeof(int));
	if (wk < 0) return 0;
	c[wk] = 0;
	return ph[wk];
}

static int hand_counts(const MjWinInput *in, int *ph)
{
	int i, k;
	memset(ph, 0, NK * sizeof(int));
	if (in->nhand < 0 || in->nhand > 14 || in->nmelds < 0 || in->nmelds > 4) return 0;
	for (i = 0; i < in->nhand; i++) {
		if ((k = tidx(in->hand[i])) < 0) return 0;
		ph[k]++;
	}
	return 1;
}

int mj_is_win(const MjWinInput *in)
{
	int ph[NK], c[NK], w;
	if (!hand_counts(in, ph)) return 0;
	w = split_wild(ph, tidx(in->wild), c);
	return win_counts(c, w, in->nmelds);
}

MjTile mj_pick_wild(int pos, MjTile turned)
{
	MjTile t = { 0, 0 };
	int k = tidx(turned);
	if (k < 0 || (pos != 2 && pos != 3)) return t;
	if (pos == 2) {
		if (k < 27) k = SUIT(k) * 9 + VAL(k) % 9;   /* 9 wraps to 1 */
		else if (WIND(k)) k = 27 + (k - 27 + 1) % 4; /* E S W N E */
		else k = 31 + (k - 31 + 1) % 3;             /* red green white red */
	}
	return tile_of(k);
}

void mj_settle(int winner, int discarder, int total, int delta[4])
{
	int i;
	for (i = 0; i < 4; i++) delta[i] = 0;
	if (winner < 0 || winner > 3 || total <= 0) return;
	for (i = 0; i < 4; i++) {
		if (i == winner) continue;
		delta[i] = -(discarder < 0 || i == discarder ? total + 8 : 8);
		delta[winner] -= delta[i];
	}
}

/* PROVISIONAL: fans come in the next commit. */
int mj_score_hand(const MjWinInput *in, MjFanResult *out)
{
	memset(out, 0, sizeof *out);
	if (!mj_is_win(in)) return 0;
	out->fan[43] = 1; out->fan[81] = in->flowers;
	out->total = 8 + in->flowers;
	return in->minfan > 8 ? 0 : out->total;
}
