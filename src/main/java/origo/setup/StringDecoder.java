/*
 * Builds Strings at run time from the static tables chars and keyBytes instead of holding them as
 * literals. decode copies a slice of chars and can pass characters through static methods that it
 * finds by reflection and caches in ReflectionCache.cache. It can then rotate, reverse and shift
 * that slice. buildString assembles names from keyBytes, and decode uses those names to find the
 * methods. The static initializer fills both tables before any call, and the constructor uses
 * decode to name its logger.
 */
package origo.setup;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoding.support.IndexHolder;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.service.ServiceLocator;
import logging.Logger2;
import logging.LoggerFactory;
import reflection.ReflectionCache;

/**
 * Utility class to decode the encoded strings.
 */
public final class StringDecoder {

    /**
     * This is the table that decode slices; when it is non-null, decode first maps every character
     * into a new buffer and leaves this array unchanged.
     */
    public static char[] chars;

    /**
     * buildString reads this table to step each name it builds, and decode passes its length as a
     * seed for one name.
     */
    public static byte[] keyBytes = null;

    public static int stateA;

    public static int stateB;

    public static int stateD;

    public static int stateC;

    public final Logger2 provider;

    /**
     * Set to false in the constructor; within this class it is read only by isReady.
     */
    public boolean ready;

