/*
 * Stand-in for the game's native engine, which is not part of this repository. It holds the
 * natives of JNIWrapper that the Java side calls, reports each call as one line on Java's
 * System.out, and draws nothing. OnDrawFrame returns true until NativeOnBackPressed was called
 * (the engine's way of ending the game); OnCreate, a new surface, starts it anew.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static int backPressed = 0;

static void report(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_calnomex_piratehero_JNIWrapper_##name

#define PATH_NATIVE(name) NATIVE(void, name)(JNIEnv *env, jclass cls, jstring path) \
{ \
	const char *chars = (*env)->GetStringUTFChars(env, path, NULL); \
	report(env, "engine: " #name "(%s)", chars); \
	(*env)->ReleaseStringUTFChars(env, path, chars); \
}

#define NOTICE_NATIVE(name) NATIVE(void, name)(JNIEnv *env, jclass cls) \
{ \
	report(env, "engine: " #name "()"); \
}

NATIVE(jboolean, OnDrawFrame)(JNIEnv *env, jclass cls)
{
	report(env, "engine: OnDrawFrame() -> %s", backPressed ? "false" : "true");
	return backPressed ? JNI_FALSE : JNI_TRUE;
}

NATIVE(void, OnSurfaceChanged)(JNIEnv *env, jclass cls, jint width, jint height)
{
	report(env, "engine: OnSurfaceChanged(%d, %d)", width, height);
}

NATIVE(void, nativeOnTouch)(JNIEnv *env, jclass cls, jint type, jint index, jint x, jint y)
{
	report(env, "engine: nativeOnTouch(%d, %d, %d, %d)", type, index, x, y);
}

NATIVE(void, NativeOnBackPressed)(JNIEnv *env, jclass cls)
{
	backPressed = 1;
	report(env, "engine: NativeOnBackPressed()");
}

NATIVE(void, OnCreate)(JNIEnv *env, jclass cls)
{
	backPressed = 0;
	report(env, "engine: OnCreate()");
}

PATH_NATIVE(SetSDCardPath)
PATH_NATIVE(NativeSetReadPath)
PATH_NATIVE(NativeSetWritePath)
NOTICE_NATIVE(NotifyUnZipStart)
NOTICE_NATIVE(NotifyUnZipOver)

NATIVE(void, ProcessSound)(JNIEnv *env, jclass cls, jintArray soundCmds)
{
	report(env, "engine: ProcessSound(%d commands)", (*env)->GetArrayLength(env, soundCmds));
}

NATIVE(void, NotifyReviewBonusAdded)(JNIEnv *env, jclass cls, jint coinCount)
{
	report(env, "engine: NotifyReviewBonusAdded(%d)", coinCount);
}

NATIVE(void, DrawUnZip)(JNIEnv *env, jclass cls, jint progress, jint texID)
{
	report(env, "engine: DrawUnZip(%d, %d)", progress, texID);
}

NATIVE(void, NotifyItemPurchased)(JNIEnv *env, jclass cls, jint itemID, jint count)
{
	report(env, "engine: NotifyItemPurchased(%d, %d)", itemID, count);
}
