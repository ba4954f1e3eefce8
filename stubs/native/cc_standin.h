/*
 * Stand-in for the native libraries of the JNI classes in package fendetra: what the stand-in
 * libraries libCC_*.so share. Each native method cuts its buffers to their lengths, calls the
 * method of its job in the Java class standin.FendetraNative (stubs/java), and ends with done().
 */
#include <jni.h>
#include <stdarg.h>

/* the first len bytes of buf as a new array (NULL for NULL, or when an exception is pending) */
static jbyteArray cut(JNIEnv *env, jbyteArray buf, jint len)
{
	if (buf == NULL || (*env)->ExceptionCheck(env))
		return NULL;
	jbyteArray out = (*env)->NewByteArray(env, len);
	jbyte *b = out == NULL ? NULL : (*env)->GetByteArrayElements(env, out, NULL);
	if (b == NULL)
		return NULL;
	(*env)->GetByteArrayRegion(env, buf, 0, len, b);
	(*env)->ReleaseByteArrayElements(env, out, b, 0);
	return out;
}

/* the result of the static method name (JNI signature sig) of standin.FendetraNative */
static jobject call(JNIEnv *env, const char *name, const char *sig, ...)
{
	if ((*env)->ExceptionCheck(env))
		return NULL;
	jclass c = (*env)->FindClass(env, "standin/FendetraNative");
	jmethodID m = c == NULL ? NULL : (*env)->GetStaticMethodID(env, c, name, sig);
	if (m == NULL)
		return NULL;
	va_list args;
	va_start(args, sig);
	jobject r = (*env)->CallStaticObjectMethodV(env, c, m, args);
	va_end(args);
	return r;
}

static void set_int(JNIEnv *env, jobject self, const char *field, jint value)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "I");
	(*env)->SetIntField(env, self, f, value);
}

static void set_string(JNIEnv *env, jobject self, const char *field, jobject value)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "Ljava/lang/String;");
	(*env)->SetObjectField(env, self, f, value);
}

static jobject string_of(JNIEnv *env, jobject o, const char *method)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), method, "()Ljava/lang/String;");
	return (*env)->CallObjectMethod(env, o, m);
}

/*
 * On an exception: its code (getErrCode(), else -1) into errcode, its message into errmessage
 * and errdetailmessage, and that code returned. Else 0, after handing a result r to
 * sendByteArrayResults and its length to the field len: a byte[], or for the Verifier a byte[][]
 * of content and certificate (lengths to len and len2).
 */
static jint done(JNIEnv *env, jobject self, jobject r, const char *len, const char *len2)
{
	jthrowable t = (*env)->ExceptionOccurred(env);
	if (t != NULL) {
		(*env)->ExceptionClear(env);
		jint code = -1;
		jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, t), "getErrCode", "()I");
		if (m == NULL)
			(*env)->ExceptionClear(env);
		else
			code = (*env)->CallIntMethod(env, t, m);
		if (code == 0)
			code = -1;
		set_int(env, self, "errcode", code);
		set_string(env, self, "errmessage", string_of(env, t, "getMessage"));
		set_string(env, self, "errdetailmessage", string_of(env, t, "toString"));
		return code;
	}
	if (r == NULL)
		return 0;
	jclass c = (*env)->GetObjectClass(env, self);
	if (len2 == NULL) {
		jint n = (*env)->GetArrayLength(env, r);
		(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, c, "sendByteArrayResults", "([BI)V"), r, n);
		set_int(env, self, len, n);
	} else {
		jobject a = (*env)->GetObjectArrayElement(env, r, 0), b = (*env)->GetObjectArrayElement(env, r, 1);
		jint n = (*env)->GetArrayLength(env, a), n2 = (*env)->GetArrayLength(env, b);
		(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, c, "sendByteArrayResults", "([BI[BI)V"), a, n, b, n2);
		set_int(env, self, len, n);
		set_int(env, self, len2, n2);
	}
	return 0;
}
