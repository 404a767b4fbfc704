/*
 * Stand-in for the game's native library libgame.so (the cocos2d-x game itself is not rebuilt): the three
 * natives com.miterix.fish.fish declares. nativeGetString answers from the game's string table; nativeAddCoin
 * and nativeExit report what the game was told through android.util.Log (tag "game"). Nothing goes to stdout.
 */
#include <jni.h>
#include <stdio.h>

/* 0-5: amounts of products 1-6, 6-11: their pay codes, 12-13: SMS purchase SDK app id and app key */
static const char *strings[] = {
	"2", "4", "6", "8", "15", "1",
	"30000000000001", "30000000000002", "30000000000003",
	"30000000000004", "30000000000005", "30000000000006",
	"300000000000", "0000000000000000"
};

static void logLine(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT jstring JNICALL Java_com_miterix_fish_fish_nativeGetString(JNIEnv *env, jclass cls, jint index) {
	if (index < 0 || index >= (jint) (sizeof strings / sizeof strings[0]))
		return NULL;
	return (*env)->NewStringUTF(env, strings[index]);
}

JNIEXPORT void JNICALL Java_com_miterix_fish_fish_nativeAddCoin(JNIEnv *env, jclass cls, jint product) {
	char text[40];
	snprintf(text, sizeof text, "nativeAddCoin %d", product);
	logLine(env, text);
}

JNIEXPORT void JNICALL Java_com_miterix_fish_fish_nativeExit(JNIEnv *env, jclass cls) {
	logLine(env, "nativeExit");
}
