/*
 * Stand-in for the native library CC_certificate of fendetra.Certificate: the fields of a
 * certificate, its validation (CA certificates from the LDAP directory urlAddr:urlPort), the
 * owner (VID) check, and the certificate of the subject from an LDAP directory; the work is
 * done by standin.FendetraNative.
 */
#include "cc_standin.h"

static const char *FIELDS[] = { "version", "serial", "issuer", "subject", "subjectAlgId", "from", "to",
	"signatureAlgId", "pubkey", "signature", "issuerAltName", "subjectAltName", "keyusage", "policy",
	"basicConstraint", "policyConstraint", "distributionPoint", "authorityKeyId", "subjectKeyId" };

JNIEXPORT jint JNICALL Java_fendetra_Certificate_ExtractCertInfo(JNIEnv *env, jobject self, jbyteArray buf, jint len)
{
	jobject r = call(env, "certInfo", "([B)[Ljava/lang/String;", cut(env, buf, len));
	for (int i = 0; r != NULL && i < (int)(sizeof FIELDS / sizeof *FIELDS); i++)
		set_string(env, self, FIELDS[i], (*env)->GetObjectArrayElement(env, r, i));
	return done(env, self, NULL, NULL, NULL);
}

JNIEXPORT jint JNICALL Java_fendetra_Certificate_ValidateCert(JNIEnv *env, jobject self, jbyteArray buf, jint len,
	jstring urlAddr, jint urlPort)
{
	call(env, "validate", "([BLjava/lang/String;I)Ljava/lang/Object;", cut(env, buf, len), urlAddr, urlPort);
	return done(env, self, NULL, NULL, NULL);
}

JNIEXPORT jint JNICALL Java_fendetra_Certificate_VerifyVID(JNIEnv *env, jobject self, jbyteArray vid, jint idn,
	jbyteArray buf, jint len, jstring caCertPath)
{
	call(env, "verifyVid", "([B[BLjava/lang/String;)Ljava/lang/Object;", cut(env, vid, idn), cut(env, buf, len), caCertPath);
	return done(env, self, NULL, NULL, NULL);
}

JNIEXPORT jint JNICALL Java_fendetra_Certificate_GetCertFromLdap(JNIEnv *env, jobject self, jstring ip, jint port)
{
	jfieldID subject = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "subject", "Ljava/lang/String;");
	jobject r = call(env, "ldapCert", "(Ljava/lang/String;ILjava/lang/String;)[B", ip, port,
		(*env)->GetObjectField(env, self, subject));
	return done(env, self, r, "contentlen", NULL);
}
