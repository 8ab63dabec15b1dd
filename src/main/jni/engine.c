/*
 * engine.c - one table's single-player game (mj.h): the wall, the dice, dealing, flowers,
 * turns paced on mj_ontimer (20 ms ticks), claims, gangs, ting, wins through rules.c, the
 * computer seats and the buffers GameView reads. Seat 0 is the human player.
 *
 * Pace: dice frames 0-9 every 2 ticks, 10-14 every 6; a draw 10 ticks after a turn begins; a
 * drawn flower shows 12 ticks before it is laid aside; a computer acts 25 ticks after its turn
 * begins, and a discard waits 25 ticks for claims (longer while seat 0 has an answer to give
 * that could take it). Seat 0 answers with mj_chooseaction and discards with mj_playmj.
 * mj_ontimer returns 1 when the table changed (GameView reads it and plays the sounds of
 * the discard on the table, the actions, a drawn flower, a win), 3 after a claim or a gang
 * (read without sounds). Actions (players[i].action) stay until the next draw from the wall,
 * so GameView sounds a claim or a gang with the claimer's discard.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "mj.h"

#define PACE 25
enum { H_PENG = 1, H_GANG = 2, H_HU = 4, H_CHI = 8, H_TING = 16 };

static int eq(MjTile a, MjTile b) { return a.value == b.value && a.suit == b.suit; }
static int k34(MjTile t) { return t.suit < 3 ? t.suit * 9 + t.value - 1 : 27 + t.value - 1; }
static MjTile t34(int k)
{
	MjTile t;
	t.suit = k < 27 ? k / 9 : 3;
	t.value = k < 27 ? k % 9 + 1 : k - 26;
	return t;
}
static unsigned rnd(MjGame *g, unsigned n)
{
	g->rng = g->rng * 1103515245u + 12345u;
	return (g->rng >> 16) % n;
}

static void sort_seat(MjSeat *p)
{
	int i, j;
	for (i = 1; i < p->n; i++)
		for (j = i; j > 0 && k34(p->hand[j - 1]) > k34(p->hand[j]); j--) {
			MjTile t = p->hand[j];
			p->hand[j] = p->hand[j - 1];
			p->hand[j - 1] = t;
		}
}
static void merge(MjSeat *p)
{
	if (p->drawn) { p->hand[p->n++] = p->dt; p->drawn = 0; sort_seat(p); }
}
/* Removes one t, the drawn tile first; the drawn tile then joins the hand. */
static int take(MjSeat *p, MjTile t)
{
	int i;
	if (p->drawn && eq(p->dt, t)) { p->drawn = 0; return 1; }
	for (i = 0; i < p->n; i++)
		if (eq(p->hand[i], t)) {
			memmove(p->hand + i, p->hand + i + 1, (p->n - i - 1) * sizeof(MjTile));
			p->n--;
			merge(p);
			return 1;
		}
	return 0;
}
static void counts(const MjSeat *p, int *c)
{
	int i;
	memset(c, 0, 34 * sizeof(int));
	for (i = 0; i < p->n; i++) c[k34(p->hand[i])]++;
	if (p->drawn) c[k34(p->dt)]++;
}

/* ---- the wall: draw order from the break; the head draws, the tail gives replacements ---- */
static int wpos(const MjGame *g, int i) { return ((g->brkstack + i / 2) % 72) * 2 + i % 2; }
static int wall_left(const MjGame *g) { return 144 - g->head - g->tail; }
static MjTile wall_take(MjGame *g, int fromtail)
{
	int k, i, p;
	for (k = 0; k < 144; k++) {
		i = fromtail ? 143 - (k ^ 1) : k;
		p = wpos(g, i);
		if (!g->taken[p]) {
			g->taken[p] = 1;
			if (fromtail) g->tail++; else g->head++;
			return g->wall[p];
		}
	}
	return g->wall[0];
}

