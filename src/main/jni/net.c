/*
 * net.c - the online client of "chinamj": one TCP connection to the game server, the packets
 * GameSocketReceiver reads, and the last table the server sent (see net.h).
 *
 * Protocol (shared with the stand-in stubs/server/mjserver.c; keep both in step).
 * A frame is a 16-bit count n followed by n 16-bit units, all big-endian. Every frame starts with
 * a 129-unit packet ([0] its type); a server frame may carry extras after it.
 * Client -> server (129 units each):
 *   the Java's packets as they are: 'h' heartbeat, 'k' room [1], 'q' 0x13 0x01 a seat, 'f' leave
 *   the table, 'g' next hand, 1 an action (code [3]: 0 pass, 2 peng, 3 gang, 4 hu, 5 chi, 9 ting
 *   (sent here for chooseaction {7}); [4] the
 *   hand index picked with chimj + 1, 0 none: with 5 one of this player's two chi tiles (a tile
 *   in two runs takes the run it is the lower held tile of), with 2 the tile to gang), 2 a
 *   discard (MjToChar in [3]);
 *   'L' log in, 'N' full registration: name in [1..64], password in [65..128], UTF-8 bytes one a
 *   unit, NUL padded; 'R' quick registration. 'N' and 'R' go on a connection of their own.
 * Server -> client:
 *   'r' registration answer, then the server closes: [1] 1 success, name [2..65], password
 *       [66..128] as in 'L'; extras the text. None within NET_REG_SECONDS: registration fails.
 *   'w' login refused ([1] 1 logged in already, else wrong name or password; the server closes),
 *   'g' seat refused ([1] 1..5), 'd' a message: extras the text, UTF-8 bytes one a unit.
 *   'f' after a login (the room list opens), then 'q' the rooms: [1] count; extras players
 *       online, then per room players in it, byte count, name bytes. 'p' [1]=0 [3]=1 a table held.
 *   'o' answers 'h': extras players online, room count, per room players in it.
 *   'm' (kept here, not passed on) the account score: [1] high, [2] low 16 bits.
 *   13 the four names: extras per seat taken, ready, male, byte count, name bytes. 12 open the
 *       table. 9 a hand dealt, the first one included.
 *   3 (answering the player) or 8 (the table moving by itself) the table: [1] 1 when the actions
 *       changed; extras 2000 units of getgameinfo, 600 ints of getgamepalyerscore (high, low
 *       unit), 10 units of getplayeraction.
 * Turn time: NET_TURN_SECONDS from the state that asks this player to act (ontime).
 */
#include <arpa/inet.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#include "net.h"

#define MAXFRAME 4096

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_mutex_t sendlock = PTHREAD_MUTEX_INITIALIZER;
static int gamefd = -1, regfd = -1;
static char message[512] = "";
static mjchar packet[NET_PACKET];
static mjchar table[2000], actions[10], netinfo[12];
static int scores[600], actnew, myscore;
static char names[4][64], roomnames[10][64];
static int nrooms, online[20];
static int choose, chosen = -1; /* 1 picking a chi, 2 picking a gang; the hand index picked */
static time_t deadline, regdeadline;

static int readn(int fd, unsigned char *p, int n)
{
	while (n > 0) {
		ssize_t r = read(fd, p, n);
		if (r <= 0) return 0;
		p += r; n -= r;
	}
	return 1;
}

static int read_frame(int fd, mjchar *f)
{
	unsigned char b[2 * MAXFRAME];
	int n, i;
	if (!readn(fd, b, 2)) return -1;
	n = b[0] << 8 | b[1];
	if (n > MAXFRAME || !readn(fd, b, 2 * n)) return -1;
	for (i = 0; i < n; i++) f[i] = b[2 * i] << 8 | b[2 * i + 1];
	return n;
}

