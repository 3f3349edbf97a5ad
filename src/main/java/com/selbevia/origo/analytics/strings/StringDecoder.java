/*
 * Builds the static parsed value when the class loads. The static block resets state, nextState,
 * counter and offset, sets the key, and decodes a char sequence using the same header-and-position
 * scheme as CharDecoder.decodeLongString. It then interns the text and passes it to y_2.f.b. The
 * decoding loop shares ReflectionCache.methods entries with CharDecoder, so whichever class runs
 * first performs those lookups. A throwable anywhere in the block is rethrown unchecked, which
 * fails class initialization.
 */
package com.selbevia.origo.analytics.strings;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import reflection.ReflectionCache;
import http.y_2;

/**
 * Holds only static state, all of it set in the static initializer before parsed is assigned.
 */
public final class StringDecoder {

    /**
     * Set by initKey; it seeds prepare and is passed to each per-char call.
     */
    public static long key;
    /**
     * Delta table for decodeString, replaced with an empty array by initTable.
     */
    public static byte[] table = null;
    /**
     * state, nextState and counter are written modulo 128 in the static block, while offset is set
     * to 1 and only read after that.
     */
    public static int state;
    public static int nextState;
    public static int counter;
    public static int offset;

    /**
     * Assigned once, at the end of the static block, from y_2.f.b applied to the decoded text; the
     * annotation marks it as possibly null.
     */
    @Nullable
    public static final y_2 parsed;