/* ---- hands ---- */
static void win_input(const MjGame *g, int i, MjTile t, int selfdraw, MjWinInput *in)
{
	const MjSeat *p = &g->s[i];
	int j, k, seen = 0, first = g->claims == 0;
	memset(in, 0, sizeof *in);
	for (j = 0; j < p->n; j++) in->hand[in->nhand++] = p->hand[j];
	in->hand[in->nhand++] = t;
	memcpy(in->melds, p->melds, sizeof p->melds);
	in->nmelds = p->nm;
	in->win = t;
	in->selfdraw = selfdraw;
	in->flowers = p->flowers;
	in->prevailing = g->prevailing;
	in->seatwind = (i - g->dealer + 4) % 4 + 1;
	for (j = 0; j < 4; j++) {
		for (k = 0; k < g->s[j].nd; k++) seen += eq(g->s[j].disc[k], t);
		for (k = 0; k < g->s[j].nm; k++) {
			const MjMeld *m = &g->s[j].melds[k];
			if (m->kind == MJ_CHI) seen += m->tile.suit == t.suit && t.value >= m->tile.value && t.value <= m->tile.value + 2;
			else if (eq(m->tile, t)) seen += m->kind == MJ_PENG ? 3 : 4;
		}
	}
	in->lastofkind = seen - (selfdraw ? 0 : 1) >= 3;
	in->lastwall = wall_left(g) == 0;
	in->aftergang = selfdraw && g->aftergang;
	in->robgang = g->phase == PH_ROB;
	in->wild = g->wild;
	in->minfan = g->minfan;
	in->ting = p->ting;
	if (first && selfdraw && i == g->dealer && g->made[i] == 0) in->firstwin = 82;
	else if (first && selfdraw && g->made[i] == 0) in->firstwin = 83;
	else if (first && !selfdraw && i != g->dealer && g->made[g->dealer] == 1 && g->cfrom == g->dealer
		&& g->made[(g->dealer + 1) % 4] + g->made[(g->dealer + 2) % 4] + g->made[(g->dealer + 3) % 4] == 0)
		in->firstwin = 84;
}
static int can_win(const MjGame *g, int i, MjTile t, int selfdraw)
{
	MjWinInput in;
	MjFanResult r;
	win_input(g, i, t, selfdraw, &in);
	if (selfdraw) in.hand[in.nhand - 1] = g->s[i].dt;
	return mj_is_win(&in) && (g->minfan == 0 || mj_score_hand(&in, &r) > 0);
}
/* 1 when the tiles (13 - 3 melds) wait on some tile. */
static int ready(const MjGame *g, int i, const MjTile *hand, int n)
{
	MjWinInput in;
	int k;
	memset(&in, 0, sizeof in);
	memcpy(in.hand, hand, n * sizeof(MjTile));
	in.nhand = n + 1;
	memcpy(in.melds, g->s[i].melds, sizeof in.melds);
	in.nmelds = g->s[i].nm;
	in.wild = g->wild;
	for (k = 0; k < 34; k++) {
		in.hand[n] = in.win = t34(k);
		if (mj_is_win(&in)) return 1;
	}
	return 0;
}
/* 1 when discarding t from the 14 held leaves a ready hand. */
static int leaves_ready(const MjGame *g, int i, MjTile t)
{
	MjSeat p = g->s[i];
	merge(&p);
	return take(&p, t) && ready(g, i, p.hand, p.n);
}
static int gang_options(const MjGame *g, int i, MjTile *out)
{
	const MjSeat *p = &g->s[i];
	int c[34], k, n = 0;
	if (wall_left(g) == 0 || p->ting) return 0;
	counts(p, c);
	for (k = 0; k < 34; k++)
		if (c[k] == 4) out[n++] = t34(k);
	for (k = 0; k < p->nm; k++)
		if (p->melds[k].kind == MJ_PENG && c[k34(p->melds[k].tile)]) out[n++] = p->melds[k].tile;
	return n;
}
/* The lowest tiles of the chi that seat i can make with t. */
static int chi_options(const MjGame *g, int i, MjTile t, int *low)
{
	int c[34], l, n = 0, k = k34(t);
	if (t.suit > 2) return 0;
	counts(&g->s[i], c);
	for (l = t.value - 2; l <= t.value; l++) {
		int a, ok = l >= 1 && l + 2 <= 9;
		for (a = l; ok && a <= l + 2; a++)
			if (a != t.value && !c[k - t.value + a]) ok = 0;
		if (ok) low[n++] = l;
	}
	return n;
}

