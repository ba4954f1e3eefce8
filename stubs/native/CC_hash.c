/*
 * Stand-in for the native library CC_hash of fendetra.Hash: the digest of the data under the
 * zenbevex library's default hash algorithm, by standin.FendetraNative.
 */
#include "cc_standin.h"

JNIEXPORT jint JNICALL Java_fendetra_Hash_GetHash(JNIEnv *env, jobject self, jbyteArray buf, jint len)
{
	return done(env, self, call(env, "hash", "([B)[B", cut(env, buf, len)), "contentlen", NULL);
}
