/*
 * Stand-in for the native library CC_encrypt of fendetra.Encrypt: encryption under a password
 * (KISA PBE) and CMS EnvelopedData to a certificate, by standin.FendetraNative.
 */
#include "cc_standin.h"

JNIEXPORT jint JNICALL Java_fendetra_Encrypt_EncryptData(JNIEnv *env, jobject self, jbyteArray buf, jint len, jstring pwd)
{
	jobject r = call(env, "encrypt", "([BLjava/lang/String;)[B", cut(env, buf, len), pwd);
	return done(env, self, r, "envelopedlen", NULL);
}

JNIEXPORT jint JNICALL Java_fendetra_Encrypt_EncEnvelopedData(JNIEnv *env, jobject self, jbyteArray buf, jint len,
	jbyteArray cert, jint idn)
{
	jobject r = call(env, "envelope", "([B[B)[B", cut(env, buf, len), cut(env, cert, idn));
	return done(env, self, r, "envelopedlen", NULL);
}