/* ---- the computer seats: a shanten count guides discards and claims ---- */
static void sh_rec(int *c, int i, int m, int t, int p, int need, int *best)
{
	int s, tt;
	while (i < 34 && !c[i]) i++;
	if (i >= 34) {
		tt = t > need - m ? need - m : t;
		s = 2 * (need - m) - tt - p;
		if (s < *best) *best = s;
		return;
	}
	if (m < need && c[i] >= 3) { c[i] -= 3; sh_rec(c, i, m + 1, t, p, need, best); c[i] += 3; }
	if (m < need && i < 27 && i % 9 < 7 && c[i + 1] && c[i + 2]) {
		c[i]--; c[i + 1]--; c[i + 2]--;
		sh_rec(c, i, m + 1, t, p, need, best);
		c[i]++; c[i + 1]++; c[i + 2]++;
	}
	if (c[i] >= 2) {
		c[i] -= 2;
		if (!p) sh_rec(c, i, m, t, 1, need, best);
		sh_rec(c, i, m, t + 1, p, need, best);
		c[i] += 2;
	}
	if (i < 27 && i % 9 < 8 && c[i + 1]) { c[i]--; c[i + 1]--; sh_rec(c, i, m, t + 1, p, need, best); c[i]++; c[i + 1]++; }
	if (i < 27 && i % 9 < 7 && c[i + 2]) { c[i]--; c[i + 2]--; sh_rec(c, i, m, t + 1, p, need, best); c[i]++; c[i + 2]++; }
	c[i]--;
	sh_rec(c, i + 1, m, t, p, need, best);
	c[i]++;
}
static int shanten(int *c, int nm)
{
	int best = 8, k, pairs = 0;
	sh_rec(c, 0, 0, 0, 0, 4 - nm, &best);
	if (nm == 0) {
		for (k = 0; k < 34; k++) pairs += c[k] >= 2;
		if (6 - pairs < best) best = 6 - pairs;
	}
	return best;
}
/* Best shanten after one discard, and that discard (the wild tile is kept). */
static int best_discard(const MjGame *g, int *c, int nm, MjTile *out)
{
	int k, s, key, best = 1 << 30, sh = 9;
	for (k = 0; k < 34; k++) {
		int u, v = k < 27 ? k % 9 : -1;
		if (!c[k] || (g->wild.value && k == k34(g->wild))) continue;
		c[k]--;
		s = shanten(c, nm);
		u = 3 * c[k] + (k < 27 && v > 0 ? 2 * c[k - 1] : 0) + (k < 27 && v < 8 ? 2 * c[k + 1] : 0)
			+ (k < 27 && v > 1 ? c[k - 2] : 0) + (k < 27 && v < 7 ? c[k + 2] : 0)
			+ (k < 27 && v > 0 && v < 8);
		c[k]++;
		key = s * 100 + u;
		if (key < best) { best = key; sh = s; if (out) *out = t34(k); }
	}
	return sh;
}
static void ai_claims(MjGame *g, int j, int cangang, int canpeng, int nchi, const int *low)
{
	MjSeat *p = &g->s[j];
	int c[34], cur, k = k34(g->ct), i;
	counts(p, c);
	cur = shanten(c, p->nm);
	if (cangang) {
		c[k] -= 3;
		if (shanten(c, p->nm + 1) <= cur) { g->claim[j] = 3; }
		c[k] += 3;
		if (g->claim[j]) return;
	}
	if (canpeng) {
		c[k] -= 2;
		if (best_discard(g, c, p->nm + 1, NULL) < cur) g->claim[j] = 2;
		c[k] += 2;
		if (g->claim[j]) return;
	}
	for (i = 0; i < nchi; i++) {
		int a, b = g->ct.suit * 9 - 1;
		for (a = low[i]; a <= low[i] + 2; a++) if (a != g->ct.value) c[b + a]--;
		if (best_discard(g, c, p->nm + 1, NULL) < cur) { g->claim[j] = 1; g->chiv[j] = low[i]; }
		for (a = low[i]; a <= low[i] + 2; a++) if (a != g->ct.value) c[b + a]++;
		if (g->claim[j]) return;
	}
}

/* ---- the flow of a hand ---- */
static void draw(MjGame *g, int i, int fromtail);
static void discard(MjGame *g, int i, MjTile t);

