/*
 * rules.c - hand shapes, fans and score changes of the native library "chinamj" (see mj.h).
 *
 * Rule options (GameEngine.setrull(num, pos), from RullView):
 * - setrull(8, 0): a win needs 8 fan or more, flowers not counted (mj_score_hand returns 0
 *   below MjWinInput.minfan); no wild tile.
 * - setrull(0, pos): no minimum. pos 0: no wild tile. pos 2 and 3: a wild tile is fixed for
 *   each hand from a tile turned up from the wall (mj_pick_wild): pos 2 the tile after it
 *   (same suit, 9 wraps to 1; winds E S W N E; dragons red green white red), pos 3 the turned
 *   tile itself. Every copy of that kind in a hand stands for any tile in a win; the hand is
 *   read with each wild tile standing for the tile that scores best.
 * Fans: 1..80 by the Chinese official rules, each flagged once, with the usual exclusions
 * (table excl), the reading of the hand that scores most; edge, closed and single waits only
 * when one kind completes the hand. 81 one point a flower. 82 tianhe, 83 dihe, 84 renhe as the
 * engine finds (MjWinInput.firstwin); 85 four wind pungs and a green-dragon pair; 86 a pair of
 * 2, 5 or 8; 87 a pair of terminals or honours; 88 won after declaring ting. 43 (no fan) when
 * nothing else in 1..80 and no hun fan counts. Points as DrawScore prints them (fan_points).
 * Hun fans, in a wild-tile game only: 1 (6) / 3 (4) four / three stepped pungs, 2 (4) / 4 (2)
 * four / three stepped chows and 6 (2) a pure straight, each in place of fans 15, 24, 16, 30
 * and 28 when a wild tile stands in one of their sets; 5 (2) no wild tile in the hand;
 * 7 (2) won after declaring ting, in place of fan 88.
 * Scores (mj_settle): on a discard the discarder pays total+8 and the two others 8 each; on a
 * self-draw each of the three pays total+8; the winner gets the sum. No winner: no change.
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


/* ---------------- fans ---------------- */

/* The points DrawScore prints for FanName[i] (81, the flowers, counts one a flower). */
static int fan_points(int i)
{
	static const int lim[] = { 7, 13, 15, 18, 27, 33, 38, 47, 54, 58, 68, 88 };
	static const int pts[] = { 88, 64, 48, 32, 24, 16, 12, 8, 6, 4, 2, 1 };
	int j = 0;
	while (i > lim[j]) j++;
	return pts[j];
}
/* The points DrawScore prints for HunFanName[1..7]. */
static const int hun_points[8] = { 0, 6, 4, 4, 2, 2, 2, 2 };

/* Fans not counted beside another: each row is a fan, then those it excludes, then 0. */
static const unsigned char excl[] = {
	1, 9, 38, 48, 60, 61, 73, 0,   2, 10, 54, 59, 0,   3, 49, 0,   4, 22, 62, 73, 76, 0,
	5, 17, 48, 53, 57, 67, 74, 79, 0,   6, 19, 22, 56, 62, 76, 79, 0,   7, 18, 51, 56, 62, 79, 0,
	8, 18, 48, 55, 65, 73, 76, 0,   9, 38, 0,   10, 54, 59, 0,   11, 18, 48, 55, 73, 0,
	12, 33, 48, 56, 62, 66, 0,   13, 22, 63, 69, 72, 76, 0,   14, 23, 24, 64, 69, 0,
	15, 23, 24, 48, 0,   16, 30, 71, 72, 0,   17, 53, 57, 67, 74, 0,   18, 48, 55, 73, 0,
	19, 56, 62, 79, 0,   20, 34, 51, 56, 62, 79, 0,   21, 48, 68, 76, 0,   22, 75, 76, 0,
	23, 24, 69, 0,   24, 23, 0,   25, 36, 76, 0,   26, 68, 76, 0,   27, 37, 76, 0,   68, 76, 0,   28, 71, 72, 0,
	29, 63, 70, 72, 76, 0,   31, 68, 76, 0,   32, 65, 0,   33, 66, 0,   34, 51, 56, 62, 79, 0,
	36, 76, 0,   37, 76, 0,   40, 75, 0,   41, 70, 0,   44, 80, 0,   46, 80, 0,
	47, 58, 0,   52, 79, 0,   53, 66, 67, 0,   54, 59, 0,   56, 62, 80, 0,   57, 74, 0,   63, 76, 0,
	0
};