static int send_frame(int fd, const mjchar *f, int n)
{
	unsigned char b[2 * MAXFRAME + 2];
	int i, ok;
	b[0] = n >> 8; b[1] = n;
	for (i = 0; i < n; i++) { b[2 + 2 * i] = f[i] >> 8; b[3 + 2 * i] = f[i]; }
	pthread_mutex_lock(&sendlock);
	ok = fd >= 0 && send(fd, b, 2 + 2 * n, MSG_NOSIGNAL) == 2 + 2 * n;
	pthread_mutex_unlock(&sendlock);
	return ok;
}

static int dial(const char *host, int port)
{
	struct addrinfo hints, *res, *a;
	char ps[16];
	int fd = -1;
	if (!host || !*host || port <= 0) return -1;
	memset(&hints, 0, sizeof hints);
	hints.ai_socktype = SOCK_STREAM;
	snprintf(ps, sizeof ps, "%d", port);
	if (getaddrinfo(host, ps, &hints, &res)) return -1;
	for (a = res; a; a = a->ai_next) {
		fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
		if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) == 0) break;
		if (fd >= 0) close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	return fd;
}

static void put_text(mjchar *p, const char *s, int max)
{
	int i;
	for (i = 0; i < max && s[i]; i++) p[i] = (unsigned char)s[i];
}

static void get_text(const mjchar *p, int n, char *out, int max)
{
	int i;
	for (i = 0; i < n && i < max - 1; i++) out[i] = (char)p[i];
	out[i] = 0;
}

/* UTF-8 (one byte a unit, NUL ended) to UTF-16 chars; returns the count */
static int utf8_to16(const mjchar *p, int n, mjchar *out, int max)
{
	int i = 0, k = 0;
	while (i < n && p[i] && k < max) {
		unsigned c = p[i++];
		if (c >= 0xe0 && i + 1 < n) { c = (c & 0x0f) << 12 | (p[i] & 0x3f) << 6 | (p[i + 1] & 0x3f); i += 2; }
		else if (c >= 0xc0 && i < n) { c = (c & 0x1f) << 6 | (p[i] & 0x3f); i++; }
		out[k++] = c;
	}
	return k;
}

static int login_frame(int fd, int type, const char *name, const char *password)
{
	mjchar f[NET_PACKET];
	memset(f, 0, sizeof f);
	f[0] = type;
	if (name) put_text(f + 1, name, 63);
	if (password) put_text(f + 65, password, 63);
	return send_frame(fd, f, NET_PACKET);
}

int net_connect(const char *host, int port, const char *user, const char *password)
{
	int fd;
	if (gamefd >= 0) close(gamefd);
	gamefd = -1;
	fd = dial(host, port);
	if (fd < 0) return 0;
	pthread_mutex_lock(&lock);
	gamefd = fd;
	myscore = 0; choose = 0; chosen = -1; deadline = 0; actnew = 0;
	memset(table, 0, sizeof table);
	memset(scores, 0, sizeof scores);
	pthread_mutex_unlock(&lock);
	return login_frame(fd, 'L', user, password);
}

void net_disconnect(void)
{
	if (gamefd >= 0) shutdown(gamefd, SHUT_RDWR);
}

/* ---- the table: walking the getgameinfo layout ---- */
typedef struct { int cards, handflag, melds, just, choosegang, choosechi, enabled, next; } Seat;

static int walk(const mjchar *b, int x, Seat *s)
{
	int n = b[x];
	s->cards = x + 1; x += 1 + 2 * n;
	s->handflag = x; x += 3;
	s->melds = x; x += 1 + 22 * b[x];
	x += 1 + 2 * b[x];
	s->just = x; x += 3 + 2;
	s->choosegang = x++; s->choosechi = x++;
	s->enabled = x; x += n + 1;
	x += 3;
	x += 1 + 22 * b[x];
	return s->next = x + 3;
}

static int buttons_at(const mjchar *b, Seat *s0)
{
	Seat s;
	int x = walk(b, 100, s0), i;
	for (i = 1; i < 4; i++) x = walk(b, x, &s);
	return x;
}