static void offer_self(MjGame *g)
{
	MjSeat *p = &g->s[0];
	MjTile opt[8];
	int k;
	g->hopt = g->choosing = g->tingsel = 0;
	if (p->drawn && can_win(g, 0, p->dt, 1)) g->hopt |= H_HU;
	if (gang_options(g, 0, opt)) g->hopt |= H_GANG;
	if (!p->ting)
		for (k = 0; k <= p->n; k++)
			if ((k < p->n || p->drawn) && leaves_ready(g, 0, k < p->n ? p->hand[k] : p->dt)) {
				g->hopt |= H_TING;
				break;
			}
}
static void clear_actions(MjGame *g)
{
	int i;
	for (i = 0; i < 4; i++) {
		g->s[i].action = 0;
		g->s[i].justplayed = 0;
	}
}
static void end_hand(MjGame *g, int winner, int loser, int selfdraw)
{
	int i;
	g->winner = winner;
	g->loser = loser;
	g->selfdraw = selfdraw;
	mj_settle(winner, loser, winner >= 0 ? g->res.total : 0, g->change);
	for (i = 0; i < 4; i++) g->score[i] += g->change[i];
	g->state = 2;
	g->hopt = g->choosing = g->tingsel = 0;
	g->dirty = 1;
}
static void win(MjGame *g, int w, MjTile t, int selfdraw, int loser)
{
	MjSeat *p = &g->s[w];
	MjWinInput in;
	win_input(g, w, t, selfdraw, &in);
	memset(&g->res, 0, sizeof g->res);
	mj_score_hand(&in, &g->res);
	if (selfdraw) p->drawn = 0;
	if (loser >= 0 && g->phase == PH_CLAIM) { g->s[loser].nd--; g->s[loser].justplayed = 0; }
	if (loser >= 0 && g->phase == PH_ROB) {
		int k;
		for (k = 0; k < g->s[loser].nm; k++)
			if (g->s[loser].melds[k].kind == MJ_MINGGANG && eq(g->s[loser].melds[k].tile, t))
				g->s[loser].melds[k].kind = MJ_PENG;
	}
	p->won = 1;
	p->wintile = t;
	p->action = 3;
	if (loser >= 0) g->s[loser].action = 4;
	end_hand(g, w, loser, selfdraw);
}
static void do_gang(MjGame *g, int i, MjTile t)
{
	MjSeat *p = &g->s[i];
	int c[34], j, k;
	counts(p, c);
	merge(p);
	g->hopt = g->choosing = 0;
	g->claims++;
	p->action = 2;
	g->actdirty = g->dirty = 1;
	if (c[k34(t)] == 4) {
		for (k = 0; k < 4; k++) take(p, t);
		p->melds[p->nm].kind = MJ_ANGANG;
		p->melds[p->nm++].tile = t;
	} else {
		take(p, t);
		for (k = 0; k < p->nm; k++)
			if (p->melds[k].kind == MJ_PENG && eq(p->melds[k].tile, t)) p->melds[k].kind = MJ_MINGGANG;
		g->ct = t;
		g->cfrom = i;
		g->phase = PH_ROB;
		g->timer = 0;
		g->hdecided = 0;
		for (j = 0; j < 4; j++) {
			g->claim[j] = 0;
			if (j == i || !can_win(g, j, t, 0)) continue;
			if (j) g->claim[j] = 4; else g->hopt = H_HU;
		}
		if (g->hopt || g->claim[1] + g->claim[2] + g->claim[3]) return;
	}
	g->aftergang = 1;
	draw(g, i, 1);
}
static void draw(MjGame *g, int i, int fromtail)
{
	MjSeat *p = &g->s[i];
	if (wall_left(g) == 0) { memset(&g->res, 0, sizeof g->res); end_hand(g, -1, -1, 0); return; }
	if (!fromtail) { clear_actions(g); g->aftergang = 0; }
	p->dt = wall_take(g, fromtail);
	p->drawn = 1;
	g->turn = i;
	g->timer = 0;
	g->phase = p->dt.suit == 4 ? PH_FLOWER : PH_DISCARD;
	if (g->phase == PH_DISCARD && i == 0) offer_self(g);
	g->dirty = 1;
}
static void discard(MjGame *g, int i, MjTile t)
{
	MjSeat *p = &g->s[i];
	int j, c[34], k = k34(t), low[3], nchi;
	take(p, t);
	p->disc[p->nd++] = t;
	p->played = t;
	for (j = 0; j < 4; j++) g->s[j].justplayed = 0;
	p->justplayed = 1;
	g->made[i]++;
	if (i == 0 && g->tingsel) p->ting = 1;
	g->hopt = g->choosing = g->tingsel = 0;
	g->aftergang = 0;
	g->ct = t;
	g->cfrom = i;
	g->phase = PH_CLAIM;
	g->timer = 0;
	g->hdecided = 0;
	g->dirty = 1;
	for (j = 0; j < 4; j++) {
		MjSeat *q = &g->s[j];
		int hu, gang, peng;
		g->claim[j] = 0;
		if (j == i) continue;
		counts(q, c);
		hu = can_win(g, j, t, 0);
		gang = !q->ting && c[k] == 3 && wall_left(g) > 0;
		peng = !q->ting && c[k] >= 2;
		nchi = !q->ting && j == (i + 1) % 4 ? chi_options(g, j, t, low) : 0;
		if (j == 0)
			g->hopt = (hu ? H_HU : 0) | (gang ? H_GANG : 0) | (peng ? H_PENG : 0) | (nchi ? H_CHI : 0);
		else if (hu)
			g->claim[j] = 4;
		else
			ai_claims(g, j, gang, peng, nchi, low);
	}
}
/* Takes the claim pr (1 chi, 2 peng, 3 gang) of seat b on the discard. */
static void take_claim(MjGame *g, int b, int pr)
{
	MjSeat *p = &g->s[b], *d = &g->s[g->cfrom];
	MjTile t = g->ct, u;
	int a;
	d->nd--;
	d->justplayed = 0;
	g->claims++;
	p->action = pr == 3 ? 2 : pr == 2 ? 1 : 5;
	p->melds[p->nm].kind = pr == 3 ? MJ_MINGGANG : pr == 2 ? MJ_PENG : MJ_CHI;
	if (pr == 1) {
		u.suit = t.suit;
		for (a = g->chiv[b]; a <= g->chiv[b] + 2; a++)
			if (a != t.value) { u.value = a; take(p, u); }
		u.value = g->chiv[b];
		p->melds[p->nm++].tile = u;
	} else {
		for (a = 0; a < pr; a++) take(p, t);
		p->melds[p->nm++].tile = t;
	}
	g->turn = b;
	g->timer = 0;
	g->phase = PH_DISCARD;
	g->dirty = g->actdirty = 1;
	if (pr == 3) { g->aftergang = 1; draw(g, b, 1); }
	else if (b == 0) offer_self(g);
}
static void resolve(MjGame *g)
{
	int b = -1, pr = 0, o, j;
	for (o = 1; o < 4; o++) {
		j = (g->cfrom + o) % 4;
		if (g->claim[j] > pr) { pr = g->claim[j]; b = j; }
	}
	g->hopt = g->choosing = 0;
	if (pr == 4) win(g, b, g->ct, 0, g->cfrom);
	else if (g->phase == PH_ROB) { g->aftergang = 1; draw(g, g->cfrom, 1); }
	else if (pr) take_claim(g, b, pr);
	else { g->turn = (g->cfrom + 1) % 4; g->phase = PH_DRAW; g->timer = 0; } /* shown with the draw */
}
/* 1 while seat 0 has an answer pending that would take the claim. */
static int wait_human(const MjGame *g)
{
	int hp, o, j;
	if (!(g->hopt || g->choosing) || g->hdecided) return 0;
	hp = g->hopt & H_HU ? 4 : g->hopt & H_GANG ? 3 : g->hopt & H_PENG ? 2 : 1;
	for (o = 1; o < 4; o++) {
		j = (g->cfrom + o) % 4;
		if (j == 0) return 1;
		if (g->claim[j] >= hp) return 0;
	}
	return 1;
}
static void ai_turn(MjGame *g, int i)
{
	MjSeat *p = &g->s[i];
	MjTile t, opt[8];
	int c[34];
	if (p->drawn && can_win(g, i, p->dt, 1)) { win(g, i, p->dt, 1, -1); return; }
	if (gang_options(g, i, opt)) { do_gang(g, i, opt[0]); return; }
	if (p->ting && p->drawn && !(g->wild.value && eq(p->dt, g->wild))) { discard(g, i, p->dt); return; }
	counts(p, c);
	if (best_discard(g, c, p->nm, &t) == 0 && g->minfan == 0 && !p->ting && p->drawn) p->ting = 1;
	discard(g, i, t);
}