static int p_green(int k) { int v = VAL(k); return k == 32 || (k >= 9 && k < 18 && (v == 2 || v == 3 || v == 4 || v == 6 || v == 8)); }
static int p_rev(int k)
{
	int v = VAL(k);
	if (k >= 27) return k == 33;
	if (SUIT(k) == 2) return v != 6 && v != 7;
	return SUIT(k) == 1 && (v == 2 || (v >= 4 && v != 7));
}
static int p_yao(int k) { return YAO(k); }
static int p_term(int k) { return TERM(k); }
static int p_simple(int k) { return !YAO(k); }
static int p_hi(int k) { return k < 27 && VAL(k) >= 7; }
static int p_mid(int k) { return k < 27 && VAL(k) >= 4 && VAL(k) <= 6; }
static int p_lo(int k) { return k < 27 && VAL(k) <= 3; }
static int p_gt5(int k) { return k < 27 && VAL(k) >= 6; }
static int p_lt5(int k) { return k < 27 && VAL(k) <= 4; }

static int all_in(const int *a, int (*f)(int))
{
	int k;
	for (k = 0; k < NK; k++) if (a[k] && !f(k)) return 0;
	return 1;
}

/* n (3 or 4) suit kinds whose values step by d: in one suit, or (mixed, n 3) in three suits. */
static int steps(const int *t, int n, int d, int mixed)
{
	int v[4], i, j, x;
	for (i = 0; i < n; i++) { if (t[i] >= 27) return 0; v[i] = t[i]; }
	for (i = 0; i < n; i++)
		for (j = i + 1; j < n; j++)
			if (VAL(v[j]) < VAL(v[i])) { x = v[i]; v[i] = v[j]; v[j] = x; }
	for (i = 1; i < n; i++) {
		if (VAL(v[i]) - VAL(v[i - 1]) != d) return 0;
		if (!mixed && SUIT(v[i]) != SUIT(v[0])) return 0;
	}
	return !mixed || (SUIT(v[0]) != SUIT(v[1]) && SUIT(v[1]) != SUIT(v[2]) && SUIT(v[0]) != SUIT(v[2]));
}

typedef struct { int type, t, open, wild; } Set; /* type 1 chow (t its lowest), 2 pung, 3 kong */
/* A reading of the hand. shape 0 four sets and a pair, 1 seven pairs, 2 thirteen orphans,
 * 3 knitted tiles and honours, 4 knitted straight (permutation knit), one set and a pair.
 * s[0..nmelds-1] are the declared melds. */
typedef struct { int shape, ns, pair, knit; Set s[4]; } Lay;

typedef struct {
	const MjWinInput *in;
	int real[NK], sub[NK], cc[NK], meld[NK], all[NK]; /* concealed real tiles, what the wild
		tiles stand for, concealed sum, declared melds' tiles, the whole hand */
	int wk, nw, waits, wintile; /* wild kind, wild tiles held, kinds waited on, win kind (-1 wild) */
	int best, fan[89], hun[8], bsub[NK];
	Lay blay;
} Ctx;

/* The fans of reading L with the winning tile kw in set g (4 the pair, 5 the knitted part,
 * -1 none); returns the points, flowers apart. */
