/*
 * mjserver.c - stands in for the game server of the online mode (no real one can be had here).
 * Accounts live in memory; every player sits at a table of his own with three computer seats
 * played by the project's engine (src/main/jni/engine.c, rules.c). The protocol is the one
 * written at the top of src/main/jni/net.c.
 * Usage: mjserver PORT [NAME:PASSWORD ...]   listens on 127.0.0.1:PORT; the pairs are accounts
 * that exist from the start. With MJSERVER_SEED=N in the environment every table deals from seed
 * N, the same hands on every run (the tests use it).
 */
#include <arpa/inet.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#include "mj.h"

#define PACKET 129
#define MAXC 64
#define MAXFRAME 4096

typedef struct { char name[64], pw[64]; int score, online; } Account;
typedef struct {
	int fd, nin, room, over;
	unsigned char in[2 * MAXFRAME + 2];
	Account *acc;
	MjGame *g;
} Client;

static const struct { const char *name; int num, pos; } rooms[] = {
	{"新手房", 0, 0}, {"八番房", 8, 0}, {"财神房", 0, 2},
};
#define NROOMS 3
static const char *robots[3] = {"小静", "阿梅", "怪叔叔"};

static Account accounts[256];
static int naccounts, guests = 1000;
static Client clients[MAXC];

static Account *find(const char *name)
{
	int i;
	for (i = 0; i < naccounts; i++)
		if (!strcmp(accounts[i].name, name)) return &accounts[i];
	return NULL;
}

static Account *add(const char *name, const char *pw)
{
	Account *a = &accounts[naccounts < 255 ? naccounts++ : 255];
	snprintf(a->name, sizeof a->name, "%s", name);
	snprintf(a->pw, sizeof a->pw, "%s", pw);
	a->score = 1000;
	a->online = 0;
	return a;
}

static void send_frame(Client *c, const mjchar *f, int n)
{
	unsigned char b[2 * MAXFRAME + 2];
	int i, off = 0;
	b[0] = n >> 8; b[1] = n;
	for (i = 0; i < n; i++) { b[2 + 2 * i] = f[i] >> 8; b[3 + 2 * i] = f[i]; }
	while (c->fd >= 0 && off < 2 + 2 * n) {
		ssize_t r = send(c->fd, b + off, 2 + 2 * n - off, MSG_NOSIGNAL);
		if (r <= 0) break;
		off += r;
	}
}

/* appends n bytes of s, one a unit, after a count unit when counted */
static int put(mjchar *f, int x, const char *s, int counted)
{
	int n = (int)strlen(s), i;
	if (counted) f[x++] = n;
	for (i = 0; i < n; i++) f[x++] = (unsigned char)s[i];
	return x;
}

static void simple(Client *c, int type, int a1, const char *text)
{
	mjchar f[PACKET + 512];
	memset(f, 0, sizeof f);
	f[0] = type; f[1] = a1;
	send_frame(c, f, text ? put(f, PACKET, text, 0) : PACKET);
}

static int in_room(int r)
{
	int i, k = 0;
	for (i = 0; i < MAXC; i++) k += clients[i].fd >= 0 && clients[i].g && clients[i].room == r;
	return k;
}

static int logged_in(void)
{
	int i, k = 0;
	for (i = 0; i < MAXC; i++) k += clients[i].fd >= 0 && clients[i].acc != NULL;
	return k;
}

static void send_rooms(Client *c, int type)
{
	mjchar f[PACKET + 512];
	int i, x = PACKET;
	memset(f, 0, sizeof f);
	f[0] = type; f[1] = NROOMS;
	f[x++] = logged_in();
	if (type != 'q') f[x++] = NROOMS;
	for (i = 0; i < NROOMS; i++) {
		f[x++] = in_room(i);
		if (type == 'q') x = put(f, x, rooms[i].name, 1);
	}
	send_frame(c, f, x);
}

static void send_score(Client *c)
{
	mjchar f[PACKET];
	memset(f, 0, sizeof f);
	f[0] = 'm'; f[1] = (unsigned)c->acc->score >> 16; f[2] = c->acc->score & 0xffff;
	send_frame(c, f, PACKET);
}

