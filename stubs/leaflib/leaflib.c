/*
 * Stand-in for the native leaf library ("leaflib") that com.galvavel.leafble.WlTransaction loads:
 * the vendor's credential protocol is not available, so this plain replacement lets the app's
 * own NFC (HCE) and BLE services run a transaction. It holds the credential that startTransaction
 * hands in and delivers it to the reader:
 *  - NFC (the phone is the card): a SELECT (INS 0xA4) is answered 90 00, the next command with the
 *    credential payload followed by 90 00; the command after that ends the transaction (0).
 *  - BLE (the phone is the central): the first message is the device id; the reader's reply
 *    authenticates (state 1), the next message is the credential payload; the reader's
 *    acknowledgement completes the transaction (state 3) and no message follows (0).
 * A call without a transaction, or a message out of turn, fails (-1).
 * Built by the pom (gcc, JNI) into target/native, which the tests put on java.library.path.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jbyte *payload, *deviceId;
static jsize payloadLength, deviceIdLength;
static int active, step, state;

static jbyte *copyOf(JNIEnv *env, jbyteArray array, jsize length, jsize *copied) {
    jsize size = (*env)->GetArrayLength(env, array);
    if (length > size) length = size;
    jbyte *bytes = malloc(length > 0 ? length : 1);
    (*env)->GetByteArrayRegion(env, array, 0, length, bytes);
    *copied = length;
    return bytes;
}

static jint put(JNIEnv *env, jbyteArray out, const jbyte *bytes, jsize length, int statusWord) {
    jsize room = (*env)->GetArrayLength(env, out);
    jsize total = length + (statusWord ? 2 : 0);
    if (total > room) return -1;
    (*env)->SetByteArrayRegion(env, out, 0, length, bytes);
    if (statusWord) {
        const jbyte ok[2] = {(jbyte) 0x90, 0x00};
        (*env)->SetByteArrayRegion(env, out, length, 2, ok);
    }
    return total;
}

JNIEXPORT void JNICALL Java_com_galvavel_leafble_WlTransaction_startTransaction(JNIEnv *env, jobject self,
        jboolean nfc, jbyteArray data, jint dataLength, jbyteArray kmd, jbyteArray uid, jint keyset) {
    free(payload);
    free(deviceId);
    payload = copyOf(env, data, dataLength, &payloadLength);
    deviceId = copyOf(env, uid, (*env)->GetArrayLength(env, uid), &deviceIdLength);
    active = 1;
    step = 0;
    state = 0;
}

JNIEXPORT jint JNICALL Java_com_galvavel_leafble_WlTransaction_nfcSlaveTranseive(JNIEnv *env, jobject self,
        jbyteArray out, jbyteArray command, jint length) {
    if (!active) return -1;
    jbyte header[2] = {0, 0};
    if (length >= 2) (*env)->GetByteArrayRegion(env, command, 0, 2, header);
    if ((unsigned char) header[1] == 0xA4) return put(env, out, NULL, 0, 1);
    if (step == 0) {
        step = 1;
        state = 3;
        return put(env, out, payload, payloadLength, 1);
    }
    active = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_galvavel_leafble_WlTransaction_centralNextMessage(JNIEnv *env, jobject self,
        jbyteArray out) {
    if (!active) return -1;
    if (step == 0) {
        step = 1;
        return put(env, out, deviceId, deviceIdLength, 0);
    }
    if (step == 2) {
        step = 3;
        return put(env, out, payload, payloadLength, 0);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_galvavel_leafble_WlTransaction_centralHandleMessage(JNIEnv *env, jobject self,
        jbyteArray message, jint length) {
    if (!active || length <= 0) return -1;
    if (step == 1) {
        step = 2;
        state = 1;
        return 0;
    }
    if (step == 3) {
        step = 4;
        state = 3;
        return 0;
    }
    return -1;
}

JNIEXPORT jint JNICALL Java_com_galvavel_leafble_WlTransaction_getState(JNIEnv *env, jobject self) {
    return state;
}
