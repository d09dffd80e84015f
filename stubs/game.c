/*
 * Stand-in for the game's native library (libgame.so): the C++ game and its Cocos2d-x engine are
 * not rebuilt. Each of crossfire's nine native methods writes one line through android.util.Log.i,
 * tag "game", as the method's name and its arguments in brackets, e.g. "NativeCallback(7,hello)".
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *head, jstring s)
{
    char line[1024];
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
    snprintf(line, sizeof line, "%s%s)", head, c);
    if (s)
        (*env)->ReleaseStringUTFChars(env, s, c);
    say(env, line);
}

static void sayInt(JNIEnv *env, const char *name, jint n)
{
    char line[64];
    snprintf(line, sizeof line, "%s(%d)", name, (int) n);
    say(env, line);
}

#define GAME(name) JNIEXPORT void JNICALL Java_com_ty_cfwf_sty2_crossfire_##name

GAME(menuClicked)(JNIEnv *env, jclass c) { say(env, "menuClicked()"); }
GAME(didOpenUnlock)(JNIEnv *env, jclass c) { say(env, "didOpenUnlock()"); }
GAME(didCloseUnlock)(JNIEnv *env, jclass c) { say(env, "didCloseUnlock()"); }
GAME(returnMMPayInfo)(JNIEnv *env, jclass c, jstring s) { sayString(env, "returnMMPayInfo(", s); }
GAME(returncellphoneInfo)(JNIEnv *env, jclass c, jstring s) { sayString(env, "returncellphoneInfo(", s); }
GAME(NativeCallback)(JNIEnv *env, jclass c, jint n, jstring s)
{
    char head[32];
    snprintf(head, sizeof head, "NativeCallback(%d,", (int) n);
    sayString(env, head, s);
}
GAME(userResolution)(JNIEnv *env, jclass c, jint n) { sayInt(env, "userResolution", n); }
GAME(smsReturn)(JNIEnv *env, jclass c, jstring s) { sayString(env, "smsReturn(", s); }
GAME(returnSimType)(JNIEnv *env, jclass c, jint n) { sayInt(env, "returnSimType", n); }