/* ---- the interface ---- */
MjGame *mj_game_new(void)
{
	MjGame *g = calloc(1, sizeof *g);
	if (g) {
		g->rng = (unsigned)time(NULL) ^ (unsigned)(size_t)g;
		g->winner = g->loser = -1;
		g->prevailing = 1;
		for (int i = 0; i < 4; i++) g->score[i] = 10000;
	}
	return g;
}
void mj_game_free(MjGame *g) { free(g); }
void mj_setrull(MjGame *g, int num, int pos) { g->minfan = num; g->wildrule = pos; }

static void start_hand(MjGame *g)
{
	int i, j, k, n = 0, side, sum;
	memset(g->s, 0, sizeof g->s);
	memset(g->taken, 0, sizeof g->taken);
	memset(&g->res, 0, sizeof g->res);
	memset(g->change, 0, sizeof g->change);
	memset(g->made, 0, sizeof g->made);
	g->claims = g->head = g->tail = 0;
	for (k = 0; k < 34; k++)
		for (j = 0; j < 4; j++) g->wall[n++] = t34(k);
	for (k = 1; k <= 8; k++) { g->wall[n].suit = 4; g->wall[n++].value = k; }
	for (i = 143; i > 0; i--) {
		MjTile t = g->wall[i];
		j = rnd(g, i + 1);
		g->wall[i] = g->wall[j];
		g->wall[j] = t;
	}
	g->dice[0] = 1 + rnd(g, 6);
	g->dice[1] = 1 + rnd(g, 6);
	sum = g->dice[0] + g->dice[1];
	side = (g->dealer + sum - 1) % 4;   /* counted round from the dealer */
	g->brkstack = side * 18 + sum % 18;
	g->state = 3;
	g->phase = 0;
	g->diceframe = g->timer = 0;
	g->turn = g->dealer;
	g->winner = g->loser = -1;
	g->selfdraw = g->hopt = g->choosing = g->tingsel = g->aftergang = g->anim = 0;
	g->wild.value = g->wild.suit = 0;
	for (i = 0; i < 4; i++) g->s[i].played.value = g->s[i].played.suit = 0;
	g->dirty = g->actdirty = 1;
}
static void deal(MjGame *g)
{
	int i, j, o, again;
	for (o = 0; o < 4; o++) {
		MjSeat *p = &g->s[(g->dealer + o) % 4];
		for (j = 0; j < 13; j++) p->hand[p->n++] = wall_take(g, 0);
	}
	g->s[g->dealer].dt = wall_take(g, 0);
	g->s[g->dealer].drawn = 1;
	for (o = 0; o < 4; o++) {       /* flowers aside, replaced from the wall's end */
		MjSeat *p = &g->s[(g->dealer + o) % 4];
		do {
			again = 0;
			for (j = 0; j < p->n; j++)
				if (p->hand[j].suit == 4) { p->flowers++; p->hand[j] = wall_take(g, 1); again = 1; }
			if (p->drawn && p->dt.suit == 4) { p->flowers++; p->dt = wall_take(g, 1); again = 1; }
		} while (again);
		sort_seat(p);
	}
	if (g->wildrule) {              /* the first suit or honour tile at the wall's end is turned */
		for (i = 0; i < 144; i++) {
			int p = wpos(g, 143 - (i ^ 1));
			if (!g->taken[p] && g->wall[p].suit < 4) { g->wild = mj_pick_wild(g->wildrule, g->wall[p]); break; }
		}
	}
	g->state = 1;
	g->turn = g->dealer;
	g->phase = PH_DISCARD;
	g->timer = 0;
	if (g->dealer == 0) offer_self(g);
	g->dirty = 1;
}
void mj_newgame(MjGame *g)
{
	int i;
	for (i = 0; i < 4; i++) g->score[i] = 10000;
	g->dealer = g->moves = 0;
	g->prevailing = 1;
	start_hand(g);
}
void mj_newplay(MjGame *g)
{
	if (g->state == 2 && g->winner >= 0 && g->winner != g->dealer) {
		g->dealer = (g->dealer + 1) % 4;
		g->moves++;
		g->prevailing = g->moves / 4 % 4 + 1;
	}
	start_hand(g);
}

