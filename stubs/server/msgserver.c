/*
 * msgserver.c - stands in for the message server that GameEngine.ConnectGameSvr reads (no real
 * one can be had here). After the client's 12-char greeting it sends 129-char packets in GBK, as
 * the client's reader decodes them: the server status ([0]=2, [1] the status) and, when given on
 * the command line, a notice text ([0]=1, up to 120 chars, which the app offers as an update
 * link); then it closes the connection.
 * Usage: msgserver PORT [NOTICE]   listens on 127.0.0.1:PORT; NOTICE is UTF-8.
 */
#include <arpa/inet.h>
#include <iconv.h>
#include <netinet/in.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

/* a 129-char packet: type, then the GBK text (one or two bytes a char), padded with NULs */
static int packet(unsigned char *out, int type, const char *utf8)
{
	char gbk[512], *in = (char *)utf8, *o = gbk;
	size_t il = strlen(utf8), ol = sizeof gbk - 1;
	int chars = 1, n = 1, i = 0, gl;
	iconv_t cd = iconv_open("GBK", "UTF-8");
	iconv(cd, &in, &il, &o, &ol);
	iconv_close(cd);
	gl = (int)(o - gbk);
	out[0] = type;
	while (i < gl && chars < 121) {
		int w = (unsigned char)gbk[i] >= 0x81 && i + 1 < gl ? 2 : 1;
		memcpy(out + n, gbk + i, w);
		n += w; i += w; chars++;
	}
	for (; chars < 129; chars++) out[n++] = 0;
	return n;
}

int main(int argc, char **argv)
{
	struct sockaddr_in addr;
	unsigned char buf[512], greet[12];
	int ls, fd, n, one = 1;
	if (argc < 2) { fprintf(stderr, "usage: msgserver PORT [NOTICE]\n"); return 2; }
	ls = socket(AF_INET, SOCK_STREAM, 0);
	setsockopt(ls, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
	memset(&addr, 0, sizeof addr);
	addr.sin_family = AF_INET;
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	addr.sin_port = htons(atoi(argv[1]));
	if (bind(ls, (struct sockaddr *)&addr, sizeof addr) || listen(ls, 16)) { perror("msgserver"); return 1; }
	printf("msgserver on 127.0.0.1:%s\n", argv[1]);
	fflush(stdout);
	for (;;) {
		int got = 0;
		fd = accept(ls, NULL, NULL);
		if (fd < 0) continue;
		while (got < 12 && (n = read(fd, greet + got, 12 - got)) > 0) got += n;
		if (got == 12) {
			char status[2] = {1, 0};
			n = packet(buf, 2, status);
			send(fd, buf, n, MSG_NOSIGNAL);
			if (argc > 2) {
				n = packet(buf, 1, argv[2]);
				send(fd, buf, n, MSG_NOSIGNAL);
			}
		}
		close(fd);
	}
}