static int score(const Ctx *x, const Lay *L, int kw, int g, int *fan, int *hun)
{
	static const int hunof[5][2] = { {15, 1}, {16, 2}, {24, 3}, {30, 4}, {28, 6} };
	const MjWinInput *in = x->in;
	const int *a = x->all;
	const unsigned char *e;
	int wf[89], i, j, l, k, m, d, sm = 0, hw = 0, hd = 0, nsuit, closed = 1, nopen = 0, total;
	int np = 0, nc = 0, pt[4], pw[4], ct[4], cw[4], nconc = 0, nk = 0, nak = 0, nwp = 0, ndp = 0;
	int pr = L->pair, n1[3] = {0}, n7[3] = {0};

	memset(fan, 0, 89 * sizeof(int)); memset(hun, 0, 8 * sizeof(int)); memset(wf, 0, sizeof wf);
	for (k = 0; k < NK; k++)
		if (a[k]) { if (k < 27) sm |= 1 << SUIT(k); else if (WIND(k)) hw = 1; else hd = 1; }
	nsuit = (sm & 1) + (sm >> 1 & 1) + (sm >> 2 & 1);
	for (i = 0; i < in->nmelds; i++) if (in->melds[i].kind != MJ_ANGANG) { closed = 0; nopen++; }

	/* fans of the tiles alone */
	if (!nsuit) fan[11] = 1;
	else if (nsuit == 1) fan[hw || hd ? 49 : 22] = 1;
	else if (nsuit == 2) fan[75] = 1;
	else if (hw && hd) fan[51] = 1;
	fan[76] = !hw && !hd;
	fan[3] = all_in(a, p_green); fan[40] = all_in(a, p_rev);
	fan[8] = all_in(a, p_term); fan[18] = all_in(a, p_yao); fan[68] = all_in(a, p_simple);
	fan[25] = all_in(a, p_hi); fan[26] = all_in(a, p_mid); fan[27] = all_in(a, p_lo);
	fan[36] = all_in(a, p_gt5); fan[37] = all_in(a, p_lt5);
	for (k = 0; k < NK; k++)
		if (a[k] == 4) {
			for (m = 0, i = 0; i < L->ns; i++) m |= L->s[i].type == 3 && L->s[i].t == k;
			if (!m) fan[64] = 1;
		}

	if (L->shape == 1) {
		fan[19] = 1;
		for (k = 0; !a[k]; k++) ;
		for (m = 1, i = 0; i < 7; i++) if (k + i >= 27 || SUIT(k + i) != SUIT(k) || a[k + i] != 2) m = 0;
		fan[6] = m;
	} else if (L->shape == 2) {
		fan[7] = 1;
	} else if (L->shape == 3) {
		fan[34] = 1;
		for (m = 0, k = 27; k < NK; k++) m += a[k] > 0;
		fan[20] = m == 7;
		for (j = 0; j < 6; j++) {
			for (m = 0, k = 0; k < 27; k++) m += knitted(j, k) && a[k];
			if (m == 9) fan[35] = 1;
		}
	} else {
		fan[35] = L->shape == 4;
		for (i = 0; i < L->ns; i++) {
			const Set *s = &L->s[i];
			if (s->type == 1) {
				ct[nc] = s->t; cw[nc++] = s->wild;
				if (VAL(s->t) == 1) n1[SUIT(s->t)]++;
				if (VAL(s->t) == 7) n7[SUIT(s->t)]++;
				continue;
			}
			pt[np] = s->t; pw[np++] = s->wild;
			nconc += !s->open && !(i == g && !in->selfdraw);
			if (s->type == 3) { nk++; nak += !s->open; }
			nwp += WIND(s->t); ndp += DRAGON(s->t);
			if (s->t == 26 + in->prevailing) fan[60] = 1;
			if (s->t == 26 + in->seatwind) fan[61] = 1;
		}
		/* pungs and kongs */
		for (i = 0; i < np; i++)
			if (TERM(pt[i]) || (WIND(pt[i]) && nwp < 3 && pt[i] != 26 + in->prevailing && pt[i] != 26 + in->seatwind))
				fan[73] = 1;
		if (nwp == 4) { fan[1] = 1; fan[85] = pr == 32; }
		if (nwp == 3) { fan[38] = 1; fan[9] = WIND(pr); }
		if (ndp == 3) fan[2] = 1;
		if (ndp == 2) { fan[54] = 1; fan[10] = DRAGON(pr); }
		if (ndp == 1) fan[59] = 1;
		if (nk == 4) fan[5] = 1;
		else if (nk == 3) fan[17] = 1;
		else if (nk == 2) { if (nak == 2) fan[53] = 1; else if (!nak) fan[57] = 1; else fan[67] = fan[74] = 1; }
		else if (nk == 1) fan[nak ? 67 : 74] = 1;
		if (nconc >= 2) fan[nconc == 4 ? 12 : nconc == 3 ? 33 : 66] = 1;
		if (np == 4) {
			fan[48] = 1;
			for (m = !HONOR(pr) && VAL(pr) % 2 == 0, i = 0; i < 4; i++) if (HONOR(pt[i]) || VAL(pt[i]) % 2) m = 0;
			fan[21] = m;
			if (steps(pt, 4, 1, 0)) { fan[15] = 1; wf[15] = pw[0] | pw[1] | pw[2] | pw[3]; }
		}
		for (i = 0; i < np; i++)
			for (j = i + 1; j < np; j++) {
				if (pt[i] < 27 && pt[j] < 27 && VAL(pt[i]) == VAL(pt[j]) && SUIT(pt[i]) != SUIT(pt[j])) fan[65] = 1;
				for (l = j + 1; l < np; l++) {
					int t3[3] = { pt[i], pt[j], pt[l] };
					if (steps(t3, 3, 1, 0)) { fan[24] = 1; wf[24] |= pw[i] | pw[j] | pw[l]; }
					if (steps(t3, 3, 1, 1)) fan[42] = 1;
					if (steps(t3, 3, 0, 1)) fan[32] = 1;
				}
			}
		/* chows */
		for (i = 0; i < nc; i++)
			for (j = i + 1; j < nc; j++) {
				if (ct[i] == ct[j]) fan[69] = 1;
				else if (VAL(ct[i]) == VAL(ct[j])) fan[70] = 1;
				else if (SUIT(ct[i]) == SUIT(ct[j])) {
					d = VAL(ct[i]) - VAL(ct[j]);
					if (d == 3 || d == -3) fan[71] = 1;
					if (d == 6 || d == -6) fan[72] = 1;
				}
				for (l = j + 1; l < nc; l++) {
					int t3[3] = { ct[i], ct[j], ct[l] }, w3 = cw[i] | cw[j] | cw[l];
					if (steps(t3, 3, 0, 0)) fan[23] = 1;
					if (steps(t3, 3, 0, 1)) fan[41] = 1;
					if (steps(t3, 3, 1, 0) || steps(t3, 3, 2, 0)) { fan[30] = 1; wf[30] |= w3; }
					if (steps(t3, 3, 1, 1)) fan[50] = 1;
					if (steps(t3, 3, 3, 0)) { fan[28] = 1; wf[28] |= w3; }
					if (steps(t3, 3, 3, 1)) fan[39] = 1;
				}
			}
		if (nc == 4) {
			fan[14] = ct[0] == ct[1] && ct[1] == ct[2] && ct[2] == ct[3];
			if (steps(ct, 4, 1, 0) || steps(ct, 4, 2, 0)) { fan[16] = 1; wf[16] = cw[0] | cw[1] | cw[2] | cw[3]; }
			if (!HONOR(pr) && VAL(pr) == 5) {
				for (m = 0, k = 0; k < 3; k++) m += n1[k] == 1 && n7[k] == 1 && k != SUIT(pr);
				fan[29] = m == 2;
				fan[13] = n1[SUIT(pr)] == 2 && n7[SUIT(pr)] == 2;
			}
		}
		/* the pair and every set */
		if (L->shape == 0) {
			fan[63] = nc == 4 && !HONOR(pr);
			for (m = YAO(pr), l = !HONOR(pr) && VAL(pr) == 5, i = 0; i < 4; i++) {
				const Set *s = &L->s[i];
				if (s->type == 1) { m &= VAL(s->t) == 1 || VAL(s->t) == 7; l &= VAL(s->t) >= 3 && VAL(s->t) <= 5; }
				else { m &= YAO(s->t); l &= !HONOR(s->t) && VAL(s->t) == 5; }
			}
			fan[55] = m; fan[31] = l;
		}
		fan[86] = !HONOR(pr) && VAL(pr) % 3 == 2;
		fan[87] = YAO(pr);
		/* nine gates: the 13 tiles before the winning one are 1112345678999 of one suit */
		if (in->nmelds == 0 && nsuit == 1 && !hw && !hd && kw >= 0) {
			for (m = 1, d = SUIT(kw) * 9, i = 0; i < 9; i++)
				m &= a[d + i] - (d + i == kw) == (i == 0 || i == 8 ? 3 : 1);
			fan[4] = m;
		}
		/* the wait: only when one kind completes the hand */
		if (x->waits == 1 && g == 4) fan[79] = 1;
		if (x->waits == 1 && g >= 0 && g < 4 && L->s[g].type == 1) {
			d = kw - L->s[g].t;
			if (d == 1) fan[78] = 1;
			else if ((d == 2 && VAL(L->s[g].t) == 1) || (d == 0 && VAL(L->s[g].t) == 7)) fan[77] = 1;
		}
	}
	/* how the hand was won */
	if (closed) fan[in->selfdraw ? 56 : 62] = 1;
	fan[80] = in->selfdraw != 0;
	fan[52] = nopen == 4 && !in->selfdraw;
	if (in->lastwall) fan[in->selfdraw ? 44 : 45] = 1;
	fan[46] = in->aftergang && in->selfdraw;
	fan[47] = in->robgang != 0;
	fan[58] = in->lastofkind != 0;
	if (in->firstwin >= 82 && in->firstwin <= 84) fan[in->firstwin] = 1;

	for (i = 1; i <= 80; i++) {
		if (!fan[i]) continue;
		for (e = excl; *e; e++) { int f = *e; while (*++e) if (f == i) fan[*e] = 0; }
	}
	if (x->wk >= 0) { /* wild-tile game: the hun fans */
		for (i = 0; i < 5; i++)
			if (fan[hunof[i][0]] && wf[hunof[i][0]]) { fan[hunof[i][0]] = 0; hun[hunof[i][1]] = 1; }
		hun[5] = !x->nw;
		hun[7] = in->ting != 0;
	} else fan[88] = in->ting != 0;
	for (m = 0, i = 1; i <= 80; i++) m |= fan[i];
	for (i = 1; i <= 7; i++) m |= hun[i];
	fan[43] = !m;
	for (total = 0, i = 1; i <= 88; i++) if (i != 81 && fan[i]) total += fan_points(i);
	for (i = 1; i <= 7; i++) if (hun[i]) total += hun_points[i];
	return total;
}

