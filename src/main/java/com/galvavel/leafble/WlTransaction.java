/*
 * Wraps native methods from a library that is loaded when the class initializes. readNextMessage
 * asks the native layer to fill a 420-byte buffer and turns the count it returns into a status and
 * a byte array: -1 becomes FAILED, 0 becomes COMPLETE, and any other count n gives OK with the
 * first n bytes.
 */
package com.galvavel.leafble;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class WlTransaction {
    public static final WlTransaction instance = new WlTransaction();

    static {
        // The library must load before any native method here is called, and a load failure stops
        // the class from initializing.
        System.loadLibrary("leaflib");
    }

    @NotNull
    public final Pair<WlStatus, byte[]> readNextMessage() {
        // The copy loop reads result[0..n-1], so the count returned must not exceed 420.
        byte[] result = new byte[420];
        int n = this.centralNextMessage(result);
        Pair<WlStatus, byte[]> pair;

        if (n != -1) {
            if (n != 0) {
                // copy only the bytes the native layer wrote
                byte[] message = new byte[n];
                // For n = 12 the message is a new 12-byte array holding result[0..11], and the
                // rest of the buffer is dropped.
                for (int index = 0; index < n; index++) {
                    message[index] = result[index];
                }
                pair = new Pair<>(WlStatus.OK, message);
            } else {
                // no more messages
                pair = new Pair<>(WlStatus.COMPLETE, new byte[0]);
            }
        } else {
            pair = new Pair<>(WlStatus.FAILED, new byte[0]);
        }

        return pair;
    }

    public final native int centralHandleMessage(@NotNull byte[] message, int length);

    public final native int centralNextMessage(@NotNull byte[] buffer);

    public final native int getState();

    public final native int nfcSlaveTranseive(@NotNull byte[] data1, @NotNull byte[] data2, int index);

    public final native void startTransaction(boolean flag, @NotNull byte[] data, int dataLength,
            @NotNull byte[] firstExtra, @NotNull byte[] secondExtra, int value);
}