    static {
        try {
            // initTable and initKey run before decoding, so table and key are set by the time the
            // loop and decodeString read them.
            initTable();
            StringDecoder.state = 0;
            StringDecoder.nextState = 1;
            StringDecoder.counter = 0;
            offset = 1;
            initKey();
            ViewConfiguration.getMaximumDrawingCacheSize();
            ViewConfiguration.getMinimumFlingVelocity();
            android.os.Process.getElapsedCpuTime();
            KeyEvent.getMaxKeyCode();
            View.getDefaultSize(0, 0);
            TextUtils.getOffsetAfter("", 0);
            TextUtils.indexOf("", "");
            Color.green(0);
            KeyEvent.getDeadChar(0, 0);
            TextUtils.getOffsetBefore("", 0);
            ViewConfiguration.getJumpTapTimeout();
            MotionEvent.axisFromString("");
            ViewConfiguration.getMaximumFlingVelocity();
            ExpandableListView.getPackedPositionChild(0L);
            TextUtils.indexOf("", "");
            KeyEvent.keyCodeFromString("");
            Color.red(0);
            TextUtils.indexOf("", '0', 0);
            ViewConfiguration.getMaximumDrawingCacheSize();
            ViewConfiguration.getMinimumFlingVelocity();
            KeyEvent.getMaxKeyCode();
            KeyEvent.getMaxKeyCode();
            ViewConfiguration.getDoubleTapTimeout();
            TextUtils.indexOf("", '0', 0);
            android.os.Process.myTid();
            TextUtils.indexOf("", '0', 0);
            AudioTrack.getMaxVolume();
            android.os.Process.myTid();
            ExpandableListView.getPackedPositionChild(0L);
            TextUtils.lastIndexOf("", '0');
            TypedValue.complexToFloat(0);
            ViewConfiguration.getGlobalActionKeyTimeout();
            ViewConfiguration.getScrollBarFadeDuration();
            TextUtils.getCapsMode("", 0, 0);
            ExpandableListView.getPackedPositionForGroup(0);
            android.os.Process.getElapsedCpuTime();
            ViewConfiguration.getScrollBarSize();
            AudioTrack.getMinVolume();
            View.resolveSizeAndState(0, 0, 0);
            MotionEvent.axisFromString("");
            TextUtils.indexOf("", '0', 0, 0);
            y_2.a_2 companion = y_2.f;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // One minus the sign of elapsedRealtime, so 0 once the clock is positive; passed to
            // prepare as its third argument.
            int length = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            int current = StringDecoder.state;
            // Starting from state 0, these steps set nextState to 63 and then 93, and then set
            // state to (93 + 87) % 128 = 52.
            int firstStep = current + 63;
            StringDecoder.nextState = firstStep % 128;
            int firstParity = firstStep % 2;
            int secondStep = current + 93;
            StringDecoder.nextState = secondStep % 128;
            int secondParity = secondStep % 2;
            char[] encoded = ""
                    .toCharArray();
            int thirdStep = StringDecoder.nextState + 87;
            StringDecoder.state = thirdStep % 128;
            int thirdParity = thirdStep % 2;
            com.decoder.runtime.StringDecoder cursor = new com.decoder.runtime.StringDecoder();
            // Same seed scheme as CharDecoder.decodeLongString, but using this class's key.
            char[] chars = com.decoder.runtime.StringDecoder.prepare(StringDecoder.key ^ 0x38869b755d6c1ba6L, encoded, length);
            // The first four chars are a header; decoding starts after them
            cursor.index = 4;
            while (true) {
                // For each char past the header: XOR it with header char index % 4, decode it
                // through the cached three-long method with its position and the key, write it
                // back, then advance the cursor through the cached two-argument method.
                int index = cursor.index;
                if (index < chars.length) {
                    int position = cursor.position = index - 4;
                    long mixed = chars[index] ^ chars[index % 4];
                    long positionValue = position;
                    long currentKey = StringDecoder.key;
                    HashMap methods;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = currentKey;
                        args[1] = positionValue;
                        args[0] = mixed;
                        methods = ReflectionCache.methods;
                        // This cache key, and 1149586404 below, are shared with
                        // CharDecoder.decodeLongString, so the entry may already have been filled
                        // there.
                        Object method = methods.get(-1895170189);
                        if (method == null) {
                            int classOffset = 1166 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int classLength = 17 - TextUtils.lastIndexOf("", '0');
                            Class type = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), classOffset, classLength);
                            byte base = (byte) 0;
                            byte step = (byte) base;
                            Object[] name = new Object[1];
                            decodeString(base, step, (byte) step, name);
                            String methodName = (String) name[0];
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            method = type.getMethod(methodName, parameterTypes);
                            methods.put(-1895170189, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // The cause is rethrown when present so that the target's own exception
                        // surfaces rather than the reflective wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    chars[index] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = methods.get(1149586404);
                        if (method == null) {
                            int classOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 835;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int classLength = 20 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            Class type = (Class) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("", '0') + 44774), classOffset, classLength);
                            byte base = (byte) 0;
                            byte step = (byte) (base + 1);
                            Object[] name = new Object[1];
                            decodeString(base, step, (byte) (step - 1), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            methods.put(1149586404, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Drops the four header chars.
                String decoded = new String(chars, 4, chars.length - 4);
                // Moves state to (nextState + 101) % 128; with nextState at 93 this gives 66.
                int fourthStep = StringDecoder.nextState + 101;
                StringDecoder.state = fourthStep % 128;
                int fourthParity = fourthStep % 2;
                // Interned so that equal text shares one String instance before it reaches
                // y_2.f.b.
                String interned = decoded.intern();
                parsed = companion.b(interned);
                // counter becomes (offset + 23) % 128, which is 24 with offset at 1.
                int fifthStep = offset + 23;
                StringDecoder.counter = fifthStep % 128;
                int fifthParity = fifthStep % 2;
                break;
            }
        } catch (Throwable undeclared) {
            // Rethrown unchecked, so any failure here fails class initialization and parsed is
            // never assigned.
            throw rethrow(undeclared);
        }
    }

    /**
     * Must run before the decoding loop reads key; the static block calls it right after the state
     * fields are reset.
     */
    public static void initKey() {
        key = -737942243356295476L;
    }

    public static void initTable() {
        StringDecoder.table = new byte[]{};
    }

    /**
     * Builds 1 - count * 2 bytes, so count must be 0 or less. When the table is set, the first
     * byte is step * 4 + 107, and each later byte subtracts table[index] as index climbs from 4 -
     * base * 2. With count 0 the length is 1 and the table is never read.
     */
    public static void decodeString(byte base, byte step, short count, Object[] out) {
        int index = 4 - base * 2;
        int length = 1 - count * 2;
        int value = step * 4 + 107;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        byte[] table = StringDecoder.table;
        // Without a table, the first byte becomes last minus the computed value, and index starts
        // one higher.
        if (table == null) {
            value = -value + last;
            index++;
            position = -1;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            value = -table[index] + value;
            index++;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the argument as it is; the return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