static void send_state(Client *c, int type, int actions)
{
	mjchar f[PACKET + 3210];
	int sc[600], i;
	memset(f, 0, sizeof f);
	f[0] = type; f[1] = actions != 0;
	mj_getgameinfo(c->g, f + PACKET);
	mj_getscore(c->g, sc);
	for (i = 0; i < 600; i++) { f[PACKET + 2000 + 2 * i] = (unsigned)sc[i] >> 16; f[PACKET + 2001 + 2 * i] = sc[i] & 0xffff; }
	mj_getplayeraction(c->g, f + PACKET + 3200);
	send_frame(c, f, PACKET + 3210);
	if (f[PACKET] == 2 && !c->over) { /* the hand ended: seat 0's change goes to the account */
		c->acc->score += sc[0];
		send_score(c);
	}
	c->over = f[PACKET] == 2;
}

static void drop(Client *c)
{
	if (c->acc) c->acc->online = 0;
	if (c->g) mj_game_free(c->g);
	close(c->fd);
	memset(c, 0, sizeof *c);
	c->fd = -1;
}

static void text_of(const mjchar *p, int n, char *out)
{
	int i;
	for (i = 0; i < n && p[i]; i++) out[i] = (char)p[i];
	out[i] = 0;
}

static void reg_answer(Client *c, int ok, Account *a, const char *text)
{
	mjchar f[PACKET + 256];
	memset(f, 0, sizeof f);
	f[0] = 'r'; f[1] = ok;
	if (a) { put(f, 2, a->name, 0); put(f, 66, a->pw, 0); }
	send_frame(c, f, put(f, PACKET, text, 0));
	drop(c);
}

static void seat(Client *c)
{
	mjchar f[PACKET + 256];
	int i, x = PACKET;
	if (c->g) { simple(c, 'g', 5, "你已经在游戏中"); return; }
	c->g = mj_game_new();
	if (getenv("MJSERVER_SEED")) c->g->rng = (unsigned)atol(getenv("MJSERVER_SEED")); /* fixed deals */
	mj_setrull(c->g, rooms[c->room].num, rooms[c->room].pos);
	mj_newgame(c->g);
	c->over = 0;
	memset(f, 0, sizeof f);
	f[0] = 13;
	for (i = 0; i < 4; i++) {
		f[x++] = 1; f[x++] = 1; f[x++] = i == 3;
		x = put(f, x, i ? robots[i - 1] : c->acc->name, 1);
	}
	send_frame(c, f, x);
	simple(c, 12, 0, NULL);
	send_state(c, 3, 1);
}

static void handle(Client *c, const mjchar *f, int n)
{
	char name[64], pw[64];
	Account *a;
	mjchar b[10], f2[PACKET];
	if (n < PACKET) return;
	text_of(f + 1, 63, name);
	text_of(f + 65, 63, pw);
	if (f[0] == 'L') {
		a = find(name);
		if (!a || strcmp(a->pw, pw)) { simple(c, 'w', 0, "用户名或者密码错误。"); drop(c); return; }
		if (a->online) { simple(c, 'w', 1, "已经登录的账号。"); drop(c); return; }
		a->online = 1;
		c->acc = a;
		send_score(c);
		simple(c, 'f', 0, NULL);
		send_rooms(c, 'q');
		memset(f2, 0, sizeof f2);
		f2[0] = 'p'; f2[3] = 1; /* a table is held for him */
		send_frame(c, f2, PACKET);
		return;
	}
	if (f[0] == 'R') {
		do snprintf(name, sizeof name, "游客%d", ++guests); while (find(name));
		snprintf(pw, sizeof pw, "%06d", rand() % 1000000);
		reg_answer(c, 1, add(name, pw), "注册成功。");
		return;
	}
	if (f[0] == 'N') {
		if (find(name)) reg_answer(c, 0, NULL, "该用户名已被注册，请换一个。");
		else reg_answer(c, 1, add(name, pw), "注册成功。");
		return;
	}
	if (!c->acc) return;
	memset(b, 0, sizeof b);
	switch (f[0]) {
	case 'h': send_rooms(c, 'o'); break;
	case 'k': if (f[1] < NROOMS) c->room = f[1]; break;
	case 'q': if (f[1] == 0x13 && f[2] == 0x01) seat(c); break;
	case 'f': if (c->g) mj_game_free(c->g); c->g = NULL; break;
	case 'g':
		if (c->g && c->over) { mj_newplay(c->g); c->over = 0; send_state(c, 3, 1); }
		break;
	case 1:
		if (!c->g) break;
		if (f[3] == 0) b[0] = 3;
		else if (f[3] == 2 && f[4]) { b[0] = 1; b[1] = 1; b[2] = f[4] - 1; }
		else if (f[3] == 5 && f[4]) { b[0] = 6; b[1] = 1; b[2] = f[4] - 1; }
		else if (f[3] == 5) b[0] = 6;
		else b[0] = f[3] - 2;
		mj_chooseaction(c->g, b);
		send_state(c, 3, 1);
		break;
	case 2:
		if (!c->g) break;
		{
			MjTile t;
			if (f[3] >= 136) { t.suit = 4; t.value = f[3] - 135; }
			else { t.suit = f[3] / 36; t.value = f[3] % 36 + 1; }
			mj_playmj(c->g, t);
		}
		send_state(c, 3, 1);
		break;
	}
}