int mj_ontimer(MjGame *g)
{
	MjSeat *p = &g->s[g->turn];
	g->dirty = g->actdirty = 0;
	if (g->state == 3) {
		g->timer++;
		if (g->timer >= (g->diceframe < 10 ? 2 : 6)) {
			g->timer = 0;
			g->dirty = 1;
			if (++g->diceframe >= 15) deal(g);
		}
	} else if (g->state == 1) {
		if (g->phase == PH_DISCARD && g->turn == 0 && (g->hopt & H_HU) && ++g->anim % 4 == 0) g->dirty = 1;
		switch (g->phase) {
		case PH_DRAW:
			if (++g->timer >= 10) draw(g, g->turn, 0);
			break;
		case PH_FLOWER:
			if (++g->timer >= 12) { p->flowers++; p->drawn = 0; draw(g, g->turn, 1); }
			break;
		case PH_DISCARD:
			if (g->turn && ++g->timer >= PACE) ai_turn(g, g->turn);
			break;
		case PH_CLAIM: case PH_ROB:
			g->timer++;
			if (!wait_human(g) && g->timer >= PACE) resolve(g);
			break;
		}
	}
	return (g->dirty ? 1 : 0) | (g->actdirty ? 2 : 0);
}

static int hand_index(const MjSeat *p, MjTile t)
{
	int i;
	if (p->drawn && eq(p->dt, t)) return p->n;
	for (i = 0; i < p->n; i++)
		if (eq(p->hand[i], t)) return i;
	return -1;
}
/* The "may discard" flag of seat i's tile k (k == n: the drawn tile). */
static int enabled(const MjGame *g, int i, int k)
{
	const MjSeat *p = &g->s[i];
	MjTile t = k < p->n ? p->hand[k] : p->dt, opt[8];
	int n, j, low[3];
	if (i || g->state != 1) return 1;
	if (k == p->n && !p->drawn) return 0;
	if (g->choosing == 1) {
		n = gang_options(g, 0, opt);
		for (j = 0; j < n; j++) if (eq(opt[j], t)) return 1;
		return 0;
	}
	if (g->choosing == 2) {
		n = chi_options(g, 0, g->ct, low);
		for (j = 0; j < n; j++)
			if (t.suit == g->ct.suit && t.value >= low[j] && t.value <= low[j] + 2 && t.value != g->ct.value) return 1;
		return 0;
	}
	if (g->phase != PH_DISCARD || g->turn != 0) return 1;
	if (g->wild.value && eq(t, g->wild)) return 0;
	if (p->ting) return k == p->n || (g->wild.value && eq(p->dt, g->wild));
	if (g->tingsel) return leaves_ready(g, 0, t);
	return 1;
}

int mj_playmj(MjGame *g, MjTile t)
{
	int k;
	if (g->state != 1 || g->phase != PH_DISCARD || g->turn != 0 || g->choosing) return 0;
	k = hand_index(&g->s[0], t);
	if (k < 0 || !enabled(g, 0, k)) return 0;
	discard(g, 0, t);
	return 1;
}

