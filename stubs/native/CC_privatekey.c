/*
 * Stand-in for the native library CC_privatekey of fendetra.PrivateKey: decrypts an encrypted
 * PKCS #8 private key (signPri.key) under its password, through CertManager
 * (standin.FendetraNative).
 */
#include "cc_standin.h"

JNIEXPORT jint JNICALL Java_fendetra_PrivateKey_DecryptPriKey(JNIEnv *env, jobject self, jstring pwd, jbyteArray buf, jint len)
{
	jobject r = call(env, "decryptKey", "(Ljava/lang/String;[B)[B", pwd, cut(env, buf, len));
	return done(env, self, r, "prikeylen", NULL);
}
