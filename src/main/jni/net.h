/*
 * net.h - the online client of "chinamj" (net.c, plain C): the connection to the game server and
 * the last table it sent. jni_net.c wraps it for GameEngine; jni_game.c asks net_* for the table
 * while GameEngine.loggedIn is set. The protocol is described at the top of net.c.
 */
#ifndef NET_H
#define NET_H

#include "mj.h"

#define NET_PACKET 129     /* every packet Java sees or sends */
#define NET_TURN_SECONDS 20 /* time this player has to act before the Java plays for it */
#define NET_REG_SECONDS 10 /* time a registration answer may take */

int net_connect(const char *host, int port, const char *user, const char *password); /* 1 sent */
void net_disconnect(void);
int net_send(const mjchar *p);             /* a 129-char packet from Java */
int net_recv(mjchar *out);                 /* blocks; chars of the packet now in out, <= 0 at end */
int net_msgbuf(mjchar *out);               /* [0] chars, the packet from [1] */
int net_reg_start(const char *host, int port, int full, const char *name, const char *password);
int net_reg_recv(mjchar *out);   /* 1 answer, 0 keep waiting, -1 failed or no answer in NET_REG_SECONDS */

const char *net_message(void);             /* the server's last text, UTF-8 */
int net_rooms(void);
const char *net_roomname(int i);
int net_online(int *out);                  /* out[0] players online, then per room */
const char *net_playername(int i);
int net_myscore(void);
int net_netinfo(mjchar *buf);
int net_ontime(void);
int net_chicount(void);
int net_gangcount(void);
int net_chimj(int idx);

/* jni_game.c's natives in online mode: the table the server last sent */
int net_getgameinfo(mjchar *buf);
int net_getscore(int *buf);
int net_ontimer(void);
int net_getplayeraction(mjchar *buf);
int net_choose(const mjchar *buf);         /* chooseaction online: {7} sends 听 (code 9) */
#ifdef _JAVASOFT_JNI_H_
/* jni_net.c: 1 while GameEngine.loggedIn, and the answers above as Java wants them */
int net_mode(JNIEnv *env, jobject thiz);
jint net_jgameinfo(JNIEnv *env, jcharArray buf);
jint net_jscore(JNIEnv *env, jintArray buf);
jint net_jaction(JNIEnv *env, jcharArray buf);
jstring net_jmessage(JNIEnv *env);
#endif

#endif