static void try_lay(Ctx *x, const Lay *L, int kw, int g)
{
	int fan[89], hun[8], t = score(x, L, kw, g, fan, hun);
	if (t <= x->best) return;
	x->best = t; x->blay = *L;
	memcpy(x->fan, fan, sizeof fan); memcpy(x->hun, hun, sizeof hun); memcpy(x->bsub, x->sub, sizeof x->sub);
}

/* Every place the winning tile may take in the complete reading L. */
static void place(Ctx *x, Lay *L)
{
	int k, g, i, tried = 0;
	for (g = x->in->nmelds; g < L->ns; g++) {
		Set *s = &L->s[g];
		for (s->wild = 0, i = 0; i < (s->type == 1 ? 3 : 1); i++)
			if (x->sub[s->t + i] && s->t + i != x->wk) s->wild = 1;
	}
	for (k = 0; k < NK; k++) {
		if (x->wintile >= 0 ? k != x->wintile : !x->sub[k]) continue;
		for (g = x->in->nmelds; g < L->ns; g++)
			if (L->s[g].t == k || (L->s[g].type == 1 && k > L->s[g].t && k <= L->s[g].t + 2)) {
				try_lay(x, L, k, g); tried = 1;
			}
		if (L->pair == k) { try_lay(x, L, k, 4); tried = 1; }
		if (L->shape == 4 && knitted(L->knit, k)) { try_lay(x, L, k, 5); tried = 1; }
	}
	if (!tried) try_lay(x, L, -1, -1);
}