static int count(const mjchar *b, const Seat *s, int suit, int value)
{
	int i, k = 0, n = b[s->cards - 1];
	for (i = 0; i < n; i++)
		if (b[s->cards + 2 * i] == value && b[s->cards + 2 * i + 1] == suit) k++;
	if (b[s->handflag] == 1 && b[s->handflag + 1] == value && b[s->handflag + 2] == suit) k++;
	return k;
}

/* the tile at hand index idx (idx == CardNum: the drawn tile) */
static int tile_at(const mjchar *b, const Seat *s, int idx, int *suit, int *value)
{
	int n = b[s->cards - 1];
	if (idx >= 0 && idx < n) { *value = b[s->cards + 2 * idx]; *suit = b[s->cards + 2 * idx + 1]; return 1; }
	if (idx == n && b[s->handflag] == 1) { *value = b[s->handflag + 1]; *suit = b[s->handflag + 2]; return 1; }
	return 0;
}

static int discard(const mjchar *b, int *suit, int *value)
{
	Seat s;
	int i, x = 100;
	for (i = 0; i < 4; i++) {
		x = walk(b, x, &s);
		if (b[s.just] == 1) { *value = b[s.just + 1]; *suit = b[s.just + 2]; return 1; }
	}
	return 0;
}

/* 1 when the run low..low+2 of suit ts is complete with the discard tv and tiles held */
static int chi_run(const mjchar *b, const Seat *s, int ts, int tv, int low)
{
	int a;
	if (low < 1 || low + 2 > 9) return 0;
	for (a = low; a <= low + 2; a++)
		if (a != tv && !count(b, s, ts, a)) return 0;
	return 1;
}

/* 1 when the tile at idx is one of the two held tiles of a chi on the discard */
static int chi_pick(const mjchar *b, const Seat *s, int idx)
{
	int ts, tv, su, v, low;
	if (!discard(b, &ts, &tv) || ts > 2 || !tile_at(b, s, idx, &su, &v) || su != ts || v == tv) return 0;
	for (low = tv - 2; low <= tv; low++)
		if (v >= low && v <= low + 2 && chi_run(b, s, ts, tv, low)) return 1;
	return 0;
}

static int gang_pick(const mjchar *b, const Seat *s, int idx)
{
	int su, v, j;
	if (!tile_at(b, s, idx, &su, &v)) return 0;
	if (count(b, s, su, v) == 4) return 1;
	for (j = 0; j < b[s->melds]; j++) {
		const mjchar *m = b + s->melds + 1 + 22 * j;
		if (m[0] == MJ_PENG && m[2] == v && m[3] == su) return 1;
	}
	return 0;
}

static void apply(const mjchar *f, int n)
{
	int i, x;
	switch (f[0]) {
	case 'm': myscore = (int)((unsigned)f[1] << 16 | f[2]); break;
	case 'w': case 'g': case 'd': get_text(f + NET_PACKET, n - NET_PACKET, message, sizeof message); break;
	case 'q':
		nrooms = f[1] < 10 ? f[1] : 10;
		online[0] = f[NET_PACKET];
		for (i = 0, x = NET_PACKET + 1; i < nrooms && x + 2 <= n; i++) {
			online[i + 1] = f[x];
			get_text(f + x + 2, f[x + 1], roomnames[i], sizeof roomnames[i]);
			x += 2 + f[x + 1];
		}
		break;
	case 'n': case 'o':
		online[0] = f[NET_PACKET];
		for (i = 0; i < f[NET_PACKET + 1] && i < 19 && NET_PACKET + 2 + i < n; i++) online[i + 1] = f[NET_PACKET + 2 + i];
		break;
	case 13:
		for (i = 0, x = NET_PACKET; i < 4 && x + 4 <= n; i++) {
			netinfo[3 * i] = f[x]; netinfo[3 * i + 1] = f[x + 1]; netinfo[3 * i + 2] = f[x + 2];
			get_text(f + x + 4, f[x + 3], names[i], sizeof names[i]);
			x += 4 + f[x + 3];
		}
		break;
	case 3: case 8:
		if (n < NET_PACKET + 2000 + 1200 + 10) break;
		memcpy(table, f + NET_PACKET, sizeof table);
		for (i = 0; i < 600; i++) scores[i] = (int)((unsigned)f[NET_PACKET + 2000 + 2 * i] << 16 | f[NET_PACKET + 2001 + 2 * i]);
		memcpy(actions, f + NET_PACKET + 3200, sizeof actions);
		if (f[1]) actnew = 1;
		choose = 0;
		{
			Seat s0;
			int bt = buttons_at(table, &s0);
			if (table[0] == 1 && (table[73] == 1 || table[bt + 6] == 1)) {
				if (!deadline) deadline = time(NULL) + NET_TURN_SECONDS;
			} else deadline = 0;
		}
		break;
	}
}