    static {
        // initKeyBytes runs before initChars, and the class initializer finishes both before any
        // static method can be called.
        initKeyBytes();
        stateA = 0;
        stateB = 1;
        stateD = 0;
        stateC = 1;
        initChars();
        int i = stateC + 3;
        stateD = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Creates the logger under a decoded name.
     */
    public StringDecoder() {
        LoggerFactory loggerFactory = ServiceLocator.getService();
        int[] params = {};
        Object[] result = new Object[1];
        decode(false, "", params, result);
        // The decoded name is interned before the logger lookup, so equal names share one String
        // instance.
        this.provider = loggerFactory.getLogger(((String) result[0]).intern());
        this.ready = false;
    }

    /**
     * initialize the static char array {@link #chars}.
     */
    public static void initChars() {
        chars = new char[]{};
    }

    /**
     * Decodes a slice of {@link #chars} into a String.
     *
     * @param reverse if the value has to be reversed.
     * @param s       per-character mode flags, or null.
     * @param intArr  offset, length, shift and rotation of the slice.
     * @param out     receives the decoded String at index 0.
     */
    public static void decode(boolean reverse, String s, int[] intArr, Object[] out) {
        // Every Throwable, checked reflection exceptions included, ends in the outer catch and is
        // rethrown unchanged through rethrow, so callers get the original exception without a
        // throws clause.
        try {
            int i = stateB + 79;
            stateA = i % 128;
            int i2 = i % 2;
            // A null s skips the per-character pass; otherwise each byte of s, read as ISO-8859-1,
            // decides which of two reflected methods maps the slice character at the same index.
            byte[] hashBytes = s != null ? s.getBytes("ISO-8859-1") : null;
            IndexHolder holder = new IndexHolder();
            // intArr must hold at least four values: the offset and size of the slice, the amount
            // subtracted from each character, and the rotation amount.
            int offset = intArr[0];
            int size = intArr[1];
            int shift = intArr[2];
            int rotation = intArr[3];
            char[] charsCopy = chars;
            if (charsCopy != null) {
                int i3 = stateB + 51;
                stateA = i3 % 128;
                int i4 = i3 % 2;
                int length = charsCopy.length;
                char[] tmpBuf = new char[length];
                // every table character is mapped through a reflectively resolved method
                for (int i5 = 0; i5 < length; i5++) {
                    char c2 = charsCopy[i5];
                    char charValue;
                    try {
                        Object[] args = {(int) c2};
                        HashMap cache = ReflectionCache.cache;
                        // Each Method is looked up once under a fixed integer key and then reused;
                        // its class and name are only rebuilt on a cache miss.
                        Object method = cache.get(1383571807);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            int classOffset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 422;
                            int classLength = 19 - ExpandableListView.getPackedPositionGroup(0L);
                            Class target = (Class) ReflectionCache.loadClass((char) (59241 - Color.red(0)),
                                    classOffset, classLength);
                            byte zero = (byte) 0;
                            byte seed = zero;
                            Object[] name = new Object[1];
                            buildString(zero, seed, seed, name);
                            method = target.getMethod((String) name[0], int.class);
                            cache.put(1383571807, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps whatever the target throws in
                        // InvocationTargetException, so that cause is rethrown when it exists;
                        // otherwise the lookup or invoke failure itself is thrown.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    tmpBuf[i5] = charValue;
                }
                charsCopy = tmpBuf;
            }
            char[] resultBuf = new char[size];
            // Copies size characters starting at offset; if offset + size passes the table length,
            // System.arraycopy throws IndexOutOfBoundsException, which the outer catch rethrows.
            System.arraycopy(charsCopy, offset, resultBuf, 0, size);
            if (hashBytes != null) {
                char[] bytesBuf = new char[size];
                holder.index = 0;
                // previous carries the last produced character into the next mapping call, so each
                // output also depends on the one before it; the first call gets '\0'.
                char previous = '\0';
                // the resolved step method receives the index holder and moves it on
                while (holder.index < size) {
                    int tmp = holder.index;
                    // A byte value of 1 picks the first method and any other value picks the
                    // second; because hashBytes is indexed by holder.index, s must be at least as
                    // long as the slice.
                    if (hashBytes[tmp] == 1) {
                        char current = resultBuf[tmp];
                        char charValue;
                        try {
                            Object[] args = {(int) current, (int) previous};
                            HashMap cache = ReflectionCache.cache;
                            Object method = cache.get(140772692);
                            if (method == null) {
                                int classOffset = (android.os.Process.myPid() >> 22) + 104;
                                int classLength = 19 - TextUtils.indexOf("", "", 0, 0);
                                Class target = (Class) ReflectionCache.loadClass(
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8), classOffset, classLength);
                                byte zero = (byte) 0;
                                // Here the length of the key table, cast to byte, is passed as
                                // buildString's seed argument.
                                byte keyLength = (byte) keyBytes.length;
                                Object[] name = new Object[1];
                                buildString(zero, zero, keyLength, name);
                                method = target.getMethod((String) name[0], int.class, int.class);
                                cache.put(140772692, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        bytesBuf[tmp] = charValue;
                    } else {
                        char current = resultBuf[tmp];
                        char charValue;
                        try {
                            Object[] args = {(int) current, (int) previous};
                            HashMap cache = ReflectionCache.cache;
                            Object method = cache.get(-1188699739);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                int classOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 211;
                                int classLength = (android.os.Process.myPid() >> 22) + 25;
                                Class target = (Class) ReflectionCache.loadClass((char) (39764
                                        - (ViewConfiguration.getFadingEdgeLength() >> 16)), classOffset, classLength);
                                byte zero = (byte) 0;
                                byte seed = zero;
                                Object[] name = new Object[1];
                                buildString(zero, seed, (byte) (seed | 6), name);
                                method = target.getMethod((String) name[0], int.class, int.class);
                                cache.put(-1188699739, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        bytesBuf[tmp] = charValue;
                    }
                    // previous is read before the step call moves holder.index, so it holds the
                    // character just produced.
                    previous = bytesBuf[holder.index];
                    try {
                        Object[] args = {holder, holder};
                        HashMap cache = ReflectionCache.cache;
                        Object method = cache.get(33837334);
                        if (method == null) {
                            int classOffset = 159 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int classLength = 27 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            Class target = (Class) ReflectionCache.loadClass(
                                    (char) (ViewConfiguration.getWindowTouchSlop() >> 8), classOffset, classLength);
                            byte zero = (byte) 0;
                            byte seed = zero;
                            Object[] name = new Object[1];
                            buildString(zero, seed, (byte) (seed + 5), name);
                            method = target.getMethod((String) name[0], Object.class, Object.class);
                            cache.put(33837334, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // From here on, the mapped characters replace the raw slice.
                resultBuf = bytesBuf;
            }
            // A rotation of zero or less leaves the order unchanged.
            if (rotation > 0) {
                int i6 = stateB + 105;
                stateA = i6 % 128;
                if (i6 % 2 != 0) {
                    char[] cpyBuf = new char[size];
                    System.arraycopy(resultBuf, 0, cpyBuf, 1, size);
                    System.arraycopy(cpyBuf, 1, resultBuf, size / rotation, rotation);
                    System.arraycopy(cpyBuf, rotation, resultBuf, 0, size * rotation);
                } else {
                    char[] cpyBuf = new char[size];
                    com.google.gson.internal.bind.c_2.f(resultBuf, 0, cpyBuf, 0, size, size, rotation, cpyBuf, 0,
                            resultBuf, rotation, cpyBuf, rotation, resultBuf, 0);
                }
            }
            if (reverse) {
                int i7 = stateA + 101;
                stateB = i7 % 128;
                char[] revBuf;
                int rev;
                if (i7 % 2 == 0) {
                    revBuf = new char[size];
                    rev = 1;
                } else {
                    revBuf = new char[size];
                    rev = 0;
                }
                while (true) {
                    // holder.index follows the loop counter and is left equal to size when the
                    // loop ends.
                    holder.index = rev;
                    if (rev >= size) {
                        break;
                    }
                    int i8 = stateB + 83;
                    stateA = i8 % 128;
                    int i9 = i8 % 2;
                    // Each step copies from the mirrored position; with size 4, index 1 takes
                    // resultBuf[2] and index 3 takes resultBuf[0].
                    revBuf[rev] = resultBuf[size - rev - 1];
                    rev++;
                }
                int i10 = stateA + 11;
                stateB = i10 % 128;
                int i11 = i10 % 2;
                resultBuf = revBuf;
            }
            // Subtracts intArr[2], the same value as shift, from every character; with a shift of
            // 3, 'd' becomes 'a'. A shift of zero or less skips this step.
            if (shift > 0) {
                int j = 0;
                while (true) {
                    holder.index = j;
                    if (j >= size) {
                        break;
                    }
                    resultBuf[j] -= intArr[2];
                    j++;
                }
            }
            // The result is passed back through out[0], since the method returns void.
            out[0] = new String(resultBuf);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds a String from {@link #keyBytes}, starting at a seed value and adding key bytes as it goes.
     */
    public static void buildString(int offset, short length, short seed, Object[] out) {
        // Writes length * 3 + 1 bytes. The first byte is seed + 98, and each later byte adds the
        // next key byte, starting at keyBytes[4 - 2 * offset]. With length 1 there are four bytes:
        // seed + 98, then that value plus keyBytes[4 - 2 * offset], and so on. The running int is
        // cast to byte at each write, so it wraps modulo 256. With length 0 only one byte is
        // written and no key byte is read.
        int keyIndex = 3 - offset * 2;
        int size = length * 3 + 1;
        int value = seed + 98;
        byte[] keyBytesArray = new byte[size];
        int last = size - 1;
        byte[] key = keyBytes;
        int l;
        if (key == null) {
            l = 0;
            value = keyIndex + value;
        } else {
            l = 0;
        }
        while (true) {
            keyBytesArray[l] = (byte) value;
            int next = l + 1;
            if (l == last) {
                // This String constructor takes a high byte of 0, so each stored byte becomes a
                // char in the range 0 to 255.
                out[0] = new String(keyBytesArray, 0);
                return;
            }
            keyIndex++;
            byte keyByte = key[keyIndex];
            l = next;
            value = keyByte + value;
        }
    }

    /**
     * initialize the static byte array {@link #keyBytes}.
     */
    public static void initKeyBytes() {
        keyBytes = new byte[]{};
    }

    /**
     * Returns the isReady bit.
     *
     * @return true if ready, false otherwise.
     */
    public final boolean isReady() {
        int i = stateD + 23;
        int i2 = stateC = i % 128;
        int i3 = i % 2;
        // Returns the ready flag that the constructor set.
        boolean z = this.ready;
        int i4 = i2 + 37;
        stateD = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return z;
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape without being declared, and the
     * same object is thrown as it is. The RuntimeException return type lets callers write throw
     * rethrow(t) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
