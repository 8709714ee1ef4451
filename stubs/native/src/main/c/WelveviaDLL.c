/*
 * Stand-in for the Windows library WelveviaDLL.dll (JNI side of com.welvevia.util.pc.WelveviaDLL),
 * built with gcc and zlib for Linux.
 *
 * Compressed format (compress/decompress here, and every other stand-in that exchanges such data):
 *   bytes 0..3  uncompressed length, unsigned 32-bit big-endian
 *   bytes 4..   one zlib stream (RFC 1950, as zlib's compress2/uncompress produce and read)
 * The length travels in the data because callers pass the compressed length as ucSize; decompress
 * ignores ucSize and reads the header. The nativeLibsOnly flags change nothing here.
 */
#include <jni.h>
#include <stdlib.h>
#include <sys/stat.h>
#include <zlib.h>

JNIEXPORT jstring JNICALL Java_com_welvevia_util_pc_WelveviaDLL_welcomeMessage(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "WelveviaDLL stand-in for Linux (zlib " ZLIB_VERSION ")");
}

JNIEXPORT jlong JNICALL Java_com_welvevia_util_pc_WelveviaDLL_fileLastModified(JNIEnv *env, jclass c,
        jstring name, jboolean nativeLibsOnly) {
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    struct stat st;
    int rc = stat(path, &st);
    (*env)->ReleaseStringUTFChars(env, name, path);
    return rc == 0 ? (jlong) st.st_mtime : 0;   /* seconds; the callers multiply by 1000 */
}

JNIEXPORT jbyteArray JNICALL Java_com_welvevia_util_pc_WelveviaDLL_compress(JNIEnv *env, jclass c,
        jbyteArray in, jboolean nativeLibsOnly) {
    jsize n = (*env)->GetArrayLength(env, in);
    uLongf outLen = compressBound(n);
    unsigned char *out = malloc(outLen + 4);
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    int rc = compress2(out + 4, &outLen, (Bytef *) src, n, Z_DEFAULT_COMPRESSION);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    jbyteArray res = NULL;
    if (rc != Z_OK) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), zError(rc));
    } else if ((res = (*env)->NewByteArray(env, outLen + 4)) != NULL) {
        out[0] = n >> 24; out[1] = n >> 16; out[2] = n >> 8; out[3] = n;
        (*env)->SetByteArrayRegion(env, res, 0, outLen + 4, (jbyte *) out);
    }
    free(out);
    return res;
}

JNIEXPORT jbyteArray JNICALL Java_com_welvevia_util_pc_WelveviaDLL_decompress(JNIEnv *env, jclass c,
        jbyteArray in, jint ucSize, jboolean nativeLibsOnly) {
    jsize n = (*env)->GetArrayLength(env, in);
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    unsigned char *h = (unsigned char *) src;
    uLongf len = n < 4 ? 0 : (uLongf) h[0] << 24 | h[1] << 16 | h[2] << 8 | h[3], outLen = len;
    unsigned char *out = malloc(len ? len : 1);
    int rc = n < 4 || len > 0x7fffffff || !out ? Z_DATA_ERROR : uncompress(out, &outLen, h + 4, n - 4);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    jbyteArray res = NULL;
    if (rc != Z_OK || outLen != len) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"),
                         rc != Z_OK ? zError(rc) : "length header does not match the data");
    } else if ((res = (*env)->NewByteArray(env, len)) != NULL) {
        (*env)->SetByteArrayRegion(env, res, 0, len, (jbyte *) out);
    }
    free(out);
    return res;
}