int net_recv(mjchar *out)
{
	mjchar f[MAXFRAME];
	int n;
	for (;;) {
		int fd = gamefd;
		if (fd < 0) return 0;
		n = read_frame(fd, f);
		if (n < NET_PACKET) return 0;
		pthread_mutex_lock(&lock);
		apply(f, n);
		memcpy(packet, f, sizeof packet);
		pthread_mutex_unlock(&lock);
		if (f[0] != 'm') break;
	}
	if (out) memcpy(out, packet, sizeof packet);
	return NET_PACKET;
}

int net_msgbuf(mjchar *out)
{
	pthread_mutex_lock(&lock);
	out[0] = NET_PACKET;
	memcpy(out + 1, packet, sizeof packet);
	pthread_mutex_unlock(&lock);
	return NET_PACKET;
}

int net_send(const mjchar *p)
{
	mjchar f[NET_PACKET];
	memcpy(f, p, sizeof f);
	pthread_mutex_lock(&lock);
	if (f[0] == 1) f[4] = chosen >= 0 && (f[3] == 5 || f[3] == 2) ? chosen + 1 : 0;
	choose = 0; chosen = -1;
	pthread_mutex_unlock(&lock);
	return send_frame(gamefd, f, NET_PACKET);
}

/* ---- registration, on a connection of its own ---- */
int net_reg_start(const char *host, int port, int full, const char *name, const char *password)
{
	if (regfd >= 0) close(regfd);
	regfd = dial(host, port);
	if (regfd < 0) return 0;
	regdeadline = time(NULL) + NET_REG_SECONDS;
	return login_frame(regfd, full ? 'N' : 'R', name, password);
}

int net_reg_recv(mjchar *out)
{
	mjchar f[MAXFRAME];
	struct pollfd p;
	int n;
	p.fd = regfd; p.events = POLLIN; p.revents = 0;
	if (regfd >= 0 && poll(&p, 1, 1000) == 0 && time(NULL) < regdeadline) return 0;
	n = regfd >= 0 && p.revents ? read_frame(regfd, f) : -1;
	if (regfd >= 0) close(regfd);
	regfd = -1;
	if (n < NET_PACKET || f[0] != 'r') {
		snprintf(message, sizeof message, "连接到服务器失败，可能是网络故障或者服务器维护");
		return -1;
	}
	pthread_mutex_lock(&lock);
	get_text(f + NET_PACKET, n - NET_PACKET, message, sizeof message);
	pthread_mutex_unlock(&lock);
	memset(out, 0, 33 * sizeof *out);
	out[0] = f[1];
	utf8_to16(f + 2, 64, out + 1, 20);
	utf8_to16(f + 66, 63, out + 21, 12);
	return 1;
}

/* ---- answers from what the server sent ---- */
const char *net_message(void) { return message; }
int net_rooms(void) { return nrooms; }
const char *net_roomname(int i) { return i >= 0 && i < nrooms ? roomnames[i] : ""; }
const char *net_playername(int i) { return i >= 0 && i < 4 ? names[i] : ""; }
int net_myscore(void) { return myscore; }

