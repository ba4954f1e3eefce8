/*
 * Stand-in for the native library CC_signer of fendetra.Signer: CMS SignedData from a
 * certificate and a decrypted PKCS #8 private key, with or without the content, and a PKCS #1
 * signature with the key of a PFX (PKCS #12) and its password; made by standin.FendetraNative.
 */
#include "cc_standin.h"

JNIEXPORT jint JNICALL Java_fendetra_Signer_GetSignedData(JNIEnv *env, jobject self, jbyteArray buf, jint len,
	jbyteArray cert, jint certlen, jbyteArray key, jint keylen)
{
	jobject r = call(env, "sign", "([B[B[BZ)[B", cut(env, buf, len), cut(env, cert, certlen), cut(env, key, keylen), JNI_TRUE);
	return done(env, self, r, "signedlen", NULL);
}

JNIEXPORT jint JNICALL Java_fendetra_Signer_GetSignedDataNoContent(JNIEnv *env, jobject self, jbyteArray buf, jint len,
	jbyteArray cert, jint certlen, jbyteArray key, jint keylen)
{
	jobject r = call(env, "sign", "([B[B[BZ)[B", cut(env, buf, len), cut(env, cert, certlen), cut(env, key, keylen), JNI_FALSE);
	return done(env, self, r, "signedlen", NULL);
}

JNIEXPORT jint JNICALL Java_fendetra_Signer_GetSignedDataP1(JNIEnv *env, jobject self, jbyteArray buf, jint len,
	jstring pwd, jbyteArray pfx, jint pfxlen)
{
	jobject r = call(env, "signP1", "([BLjava/lang/String;[B)[B", cut(env, buf, len), pwd, cut(env, pfx, pfxlen));
	return done(env, self, r, "signedlen", NULL);
}
