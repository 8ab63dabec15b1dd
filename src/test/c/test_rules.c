/*
 * test_rules.c - the rules of the native library (src/main/jni/rules.c) on hands built here:
 * win shapes, fans and points, the 8-fan minimum, the wild tile and the score changes.
 * Prints "N passed, N failed" last and exits non-zero on a failure.
 */
#include <stdio.h>
#include <string.h>
#include "../../main/jni/mj.h"

static int passed, failed;

static void check(int ok, const char *what, const char *hand)
{
	if (ok) passed++;
	else { failed++; printf("FAIL %s: %s\n", what, hand); }
}

/* "123m55z": digits then their suit, m wan, s tiao, p tong, z honours (1-4 winds, 5 red,
 * 6 green, 7 white). Returns the tile count. */
static int parse(const char *s, MjTile *t, int max)
{
	int n = 0, su, i;
	const char *d = s;
	for (; *s; s++) {
		if (*s >= '0' && *s <= '9') continue;
		su = *s == 'm' ? 0 : *s == 's' ? 1 : *s == 'p' ? 2 : 3;
		for (i = 0; d + i < s && n < max; i++) { t[n].value = (unsigned char)(d[i] - '0'); t[n++].suit = (unsigned char)su; }
		d = s + 1;
	}
	return n;
}

/* A hand: the concealed tiles (the winning tile included), the winning tile ("" the last
 * tile), melds as
 * "kind tile" pairs (e.g. "2 1z" a pung of east), self-drawn or not. */
static MjWinInput hand(const char *tiles, const char *win, const char *melds, int selfdraw)
{
	MjWinInput in;
	memset(&in, 0, sizeof in);
	in.nhand = parse(tiles, in.hand, 14);
	if (!parse(win, &in.win, 1)) in.win = in.hand[in.nhand - 1];
	while (melds && *melds) {
		in.melds[in.nmelds].kind = melds[0] - '0';
		parse(melds + 2, &in.melds[in.nmelds++].tile, 1);
		melds += 4;
		while (*melds == ' ') melds++;
	}
	in.selfdraw = selfdraw;
	in.prevailing = in.seatwind = 1;
	return in;
}

/* Every fan in the 0-terminated list flagged (must) or none of them (!must). */
static int flags(const MjFanResult *r, const int *list, int must)
{
	for (; *list; list++) if ((r->fan[*list] != 0) != must) return 0;
	return 1;
}

static void test_shapes(void)
{
	static const char *wins[] = {
		"123m456m789m123p11z", "123m345m789m99p",       /* four sets and a pair, with a meld */
		"1122m3344p5566s7z7z", "19m19s19p1234567z7z",   /* seven pairs, thirteen orphans */
		"147m258s369p12345z", "147m258s3p1234567z",     /* lesser honours and knitted tiles */
		"147m258s369p123p11z", "147m258s369p11z",       /* knitted straight, set and pair */
	};
	static const char *melds[] = { 0, "2 1z", 0, 0, 0, 0, 0, "2 7m" };
	static const char *nots[] = {
		"123m456m789m123p12z", "1122m3344p5566s7z1z", "19m19s19p1234567z5m", "147m258s369p1234z4z",
		"147m258s369p123p12z", "111m222m333m444m5z",
	};
	MjWinInput in;
	MjFanResult r;
	unsigned i;
	for (i = 0; i < sizeof wins / sizeof *wins; i++) {
		in = hand(wins[i], "", melds[i], 1);
		check(mj_is_win(&in) && mj_score_hand(&in, &r) > 0, "win shape", wins[i]);
	}
	for (i = 0; i < sizeof nots / sizeof *nots; i++) {
		in = hand(nots[i], "", 0, 1);
		check(!mj_is_win(&in) && mj_score_hand(&in, &r) == 0, "not a win", nots[i]);
	}
}