static void readable(Client *c)
{
	ssize_t r = read(c->fd, c->in + c->nin, sizeof c->in - c->nin);
	if (r <= 0) { drop(c); return; }
	c->nin += r;
	while (c->fd >= 0 && c->nin >= 2) {
		int n = c->in[0] << 8 | c->in[1], i;
		mjchar f[MAXFRAME];
		if (n > MAXFRAME) { drop(c); return; }
		if (c->nin < 2 + 2 * n) break;
		for (i = 0; i < n; i++) f[i] = c->in[2 + 2 * i] << 8 | c->in[3 + 2 * i];
		c->nin -= 2 + 2 * n;
		memmove(c->in, c->in + 2 + 2 * n, c->nin);
		handle(c, f, n);
	}
}

static long now_ms(void)
{
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000L + t.tv_nsec / 1000000;
}

int main(int argc, char **argv)
{
	struct sockaddr_in addr;
	struct pollfd p[MAXC + 1];
	int ls, i, one = 1;
	long next;
	if (argc < 2) { fprintf(stderr, "usage: mjserver PORT [NAME:PASSWORD ...]\n"); return 2; }
	for (i = 2; i < argc; i++) {
		char *colon = strchr(argv[i], ':');
		if (colon) { *colon = 0; add(argv[i], colon + 1); }
	}
	for (i = 0; i < MAXC; i++) clients[i].fd = -1;
	srand((unsigned)time(NULL));
	ls = socket(AF_INET, SOCK_STREAM, 0);
	setsockopt(ls, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
	memset(&addr, 0, sizeof addr);
	addr.sin_family = AF_INET;
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	addr.sin_port = htons(atoi(argv[1]));
	if (bind(ls, (struct sockaddr *)&addr, sizeof addr) || listen(ls, 16)) { perror("mjserver"); return 1; }
	printf("mjserver on 127.0.0.1:%s\n", argv[1]);
	fflush(stdout);
	next = now_ms() + 20;
	for (;;) {
		long wait = next - now_ms();
		p[0].fd = ls; p[0].events = POLLIN;
		for (i = 0; i < MAXC; i++) { p[i + 1].fd = clients[i].fd; p[i + 1].events = POLLIN; }
		poll(p, MAXC + 1, wait > 0 ? (int)wait : 0);
		if (p[0].revents & POLLIN) {
			int fd = accept(ls, NULL, NULL);
			for (i = 0; fd >= 0 && i < MAXC && clients[i].fd >= 0; i++) ;
			if (fd >= 0 && i < MAXC) { memset(&clients[i], 0, sizeof clients[i]); clients[i].fd = fd; }
			else if (fd >= 0) close(fd);
		}
		for (i = 0; i < MAXC; i++)
			if (clients[i].fd >= 0 && p[i + 1].fd == clients[i].fd && p[i + 1].revents) readable(&clients[i]);
		if (now_ms() >= next) { /* the tables move on every 20 ms */
			next += 20;
			for (i = 0; i < MAXC; i++) {
				int r;
				if (clients[i].fd < 0 || !clients[i].g) continue;
				int was = clients[i].g->state;
				r = mj_ontimer(clients[i].g);
				if (was == 3 && clients[i].g->state == 1) simple(&clients[i], 9, 0, NULL); /* dealt */
				if (r) send_state(&clients[i], 8, r & 2);
			}
		}
	}
}