int net_online(int *out)
{
	pthread_mutex_lock(&lock);
	memcpy(out, online, sizeof online);
	pthread_mutex_unlock(&lock);
	return online[0];
}

int net_netinfo(mjchar *buf)
{
	pthread_mutex_lock(&lock);
	buf[0] = gamefd >= 0; buf[1] = buf[2] = 0;
	memcpy(buf + 3, netinfo, sizeof netinfo);
	pthread_mutex_unlock(&lock);
	return 1;
}

int net_ontime(void)
{
	time_t d = deadline;
	long left = d ? (long)(d - time(NULL)) : NET_TURN_SECONDS;
	return left > 0 ? (int)left : 0;
}

int net_chicount(void)
{
	Seat s;
	int ts, tv, k = 0;
	pthread_mutex_lock(&lock);
	buttons_at(table, &s);
	if (discard(table, &ts, &tv) && ts <= 2) {
		k = chi_run(table, &s, ts, tv, tv - 2) + chi_run(table, &s, ts, tv, tv - 1) + chi_run(table, &s, ts, tv, tv);
		if (k > 1) choose = 1;
	}
	pthread_mutex_unlock(&lock);
	return k;
}

int net_gangcount(void)
{
	Seat s;
	int i, k = 0, n;
	pthread_mutex_lock(&lock);
	buttons_at(table, &s);
	n = table[s.cards - 1];
	if (table[73] != 1) k = 5; /* on another seat's discard */
	else {
		for (i = 0; i <= n; i++) {
			int su, v, j, first = 1, ss, vv;
			if (!gang_pick(table, &s, i) || !tile_at(table, &s, i, &su, &v)) continue;
			for (j = 0; j < i; j++)
				if (tile_at(table, &s, j, &ss, &vv) && ss == su && vv == v) first = 0;
			k += first;
		}
		if (k > 1) { k = 2; choose = 2; }
	}
	pthread_mutex_unlock(&lock);
	return k;
}

int net_chimj(int idx)
{
	Seat s;
	int r = 0;
	pthread_mutex_lock(&lock);
	buttons_at(table, &s);
	if (choose == 2) r = gang_pick(table, &s, idx) ? 2 : 0;
	else r = chi_pick(table, &s, idx);
	if (r) chosen = idx;
	pthread_mutex_unlock(&lock);
	return r;
}

int net_getgameinfo(mjchar *buf)
{
	Seat s;
	int bt, i;
	pthread_mutex_lock(&lock);
	memcpy(buf, table, sizeof table);
	if (choose) { /* this player picks a tile: the choosing flag and the tiles it may pick */
		bt = buttons_at(buf, &s);
		buf[choose == 2 ? s.choosegang : s.choosechi] = 1;
		for (i = 0; i <= buf[s.cards - 1]; i++)
			buf[s.enabled + i] = choose == 2 ? gang_pick(buf, &s, i) : chi_pick(buf, &s, i);
		if (choose == 1) buf[bt + 12] = buf[bt + 13] = 0;
	}
	pthread_mutex_unlock(&lock);
	return 1;
}

int net_getscore(int *buf)
{
	pthread_mutex_lock(&lock);
	memcpy(buf, scores, sizeof scores);
	pthread_mutex_unlock(&lock);
	return 1;
}

int net_ontimer(void)
{
	int r = actnew ? 2 : 0;
	actnew = 0;
	return r;
}

int net_choose(const mjchar *buf)
{
	mjchar p[NET_PACKET];
	if (buf[0] != 7) return 0;
	memset(p, 0, sizeof p);
	p[0] = 1; p[3] = 9;
	return net_send(p);
}

int net_getplayeraction(mjchar *buf)
{
	pthread_mutex_lock(&lock);
	memcpy(buf, actions, 4 * sizeof *buf);
	pthread_mutex_unlock(&lock);
	return 1;
}