/* One hand for each tier of points: total, fans it must flag, fans it must not. */
static void test_tiers(void)
{
	static const struct {
		const char *tiles, *win, *melds; int self, flowers, total; int must[8], not_[8];
	} c[] = {
		/* pure straight 16, concealed 2, all chows 2, mixed chows 1, single wait 1, 258 pair 1 */
		{ "123456789m123p55s", "5s", 0, 0, 0, 23, {28, 62, 63, 70, 79, 86}, {22, 43, 80, 56} },
		/* all pungs 6, two concealed pungs 2, all simples 2, single wait 1, 258 pair 1 */
		{ "333s888s55p", "5p", "2 2m 2 7p", 0, 0, 12, {48, 66, 68, 79, 86}, {62, 12, 33, 76, 63} },
		/* half flush 6, pungs of the prevailing and seat wind, two concealed pungs, ... */
		{ "123m345m777m111z55z", "5z", 0, 0, 0, 16, {49, 60, 61, 62, 66, 79, 87}, {22, 73, 48, 75} },
		/* seven pairs 24: no concealed-hand or single-wait fan beside it */
		{ "1122m3344p5566s7z7z", "7z", 0, 0, 0, 24, {19}, {62, 79, 51, 43} },
		/* thirteen orphans 88, self-drawn */
		{ "19m19s19p1234567z7z", "7z", 0, 1, 0, 89, {7, 80}, {18, 51, 56, 79} },
		/* knitted tiles and honours 12 with the knitted straight 12 */
		{ "147m258s369p12345z", "5z", 0, 0, 0, 24, {34, 35}, {51, 62, 20} },
		/* three flowers count one each: fan 81 holds the count */
		{ "123m456m789m123p11z", "1z", 0, 0, 3, 25, {28, 75, 81}, {63} },
		/* big four winds 88 with the four-winds-and-green pair 1 */
		{ "66z", "6z", "2 1z 2 2z 2 3z 2 4z", 0, 0, 160, {1, 11, 52, 85}, {38, 60, 48, 79} },
		/* three wind pungs 12 beside a terminal pung: the terminal pung 1 still counts */
		{ "99955m", "5m", "2 2z 2 3z 2 4z", 0, 0, 27, {38, 48, 49, 73}, {9, 60} },
	};
	MjWinInput in;
	MjFanResult r;
	unsigned i;
	for (i = 0; i < sizeof c / sizeof *c; i++) {
		int t;
		in = hand(c[i].tiles, c[i].win, c[i].melds, c[i].self);
		in.flowers = c[i].flowers;
		t = mj_score_hand(&in, &r);
		if (t != c[i].total) printf("  total %d, expected %d\n", t, c[i].total);
		check(t == c[i].total && r.total == t && r.fan[81] == c[i].flowers, "points", c[i].tiles);
		check(flags(&r, c[i].must, 1) && flags(&r, c[i].not_, 0), "fans", c[i].tiles);
	}
	/* the layout GameView draws: four chows and the pair, the winning tile among them */
	in = hand(c[0].tiles, c[0].win, 0, 0);
	mj_score_hand(&in, &r);
	check(r.ngroups == 5 && r.groups[0].kind == 1 && r.groups[3].n == 3 && r.groups[4].kind == 4
		&& r.groups[4].t[0].value == 5 && r.groups[4].t[0].suit == 1, "groups", c[0].tiles);
}

static void test_minimum(void)
{
	MjWinInput six = hand("234m567p456s678s33p", "8s", 0, 0); /* 6: concealed, all chows, all simples */
	MjWinInput eight = hand("234m567m345p678s88s", "8s", 0, 0);
	MjFanResult r;
	check(mj_score_hand(&six, &r) == 6, "6-fan hand", "no minimum");
	six.minfan = 8; six.flowers = 4;
	check(mj_is_win(&six) && mj_score_hand(&six, &r) == 0, "6 fan and 4 flowers refused", "minimum 8");
	eight.minfan = 8;
	check(mj_score_hand(&eight, &r) == 8, "8 fan accepted", "minimum 8");
}

static void test_wild(void)
{
	MjWinInput in = hand("123m456m789m12p5z11z", "5z", 0, 1); /* 5z stands in for 3p */
	MjFanResult r;
	check(!mj_is_win(&in), "no wild tile", "5z");
	parse("5z", &in.wild, 1);
	check(mj_is_win(&in) && mj_score_hand(&in, &r) > 0 && r.fan[28] && !r.hun[6] && !r.hun[5],
		"wild completes a chow beside a pure straight", "5z");
	/* the wild tile completing the straight itself: hun 6 (2) in place of fan 28 (16) */
	in = hand("123m456m78m5z11z1p1p1p", "1p", 0, 0);
	parse("5z", &in.wild, 1);
	check(mj_score_hand(&in, &r) == 7 && r.hun[6] && !r.fan[28], "wild-made straight", "5z");
	/* no wild tile held in a wild-tile game: hun 5; declared ting: hun 7 in place of fan 88;
	 * a wild tile drawn would complete it too, so no single-wait fan */
	in = hand("123456789m123p55s", "5s", 0, 0);
	in.ting = 1;
	check(mj_score_hand(&in, &r) == 24 && r.fan[88], "ting without wild tile", "");
	parse("1z", &in.wild, 1);
	check(mj_score_hand(&in, &r) == 26 && r.hun[5] && r.hun[7] && !r.fan[88], "no wild tile held", "");
	/* rule 2: the tile after the turned one (wrapping in its suit or group); rule 3: that tile */
	{
		MjTile t9 = { 9, 0 }, n = { 4, 3 }, w = { 7, 3 }, a, b, c, d, e;
		a = mj_pick_wild(2, t9); b = mj_pick_wild(2, n); c = mj_pick_wild(2, w);
		d = mj_pick_wild(3, t9); e = mj_pick_wild(0, t9);
		check(a.value == 1 && a.suit == 0 && b.value == 1 && b.suit == 3 && c.value == 5 && c.suit == 3
			&& d.value == 9 && d.suit == 0 && e.value == 0 && e.suit == 0, "wild tile per rule", "");
	}
}

static void test_settle(void)
{
	int d[4];
	mj_settle(1, 3, 10, d); /* on a discard: the discarder pays total+8, the others 8 */
	check(d[0] == -8 && d[1] == 34 && d[2] == -8 && d[3] == -18, "discard win", "");
	mj_settle(2, -1, 10, d); /* self-draw: all three pay total+8 */
	check(d[0] == -18 && d[1] == -18 && d[2] == 54 && d[3] == -18, "self-draw", "");
	mj_settle(-1, -1, 0, d);
	check(!d[0] && !d[1] && !d[2] && !d[3], "no winner", "");
}

int main(void)
{
	test_shapes();
	test_tiers();
	test_minimum();
	test_wild();
	test_settle();
	printf("%d passed, %d failed\n", passed, failed);
	return failed != 0;
}