int mj_chooseaction(MjGame *g, const mjchar *buf)
{
	MjSeat *p = &g->s[0];
	MjTile opt[8], t;
	int b = buf[0], pick = buf[1] == 1, idx = buf[2], n, j, low[3];
	if (g->state != 1) return 0;
	if ((g->phase == PH_CLAIM || g->phase == PH_ROB) && (g->hopt || g->choosing) && !g->hdecided) {
		int h = g->hopt;
		if (b == 3) { g->claim[0] = 0; g->hdecided = 1; g->hopt = g->choosing = 0; return 1; }
		if (b == 2 && (h & H_HU)) g->claim[0] = 4;
		else if (b == 1 && (h & H_GANG)) g->claim[0] = 3;
		else if (b == 0 && (h & H_PENG)) g->claim[0] = 2;
		else if (b == 6 && ((h & H_CHI) || g->choosing == 2)) {
			n = chi_options(g, 0, g->ct, low);
			if (pick) {                 /* idx: the lowest of the two tiles held, or one of them */
				int sel = -1;
				if (idx >= p->n) return 0;
				t = p->hand[idx];
				for (j = 0; j < n; j++)
					if (t.suit == g->ct.suit && t.value >= low[j] && t.value <= low[j] + 2 && t.value != g->ct.value
						&& (sel < 0 || t.value == (low[j] == g->ct.value ? low[j] + 1 : low[j]))) sel = j;
				if (sel < 0) return 0;
				n = 1;
				low[0] = low[sel];
			}
			if (n > 1) { g->choosing = 2; g->hopt = 0; return 1; }
			g->claim[0] = 1;
			g->chiv[0] = low[0];
		} else return 0;
		g->hdecided = 1;
		resolve(g);
		return 1;
	}
	if (g->phase != PH_DISCARD || g->turn != 0) return 0;
	if (b == 3) { g->hopt = g->choosing = 0; return 1; }
	if (b == 2 && (g->hopt & H_HU)) { win(g, 0, p->dt, 1, -1); return 1; }
	if (b == 7 && (g->hopt & H_TING)) { g->tingsel = 1; g->hopt = g->choosing = 0; return 1; }
	if (b == 1 && ((g->hopt & H_GANG) || g->choosing == 1)) {
		n = gang_options(g, 0, opt);
		if (pick) {
			if (idx > p->n || (idx == p->n && !p->drawn)) return 0;
			t = idx < p->n ? p->hand[idx] : p->dt;
			for (j = 0; j < n && !eq(opt[j], t); j++);
			if (j == n) return 0;
			do_gang(g, 0, t);
		} else if (n == 1) do_gang(g, 0, opt[0]);
		else if (n > 1) { g->choosing = 1; g->hopt = 0; }
		return n > 0;
	}
	return 0;
}

static mjchar *put_meld(mjchar *x, int kind, int n, const MjTile *t, int exposed)
{
	int k;
	*x++ = kind;
	*x++ = n;
	for (k = 0; k < 4; k++) {
		MjTile u = k < n ? t[k] : t[0];
		if (k >= n) u.value = u.suit = 0;
		*x++ = u.value; *x++ = u.suit; *x++ = exposed; *x++ = u.value; *x++ = u.suit;
	}
	return x;
}