/* Every way the concrete counts c make sets (up to sets in all) and one pair. */
static void decomp(Ctx *x, Lay *L, int *c, int sets, int pairdone)
{
	int i = 0;
	Set *s = &L->s[L->ns];
	while (i < NK && !c[i]) i++;
	if (i == NK) { if (L->ns == sets && pairdone) place(x, L); return; }
	if (!pairdone && c[i] >= 2) { c[i] -= 2; L->pair = i; decomp(x, L, c, sets, 1); c[i] += 2; }
	if (L->ns == sets) return;
	s->open = 0; s->t = i;
	if (c[i] >= 3) { c[i] -= 3; s->type = 2; L->ns++; decomp(x, L, c, sets, pairdone); L->ns--; c[i] += 3; }
	if (i < 27 && VAL(i) <= 7 && c[i + 1] && c[i + 2]) {
		c[i]--; c[i + 1]--; c[i + 2]--; s->type = 1; s->t = i; L->ns++;
		decomp(x, L, c, sets, pairdone);
		L->ns--; c[i]++; c[i + 1]++; c[i + 2]++;
	}
}

/* Scores every reading of the hand with the wild tiles standing for x->sub. */
static void eval_all(Ctx *x)
{
	const MjWinInput *in = x->in;
	int c[NK], k, i, p, m, nm = in->nmelds;
	Lay L;
	for (k = 0; k < NK; k++) c[k] = x->cc[k] = x->real[k] + x->sub[k];
	if (!win_counts(c, 0, nm)) return;
	for (k = 0; k < NK; k++) x->all[k] = x->cc[k] + x->meld[k];
	memset(&L, 0, sizeof L);
	for (i = 0; i < nm; i++) {
		const MjMeld *d = &in->melds[i];
		L.s[i].type = d->kind == MJ_CHI ? 1 : d->kind == MJ_PENG ? 2 : 3;
		L.s[i].t = tidx(d->tile);
		L.s[i].open = d->kind != MJ_ANGANG;
	}
	L.ns = nm;
	decomp(x, &L, c, 4, 0);
	if (nm == 0) {
		for (m = 1, k = 0; k < NK; k++) m &= !(c[k] & 1);
		if (m) { L.shape = 1; try_lay(x, &L, -1, -1); }
		for (m = 1, k = 0; k < NK; k++) m &= YAO(k) ? c[k] >= 1 : !c[k];
		if (m) { L.shape = 2; try_lay(x, &L, -1, -1); }
		for (p = 0; p < 6; p++) {
			for (m = 1, k = 0; k < NK; k++) m &= c[k] <= 1 && (!c[k] || HONOR(k) || knitted(p, k));
			if (m) { L.shape = 3; try_lay(x, &L, -1, -1); break; }
		}
	}
	if (nm > 1) return;
	for (p = 0; p < 6; p++) {
		for (m = 1, k = 0; k < 27; k++) if (knitted(p, k) && !c[k]) m = 0;
		if (!m) continue;
		for (k = 0; k < 27; k++) c[k] -= knitted(p, k);
		L.shape = 4; L.knit = p; L.ns = nm;
		decomp(x, &L, c, 1, 0);
		for (k = 0; k < 27; k++) c[k] += knitted(p, k);
	}
}

