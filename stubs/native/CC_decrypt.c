/*
 * Stand-in for the native library CC_decrypt of fendetra.Decrypt: decryption under a password
 * and the opening of CMS EnvelopedData with the recipient's certificate (buf) and decrypted
 * PKCS #8 key (icpbuf), by standin.FendetraNative.
 */
#include "cc_standin.h"

JNIEXPORT jint JNICALL Java_fendetra_Decrypt_DecryptData(JNIEnv *env, jobject self, jbyteArray buf, jint len, jstring pwd)
{
	jobject r = call(env, "decrypt", "([BLjava/lang/String;)[B", cut(env, buf, len), pwd);
	return done(env, self, r, "contentlen", NULL);
}

JNIEXPORT jint JNICALL Java_fendetra_Decrypt_DecEnvelopedData(JNIEnv *env, jobject self, jbyteArray buf, jint len,
	jbyteArray icpbuf, jint icplen, jbyteArray enveloped, jint envelopedlen)
{
	jobject r = call(env, "openEnvelope", "([B[B[B)[B", cut(env, buf, len), cut(env, icpbuf, icplen),
		cut(env, enveloped, envelopedlen));
	return done(env, self, r, "contentlen", NULL);
}
