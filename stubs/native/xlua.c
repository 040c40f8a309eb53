/*
 * Stand-in for the game's native side, the xlua library that GameActivity loads (the engine's Lua
 * VM and game scripts can't be had here). It implements JniHelper's native methods; each one logs
 * its name and arguments through android.util.Log.i under tag "xlua", e.g. "OnLogoutSucess(0)",
 * so that runs and tests see what reached the native side. It keeps no game state.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void xlua_log(JNIEnv *env, const char *fmt, ...)
{
    va_list args;
    va_start(args, fmt);
    int len = vsnprintf(NULL, 0, fmt, args);
    va_end(args);
    char *text = malloc(len + 1);
    va_start(args, fmt);
    vsnprintf(text, len + 1, fmt, args);
    va_end(args);

    jclass logClass = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "xlua");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, logClass, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, logClass);
    free(text);
}

/* The characters of a Java string, "null" for null; release with release_chars. */
static const char *chars(JNIEnv *env, jstring s)
{
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release_chars(JNIEnv *env, jstring s, const char *c)
{
    if (s != NULL) {
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_initJNI(JNIEnv *env, jclass cls)
{
    xlua_log(env, "initJNI()");
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_releaseJNI(JNIEnv *env, jclass cls)
{
    xlua_log(env, "releaseJNI()");
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_LuaShowGameErrorDialog(JNIEnv *env, jclass cls, jint errorcode)
{
    xlua_log(env, "LuaShowGameErrorDialog(%d)", errorcode);
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_OnExcuteCallback(JNIEnv *env, jclass cls, jstring cmd, jstring params)
{
    const char *c = chars(env, cmd);
    const char *p = chars(env, params);
    xlua_log(env, "OnExcuteCallback(%s, %s)", c, p);
    release_chars(env, cmd, c);
    release_chars(env, params, p);
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_CallLuaDeCompressProgess(JNIEnv *env, jclass cls, jint progress, jint errorcode)
{
    xlua_log(env, "CallLuaDeCompressProgess(%d, %d)", progress, errorcode);
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_OnLoginSucess(JNIEnv *env, jclass cls, jint accountType,
        jstring accountId, jstring sessionId, jstring name, jstring email)
{
    const char *a = chars(env, accountId);
    const char *s = chars(env, sessionId);
    const char *n = chars(env, name);
    const char *e = chars(env, email);
    xlua_log(env, "OnLoginSucess(%d, %s, %s, %s, %s)", accountType, a, s, n, e);
    release_chars(env, accountId, a);
    release_chars(env, sessionId, s);
    release_chars(env, name, n);
    release_chars(env, email, e);
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_OnLoginFialed(JNIEnv *env, jclass cls, jint accountType, jint errorid)
{
    xlua_log(env, "OnLoginFialed(%d, %d)", accountType, errorid);
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_OnLogoutSucess(JNIEnv *env, jclass cls, jint accountType)
{
    xlua_log(env, "OnLogoutSucess(%d)", accountType);
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_CallLuaOnPause(JNIEnv *env, jclass cls)
{
    xlua_log(env, "CallLuaOnPause()");
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_CallLuaOnStop(JNIEnv *env, jclass cls)
{
    xlua_log(env, "CallLuaOnStop()");
}

JNIEXPORT void JNICALL Java_com_jalsania_tool_JniHelper_CallLuaOnStart(JNIEnv *env, jclass cls)
{
    xlua_log(env, "CallLuaOnStart()");
}
