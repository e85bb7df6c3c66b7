/*
 * Stand-in for the app's native library "const" (libconst.so), which is not in the checkout.
 * WaltzConst loads it and reads its keys and IVs through these JNI getters. This stand-in holds
 * no key of the product: each value comes from the environment of the run (CONST_ENC_KEY,
 * CONST_IV, CONST_CHAT_ENC_KEY, ... : the getter's name without "get", in upper snake case) or,
 * where none is given, is generated once per process (32 characters for a key, 16 for an IV),
 * so that the app's AES helpers run for real and the stand-in servers can read the same values.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

enum { CHAT_ENC_KEY, CHAT_ENC_KEY_DEV, ENC_KEY, ENC_KEY_DEV, PASSWORD_ENC_KEY, PASSWORD_ENC_KEY_DEV,
       IV, IV_DEV, PASSWORD_IV, PASSWORD_IV_DEV, JWT_ENC_KEY, JWT_ENC_KEY_DEV, JWT_IV, JWT_IV_DEV, COUNT };

static const char *names[COUNT] = {
    "CONST_CHAT_ENC_KEY", "CONST_CHAT_ENC_KEY_DEV", "CONST_ENC_KEY", "CONST_ENC_KEY_DEV",
    "CONST_PASSWORD_ENC_KEY", "CONST_PASSWORD_ENC_KEY_DEV", "CONST_IV", "CONST_IV_DEV",
    "CONST_PASSWORD_IV", "CONST_PASSWORD_IV_DEV", "CONST_JWT_ENC_KEY", "CONST_JWT_ENC_KEY_DEV",
    "CONST_JWT_IV", "CONST_JWT_IV_DEV"};

static char values[COUNT][65];

static void fill_random(char *out, size_t len) {
    static const char chars[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    unsigned char buf[64];
    FILE *f = fopen("/dev/urandom", "rb");
    if (f == NULL || fread(buf, 1, len, f) != len) {
        srand((unsigned) time(NULL) ^ (unsigned) getpid());
        for (size_t i = 0; i < len; i++) buf[i] = (unsigned char) rand();
    }
    if (f != NULL) fclose(f);
    for (size_t i = 0; i < len; i++) out[i] = chars[buf[i] % (sizeof(chars) - 1)];
    out[len] = '\0';
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    for (int i = 0; i < COUNT; i++) {
        const char *given = getenv(names[i]);
        if (given != NULL && given[0] != '\0') {
            strncpy(values[i], given, sizeof(values[i]) - 1);
        } else {
            fill_random(values[i], strstr(names[i], "_IV") != NULL ? 16 : 32);
        }
    }
    return JNI_VERSION_1_6;
}

#define GETTER(java_name, index) \
    JNIEXPORT jstring JNICALL Java_com_calnelor_go_common_WaltzConst_##java_name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, values[index]); \
    }

GETTER(getChatEncKey, CHAT_ENC_KEY)
GETTER(getChatEncKeyDev, CHAT_ENC_KEY_DEV)
GETTER(getEncKey, ENC_KEY)
GETTER(getEncKeyDev, ENC_KEY_DEV)
GETTER(getPasswordEncKey, PASSWORD_ENC_KEY)
GETTER(getPasswordEncKeyDev, PASSWORD_ENC_KEY_DEV)
GETTER(getIV, IV)
GETTER(getIVDev, IV_DEV)
GETTER(getPasswordIV, PASSWORD_IV)
GETTER(getPasswordIVDev, PASSWORD_IV_DEV)
GETTER(getJwtEncKey, JWT_ENC_KEY)
GETTER(getJwtEncKeyDev, JWT_ENC_KEY_DEV)
GETTER(getJwtIV, JWT_IV)
GETTER(getJwtIVDev, JWT_IV_DEV)