int mj_getgameinfo(const MjGame *g, mjchar *buf)
{
	mjchar *x = buf;
	int i, j, s, b, vis[8];
	memset(buf, 0, 2000 * sizeof(mjchar));
	*x++ = g->state;
	for (s = 0; s < 72; s++) *x++ = g->state == 1 || g->state == 2 ? 2 - g->taken[2 * s] - g->taken[2 * s + 1] : 0;
	*x++ = g->state == 1 && g->phase == PH_DISCARD && g->turn == 0 && !g->choosing;
	*x++ = g->minfan;
	*x++ = g->wild.value != 0;
	*x++ = g->wild.suit;
	*x++ = g->wild.value;
	x = buf + 100;
	for (i = 0; i < 4; i++) {
		const MjSeat *p = &g->s[i];
		/* seat 0 to discard after a claim: its rightmost tile shows as the drawn one */
		int split = !i && g->state == 1 && g->phase == PH_DISCARD && !g->turn && !p->drawn && p->n;
		int n = p->n - split, drawn = p->drawn || split;
		MjTile dt = split ? p->hand[n] : p->dt;
		*x++ = n;
		for (j = 0; j < n; j++) { *x++ = p->hand[j].value; *x++ = p->hand[j].suit; }
		*x++ = drawn; *x++ = drawn ? dt.value : 0; *x++ = drawn ? dt.suit : 0;
		*x++ = p->nm;
		for (j = 0; j < p->nm; j++) {
			MjTile t[4];
			const MjMeld *m = &p->melds[j];
			int k, n = m->kind == MJ_MINGGANG || m->kind == MJ_ANGANG ? 4 : 3;
			for (k = 0; k < 4; k++) { t[k] = m->tile; if (m->kind == MJ_CHI) t[k].value += k; }
			x = put_meld(x, m->kind, n, t, m->kind != MJ_ANGANG);
		}
		*x++ = p->nd;
		for (j = 0; j < p->nd; j++) { *x++ = p->disc[j].value; *x++ = p->disc[j].suit; }
		*x++ = p->justplayed; *x++ = p->played.value; *x++ = p->played.suit;
		*x++ = p->action;
		*x++ = p->ting;
		*x++ = i == 0 && g->choosing == 1;
		*x++ = i == 0 && g->choosing == 2;
		for (j = 0; j <= n; j++) *x++ = enabled(g, i, j);
		*x++ = p->won; *x++ = p->won ? p->wintile.value : 0; *x++ = p->won ? p->wintile.suit : 0;
		if (p->won) {
			*x++ = g->res.ngroups;
			for (j = 0; j < g->res.ngroups; j++)
				x = put_meld(x, g->res.groups[j].kind, g->res.groups[j].n, g->res.groups[j].t, 0);
		} else *x++ = 0;
		*x++ = p->flowers;
		*x++ = g->prevailing;
		*x++ = (i - g->dealer + 4) % 4 + 1;
	}
	memset(vis, 0, sizeof vis);
	if (g->state == 2) vis[5] = 1;
	if (g->state == 1) {
		vis[0] = !!(g->hopt & H_PENG); vis[1] = !!(g->hopt & H_GANG); vis[2] = !!(g->hopt & H_HU);
		vis[6] = !!(g->hopt & H_CHI); vis[7] = !!(g->hopt & H_TING);
		vis[3] = g->hopt || g->choosing;
	}
	for (b = 0; b < 8; b++) { *x++ = vis[b]; *x++ = vis[b]; }
	x++;
	*x++ = g->state == 2 && g->selfdraw;
	*x++ = wait_human(g) ? 0 : g->turn; /* seat 0 while its answer to a claim is awaited */
	*x++ = g->dice[0];
	*x++ = g->dice[1];
	*x++ = g->diceframe;
	*x++ = 0;                       /* dice sound: one roll a hand */
	*x++ = g->state == 1 && g->phase == PH_DISCARD && g->turn == 0 && (g->hopt & H_HU);
	*x++ = g->anim / 4 % 7;
	*x++ = 0xff;
	return (int)(x - buf);
}

int mj_getscore(const MjGame *g, int *buf)
{
	int i, j, *x = buf;
	memset(buf, 0, 600 * sizeof(int));
	for (i = 0; i < 4; i++) {
		int w = g->state == 2 && i == g->winner;
		*x++ = g->change[i];
		*x++ = w ? g->res.total : 0;
		*x++ = g->score[i];
		for (j = 1; j <= 88; j++) *x++ = w && g->res.fan[j] ? 1 : 0;
		for (j = 1; j <= 7; j++) *x++ = w && g->res.hun[j] ? 1 : 0;
	}
	return (int)(x - buf);
}

int mj_getplayeraction(MjGame *g, mjchar *buf)
{
	int i;
	for (i = 0; i < 4; i++) buf[i] = g->s[i].action;
	return 1;
}

static const char magic[8] = "MJSAVE1";
int mj_save(const MjGame *g, const char *path, const int roleids[4])
{
	FILE *f = fopen(path, "wb");
	int ok, size = sizeof *g;
	if (!f) return 0;
	ok = fwrite(magic, sizeof magic, 1, f) == 1 && fwrite(&size, sizeof size, 1, f) == 1 && fwrite(g, sizeof *g, 1, f) == 1
		&& fwrite(roleids, sizeof(int), 4, f) == 4;
	return fclose(f) == 0 && ok;
}
int mj_load(MjGame *g, const char *path, int roleids[4])
{
	FILE *f = fopen(path, "rb");
	char m[8];
	MjGame *t = malloc(sizeof *t);
	int r[4], ok, size = 0;
	if (!f || !t) { if (f) fclose(f); free(t); return 0; }
	ok = fread(m, sizeof m, 1, f) == 1 && !memcmp(m, magic, sizeof m) && fread(&size, sizeof size, 1, f) == 1
		&& size == (int)sizeof *t && fread(t, sizeof *t, 1, f) == 1
		&& fread(r, sizeof(int), 4, f) == 4;
	fclose(f);
	if (ok) { *g = *t; memcpy(roleids, r, sizeof r); }
	free(t);
	return ok;
}