/* Every choice of what the left wild tiles stand for (kinds from on, not decreasing). */
static void subst(Ctx *x, int left, int from)
{
	int k;
	if (!left) { eval_all(x); return; }
	for (k = from; k < NK; k++) { x->sub[k]++; subst(x, left - 1, k); x->sub[k]--; }
}

static void add_tile(Ctx *x, MjGroup *gr, int *left, int k)
{
	if (left[k] > 0) { left[k]--; gr->t[gr->n++] = tile_of(k); }
	else gr->t[gr->n++] = x->in->wild;
}

/* The concealed part of the best reading as MjGroups (see mj.h). */
static void make_groups(Ctx *x, MjFanResult *out)
{
	const Lay *L = &x->blay;
	int left[NK], i, j, k;
	MjGroup *gr;
	memcpy(left, x->real, sizeof left);
	if (L->shape >= 1 && L->shape <= 3) return;
	if (L->shape == 4)
		for (j = 0; j < 3; j++) {
			gr = &out->groups[out->ngroups++]; gr->kind = 5;
			for (k = 0; k < 27; k++) if (knitted(L->knit, k) && (VAL(k) - 1) % 3 == j) add_tile(x, gr, left, k);
		}
	for (i = x->in->nmelds; i < L->ns; i++) {
		gr = &out->groups[out->ngroups++];
		gr->kind = L->s[i].type == 1 ? 1 : 2;
		for (j = 0; j < 3; j++) add_tile(x, gr, left, L->s[i].t + (gr->kind == 1 ? j : 0));
	}
	gr = &out->groups[out->ngroups++]; gr->kind = 4;
	add_tile(x, gr, left, L->pair); add_tile(x, gr, left, L->pair);
}

int mj_score_hand(const MjWinInput *in, MjFanResult *out)
{
	Ctx x;
	int ph[NK], c[NK], k, i, w, t;
	memset(out, 0, sizeof *out);
	if (!mj_is_win(in)) return 0;
	memset(&x, 0, sizeof x);
	x.in = in; x.best = -1;
	hand_counts(in, ph);
	x.wk = tidx(in->wild);
	x.nw = split_wild(ph, x.wk, x.real);
	k = tidx(in->win);
	x.wintile = x.wk >= 0 && k == x.wk ? -1 : k;
	for (i = 0; i < in->nmelds; i++) {
		t = tidx(in->melds[i].tile);
		if (t < 0) return 0;
		if (in->melds[i].kind == MJ_CHI) { x.meld[t]++; x.meld[t + 1]++; x.meld[t + 2]++; }
		else x.meld[t] += in->melds[i].kind == MJ_PENG ? 3 : 4;
	}
	if (k >= 0 && ph[k] > 0) { /* the kinds the hand waited on */
		ph[k]--;
		for (i = 0; i < NK; i++) {
			ph[i]++;
			w = split_wild(ph, x.wk, c);
			x.waits += win_counts(c, w, in->nmelds);
			ph[i]--;
		}
		ph[k]++;
	}
	subst(&x, x.nw, 0);
	if (x.best < 0 || x.best < in->minfan) return 0;
	memcpy(out->fan, x.fan, sizeof out->fan);
	memcpy(out->hun, x.hun, sizeof out->hun);
	out->fan[81] = in->flowers;
	out->total = x.best + in->flowers;
	memcpy(x.sub, x.bsub, sizeof x.sub);
	make_groups(&x, out);
	return out->total;
}
