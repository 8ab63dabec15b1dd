/*
 * jni_net.c - GameEngine's online natives over net.c. The game server's host and port come from
 * the Java system properties melsalia.game.host and melsalia.game.port; unset, nothing connects.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#include "net.h"

#define FN(name) Java_com_melsalia_chinamj_GameEngine_##name

static void property(JNIEnv *env, const char *key, char *out, int max)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key));
	out[0] = 0;
	if (v) {
		const char *s = (*env)->GetStringUTFChars(env, v, NULL);
		strncpy(out, s, max - 1);
		out[max - 1] = 0;
		(*env)->ReleaseStringUTFChars(env, v, s);
	}
}

static int server(JNIEnv *env, char *host, int max)
{
	char port[16];
	property(env, "melsalia.game.host", host, max);
	property(env, "melsalia.game.port", port, sizeof port);
	return atoi(port);
}

/* the NUL-ended Java chars at buf[off], at most n of them, as UTF-8 */
static void text(JNIEnv *env, jcharArray buf, int off, int n, char *out, int max)
{
	jchar c[32];
	jstring s;
	int k = 0;
	(*env)->GetCharArrayRegion(env, buf, off, n, c);
	while (k < n && c[k]) k++;
	s = (*env)->NewString(env, c, k);
	k = (*env)->GetStringUTFLength(env, s);
	if (k > max - 1) k = max - 1;
	memset(out, 0, max);
	(*env)->GetStringUTFRegion(env, s, 0, (*env)->GetStringLength(env, s), out);
	out[k] = 0;
}

/* 1 while GameEngine.loggedIn: jni_game.c then answers from the server's table */
int net_mode(JNIEnv *env, jobject thiz)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "loggedIn", "Z");
	if (!f) { (*env)->ExceptionClear(env); return 0; }
	return (*env)->GetBooleanField(env, thiz, f);
}

JNIEXPORT jint JNICALL FN(connectsvr)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	char host[256], user[64], pw[64];
	int port = server(env, host, sizeof host);
	text(env, buf, 0, 20, user, sizeof user);
	text(env, buf, 20, 20, pw, sizeof pw);
	return net_connect(host, port, user, pw);
}

JNIEXPORT jint JNICALL FN(disconnectsvr)(JNIEnv *env, jobject thiz)
{
	net_disconnect();
	return 1;
}

JNIEXPORT jint JNICALL FN(sendmsg)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	jchar p[NET_PACKET];
	(*env)->GetCharArrayRegion(env, buf, 0, NET_PACKET, p);
	return net_send(p);
}

JNIEXPORT jint JNICALL FN(recvmsg)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	jchar p[NET_PACKET];
	int n = net_recv(p);
	if (n > 0) (*env)->SetCharArrayRegion(env, buf, 0, n, p);
	return n;
}

JNIEXPORT jint JNICALL FN(getmsgbuf)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	jchar p[NET_PACKET + 1];
	net_msgbuf(p);
	(*env)->SetCharArrayRegion(env, buf, 0, NET_PACKET + 1, p);
	return p[0];
}

JNIEXPORT jint JNICALL FN(quickreg)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	char host[256];
	int port = server(env, host, sizeof host);
	return net_reg_start(host, port, 0, NULL, NULL);
}

JNIEXPORT jint JNICALL FN(quickreginfo)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	char host[256], name[64], pw[64];
	int port = server(env, host, sizeof host);
	text(env, buf, 0, 20, name, sizeof name);
	text(env, buf, 20, 12, pw, sizeof pw);
	return net_reg_start(host, port, 1, name, pw);
}

static jint reg_answer(JNIEnv *env, jcharArray buf)
{
	jchar p[33];
	int r = net_reg_recv(p);
	if (r == 1) (*env)->SetCharArrayRegion(env, buf, 0, 33, p);
	return r;
}

JNIEXPORT jint JNICALL FN(recvregmsg)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	return reg_answer(env, buf);
}

JNIEXPORT jint JNICALL FN(recvreginfomsg)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	return reg_answer(env, buf);
}

JNIEXPORT jint JNICALL FN(getroominfo)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	jchar n = net_rooms();
	(*env)->SetCharArrayRegion(env, buf, 0, 1, &n);
	return n;
}

JNIEXPORT jstring JNICALL FN(getroomname)(JNIEnv *env, jobject thiz, jint i)
{
	return (*env)->NewStringUTF(env, net_roomname(i));
}

JNIEXPORT jint JNICALL FN(getonline)(JNIEnv *env, jobject thiz, jintArray buf)
{
	jint g[20];
	int i, o[20];
	int r = net_online(o);
	for (i = 0; i < 20; i++) g[i] = o[i];
	(*env)->SetIntArrayRegion(env, buf, 0, 20, g);
	return r;
}

JNIEXPORT jstring JNICALL FN(getplayername)(JNIEnv *env, jobject thiz, jint i)
{
	return (*env)->NewStringUTF(env, net_playername(i));
}

JNIEXPORT jint JNICALL FN(getmyinfo)(JNIEnv *env, jobject thiz)
{
	return net_myscore();
}

JNIEXPORT jint JNICALL FN(netgetgameinfo)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	jchar p[15];
	net_netinfo(p);
	(*env)->SetCharArrayRegion(env, buf, 0, 15, p);
	return 1;
}

JNIEXPORT jint JNICALL FN(ontime)(JNIEnv *env, jobject thiz)
{
	return net_ontime();
}

JNIEXPORT jint JNICALL FN(chicount)(JNIEnv *env, jobject thiz)
{
	return net_chicount();
}

JNIEXPORT jint JNICALL FN(gangcount)(JNIEnv *env, jobject thiz)
{
	return net_gangcount();
}

JNIEXPORT jint JNICALL FN(chimj)(JNIEnv *env, jobject thiz, jint p)
{
	return net_chimj(p);
}

jint net_jgameinfo(JNIEnv *env, jcharArray buf)
{
	jchar b[2000];
	if (!buf) return 0; /* the table view asks while it is still being built */
	net_getgameinfo(b);
	(*env)->SetCharArrayRegion(env, buf, 0, 2000, b);
	return 2000;
}

jint net_jscore(JNIEnv *env, jintArray buf)
{
	int b[600];
	net_getscore(b);
	(*env)->SetIntArrayRegion(env, buf, 0, 600, (const jint *)b);
	return 1;
}

jint net_jaction(JNIEnv *env, jcharArray buf)
{
	jchar b[4];
	net_getplayeraction(b);
	(*env)->SetCharArrayRegion(env, buf, 0, 4, b);
	return 1;
}

jstring net_jmessage(JNIEnv *env)
{
	return (*env)->NewStringUTF(env, net_message());
}
