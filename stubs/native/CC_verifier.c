/*
 * Stand-in for the native library CC_verifier of fendetra.Verifier: verifies CMS SignedData
 * with its content or beside it (detached), and a PKCS #1 signature under a certificate or
 * public key; hands back the content and the signer's certificate (standin.FendetraNative).
 */
#include "cc_standin.h"

JNIEXPORT jint JNICALL Java_fendetra_Verifier_VerSignedData(JNIEnv *env, jobject self, jbyteArray buf, jint len)
{
	jobject r = call(env, "verify", "([B)[[B", cut(env, buf, len));
	return done(env, self, r, "contentlen", "certlen");
}

JNIEXPORT jint JNICALL Java_fendetra_Verifier_VerSignedDataP1(JNIEnv *env, jobject self, jbyteArray sig, jint siglen,
	jbyteArray key, jint keylen, jbyteArray plain, jint contentlen)
{
	jobject r = call(env, "verifyP1", "([B[B[B)[[B", cut(env, sig, siglen), cut(env, key, keylen), cut(env, plain, contentlen));
	return done(env, self, r, "contentlen", "certlen");
}

JNIEXPORT jint JNICALL Java_fendetra_Verifier_VerSignedDataNoContent(JNIEnv *env, jobject self, jbyteArray sig, jint siglen,
	jbyteArray plain, jint contentlen)
{
	jobject r = call(env, "verifyDetached", "([B[B)[[B", cut(env, sig, siglen), cut(env, plain, contentlen));
	return done(env, self, r, "contentlen", "certlen");
}
