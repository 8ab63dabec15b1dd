/*
 * jni_game.c - GameEngine's single-player natives over one static MjGame (engine.c). The
 * timer thread and the UI thread both call in, so every call holds one lock. The saved game
 * is <context.getFilesDir()>/chinamj.sav. Returns: newgame, newplay, setrull 1; playmj and
 * chooseaction 1 when taken, 0 when refused; ontimer 0-3 as GameView.OnTimer reads it;
 * getgameinfo the chars written; haverec and loadgame 1 when a saved game exists / was loaded.
 * getgameinfo, getgamepalyerscore, ontimer, getplayeraction and getmessage go through local_*
 * functions so that an online mode can dispatch in one line each.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include "mj.h"
#include "net.h"

static MjGame *game;
static int roleids[4];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static MjGame *G(void)
{
	if (!game) game = mj_game_new();
	return game;
}

/* The saved game's path from GameEngine.context; 0 when there is no context. */
static int save_path(JNIEnv *env, jobject thiz, char *out, size_t n)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jfieldID f = (*env)->GetFieldID(env, cls, "context", "Landroid/content/Context;");
	jobject ctx, dir;
	jstring s;
	const char *c;
	if (!f || !(ctx = (*env)->GetObjectField(env, thiz, f))) { (*env)->ExceptionClear(env); return 0; }
	dir = (*env)->CallObjectMethod(env, ctx, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ctx),
		"getFilesDir", "()Ljava/io/File;"));
	if ((*env)->ExceptionCheck(env) || !dir) { (*env)->ExceptionClear(env); return 0; }
	s = (*env)->CallObjectMethod(env, dir, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, dir),
		"getAbsolutePath", "()Ljava/lang/String;"));
	if ((*env)->ExceptionCheck(env) || !s) { (*env)->ExceptionClear(env); return 0; }
	c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(out, n, "%s/chinamj.sav", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return 1;
}

static void put_chars(JNIEnv *env, jcharArray buf, const mjchar *src, jsize n)
{
	jsize len = (*env)->GetArrayLength(env, buf);
	(*env)->SetCharArrayRegion(env, buf, 0, n < len ? n : len, src);
}

static jint local_gameinfo(JNIEnv *env, jcharArray buf)
{
	static mjchar b[2000];
	int n = mj_getgameinfo(G(), b);
	put_chars(env, buf, b, 2000);
	return n;
}
static jint local_score(JNIEnv *env, jintArray buf)
{
	static int b[600];
	jsize len = (*env)->GetArrayLength(env, buf);
	int n = mj_getscore(G(), b);
	(*env)->SetIntArrayRegion(env, buf, 0, len < 600 ? len : 600, (const jint *)b);
	return n;
}
static jint local_ontimer(void) { return mj_ontimer(G()); }
static jint local_action(JNIEnv *env, jcharArray buf)
{
	mjchar b[10] = { 0 };
	int r = mj_getplayeraction(G(), b);
	put_chars(env, buf, b, 10);
	return r;
}

#define FN(name) Java_com_melsalia_chinamj_GameEngine_##name
#define LOCKED(expr) do { jint r_; pthread_mutex_lock(&lock); r_ = (expr); pthread_mutex_unlock(&lock); return r_; } while (0)

JNIEXPORT jint JNICALL FN(getgameinfo)(JNIEnv *env, jobject thiz, jcharArray buf) { if (net_mode(env, thiz)) return net_jgameinfo(env, buf); LOCKED(local_gameinfo(env, buf)); }
JNIEXPORT jint JNICALL FN(getgamepalyerscore)(JNIEnv *env, jobject thiz, jintArray buf) { if (net_mode(env, thiz)) return net_jscore(env, buf); LOCKED(local_score(env, buf)); }
JNIEXPORT jint JNICALL FN(ontimer)(JNIEnv *env, jobject thiz) { if (net_mode(env, thiz)) return net_ontimer(); LOCKED(local_ontimer()); }
JNIEXPORT jint JNICALL FN(getplayeraction)(JNIEnv *env, jobject thiz, jcharArray buf) { if (net_mode(env, thiz)) return net_jaction(env, buf); LOCKED(local_action(env, buf)); }

JNIEXPORT jint JNICALL FN(setrull)(JNIEnv *env, jobject thiz, jint num, jint pos)
{
	LOCKED((mj_setrull(G(), num, pos), 1));
}
JNIEXPORT jint JNICALL FN(newgame)(JNIEnv *env, jobject thiz, jcharArray pkg) { LOCKED((mj_newgame(G()), 1)); }
JNIEXPORT jint JNICALL FN(newplay)(JNIEnv *env, jobject thiz, jcharArray pkg) { LOCKED((mj_newplay(G()), 1)); }

JNIEXPORT jint JNICALL FN(playmj)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	jchar b[2] = { 0, 0 };
	MjTile t;
	(*env)->GetCharArrayRegion(env, buf, 0, 2, b);
	t.value = (unsigned char)b[0];
	t.suit = (unsigned char)b[1];
	LOCKED(mj_playmj(G(), t));
}
JNIEXPORT jint JNICALL FN(chooseaction)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	jchar b[10] = { 0 };
	jsize len = (*env)->GetArrayLength(env, buf);
	(*env)->GetCharArrayRegion(env, buf, 0, len < 10 ? len : 10, b);
	if (net_mode(env, thiz)) return net_choose(b);
	LOCKED(mj_chooseaction(G(), b));
}

JNIEXPORT jint JNICALL FN(haverec)(JNIEnv *env, jobject thiz)
{
	char path[1024];
	FILE *f;
	if (!save_path(env, thiz, path, sizeof path) || !(f = fopen(path, "rb"))) return 0;
	fclose(f);
	return 1;
}
JNIEXPORT jint JNICALL FN(savegame)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	char path[1024];
	jchar b[4] = { 0 };
	int i;
	(*env)->GetCharArrayRegion(env, buf, 0, 4, b);
	if (!save_path(env, thiz, path, sizeof path)) return 0;
	pthread_mutex_lock(&lock);
	for (i = 0; i < 4; i++) roleids[i] = b[i];
	i = mj_save(G(), path, roleids);
	pthread_mutex_unlock(&lock);
	return i;
}
JNIEXPORT jint JNICALL FN(loadgame)(JNIEnv *env, jobject thiz)
{
	char path[1024];
	if (!save_path(env, thiz, path, sizeof path)) return 0;
	LOCKED(mj_load(G(), path, roleids));
}
JNIEXPORT jint JNICALL FN(getplayerid)(JNIEnv *env, jobject thiz, jcharArray buf)
{
	mjchar b[4];
	int i;
	for (i = 0; i < 4; i++) b[i] = roleids[i];
	put_chars(env, buf, b, 4);
	return 1;
}
static jstring local_message(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); } /* no text offline */
JNIEXPORT jstring JNICALL FN(getmessage)(JNIEnv *env, jobject thiz) { return net_mode(env, thiz) ? net_jmessage(env) : local_message(env); }

JNIEXPORT jint JNICALL FN(initgu)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL FN(closegu)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL FN(ontimer1)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jstring JNICALL FN(getteststring)(JNIEnv *env, jobject thiz) { return (*env)->NewStringUTF(env, ""); }
