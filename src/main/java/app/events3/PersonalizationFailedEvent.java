/*
 * Builds the PERSONALIZATION_FAILED statistics event, whose payload is three key/value entries: a
 * hex digest of the user key id, the error code name and the exception's stack trace. The entry
 * keys, and the single name returned by a(), are decoded at run time by decryptString.
 * decryptString runs 16 mixing rounds over each pair of chars and calls its round function and its
 * index step through methods looked up by reflection and kept in ReflectionCache.methodCache. The
 * names of those methods come from buildPlainString, which reads cipherBytes. The static
 * initializer fills cipherBytes and the four key chars, so it must run before any decode.
 */
package app.events3;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.codec.state.CharDecodeState;

import app.lifecycle2.DigestHelper;
import reflection.ReflectionCache;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PersonalizationFailedEvent extends com.selbevia.origo.statistics.c_2 {
    /**
     * Byte deltas read by buildPlainString; set to an empty array by initCipherBytes.
     */
    public static byte[] cipherBytes = null;
    /**
     * Only its lowest bit is read in this class, as the value seed of the name built for the
     * index-step lookup; 87 & 1 gives 1.
     */
    public static int cipherOffset = 0;
    /**
     * cipherKeyG and cipherKeyH feed the half of each round that updates block[1]; cipherKeyE and
     * cipherKeyF feed the half that updates block[0].
     */
    public static char cipherKeyG = 0;
    public static char cipherKeyF = 0;
    public static char cipherKeyE = 0;
    public static char cipherKeyH = 0;

    static {
        // Runs before the constructor or any static call, so decryptString and buildPlainString
        // see the keys and bytes set here.
        initCipherBytes();
        initCharKeys();
        Color.rgb(0, 0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        ExpandableListView.getPackedPositionType(0L);
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
    }

    /**
     * e must be non-null, because buildEntries calls e.getErrorCode() and e.getStackTrace().
     */
    public PersonalizationFailedEvent(String userKeyId, MobileKeysException e) {
        super(com.selbevia.origo.statistics.StatisticsEvent.EventType.PERSONALIZATION_FAILED, buildEntries(userKeyId, e));
    }

    /**
     * Fills a fixed three-slot array; each slot pairs a run-time decoded key with one value taken
     * from the arguments.
     */
    private static Map.Entry[] buildEntries(String userKeyId, MobileKeysException e) {
        Map.Entry[] entries = new Map.Entry[3];
        // Length of the first decoded key: 17 minus what getGidForName returns for an empty name.
        int length1 = 17 - android.os.Process.getGidForName("");
        Object[] result1 = new Object[1];
        decryptString("", length1, result1);
        // intern() returns the pooled copy, so equal keys from repeated events share one String
        // instance.
        String string1 = ((String) result1[0]).intern();
        // Only the hex digest of userKeyId goes into the event, never the raw id.
        String strDigestHex = DigestHelper.digestHex(userKeyId);
        entries[0] = new AbstractMap.SimpleEntry<>(string1, strDigestHex);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // The sign of the packed child position, -1, 0 or 1, is subtracted from 5 to give the
        // second key length.
        int length2 = 5 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        Object[] result2 = new Object[1];
        decryptString("", length2, result2);
        String string2 = ((String) result2[0]).intern();
        // Stores the constant's name() text rather than the enum itself, so this value is a plain
        // String like the other two.
        String string3 = e.getErrorCode().name();
        entries[1] = new AbstractMap.SimpleEntry<>(string2, string3);
        // Color.red(0) is 0, so the third key is the first 7 decoded chars.
        int length3 = Color.red(0) + 7;
        Object[] result3 = new Object[1];
        decryptString("", length3, result3);
        String string4 = ((String) result3[0]).intern();
        // Arrays.toString joins the StackTraceElement texts as "[a, b, ...]", giving one String
        // for the whole trace.
        String strArrayToString = Arrays.toString(e.getStackTrace());
        entries[2] = new AbstractMap.SimpleEntry<>(string4, strArrayToString);
        return entries;
    }

    /**
     * Leaves cipherBytes empty; each call in this class passes buildPlainString a length seed of
     * 0, giving size 1, so no byte of it is read.
     */
    public static void initCipherBytes() {
        byte[] bArr = new byte[0];
        cipherBytes = bArr;
        cipherOffset = 87;
    }

    /**
     * cipherKeyG and cipherKeyE are XORed with a 64-bit constant and cut to 16 bits inside the
     * rounds; cipherKeyH and cipherKeyF go to the reflected round function unchanged.
     */
    public static void initCharKeys() {
        cipherKeyG = (char) 60067;
        cipherKeyF = (char) 27122;
        cipherKeyE = (char) 34149;
        cipherKeyH = (char) 9205;
    }

    /**
     * Reports one entry: a decoded 28-char name (Color.blue(0) is 0) mapped to the value 1, in an
     * immutable singleton map.
     */
    @Override
    public final Map<String, Number> a() {
        int length = Color.blue(0) + 28;
        Object[] objArr = new Object[1];
        decryptString("", length, objArr);
        return Collections.singletonMap(((String) objArr[0]).intern(), 1);
    }

    // Decodes str in blocks of two chars, 16 rounds per block, with the round function
    // looked up by reflection; the first length chars are stored in result[0].
    public static void decryptString(String str, int length, Object[] result) {
        try {
            // str is read as pairs of chars, so an odd length would make input[index + 1] run past
            // the end.
            char[] input = str.toCharArray();
            CharDecodeState state = new CharDecodeState();
            char[] output = new char[input.length];
            // index is the only field of the state used here; the reflected step after each block
            // is what moves it, and the loop has no other way to end.
            state.index = 0;
            char[] block = new char[2];
            while (state.index < input.length) {
                int index = state.index;
                block[0] = input[index];
                block[1] = input[index + 1];
                // Round constant: starts at 58224 and drops by 40503 after each round, e.g. 58224,
                // 17721, -22782; it is an int, so it goes negative.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Parsed as (left + sum) ^ ((left << 4) + k), where k is the low 16 bits of
                    // cipherKeyG XOR the 64-bit constant.
                    int mixedLeft = left + sum ^ (left << 4) + (char) (int) (cipherKeyG ^ 0x2c78b07c27c0edfaL);
                    int shiftedLeft = left >>> 5;
                    char keyH = cipherKeyH;
                    HashMap cache;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        // Arguments in the order (old right, mixedLeft, shiftedLeft, keyH) match
                        // the four int parameters of the looked-up method, whose Character result
                        // becomes the new right half.
                        args[3] = (int) keyH;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        // The Method is cached under a fixed int key, so findClass and getMethod
                        // run only on first use; both halves of the round share key 759755869 and
                        // so the same method.
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(759755869);
                        if (method == null) {
                            int classOffset = 873 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            int classLength = 18 - MotionEvent.axisFromString("");
                            Class owner = (Class) ReflectionCache.findClass(
                                    (char) (ViewConfiguration.getJumpTapTimeout() >> 16), classOffset, classLength);
                            byte nameArg0 = (byte) 0;
                            byte nameArg1 = nameArg0;
                            Object[] nameResult = new Object[1];
                            // With all seeds 0, buildPlainString makes a one-byte name with value
                            // 67 and reads nothing from cipherBytes.
                            buildPlainString(nameArg0, nameArg1, nameArg1, nameResult);
                            String methodName = (String) nameResult[0];
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = owner.getMethod(methodName, parameterTypes);
                            cache.put(759755869, method);
                        }
                        // The method is static (null receiver); its boxed Character is unboxed
                        // into the new half.
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Reflection wraps the round function's own exception in an
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // error instead of the wrapper.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    block[1] = newRight;
                    char currentLeft = block[0];
                    // Same mixing as the first half, applied to the new right half with
                    // cipherKeyE; the result updates the left half through the same cached method
                    // with keyF.
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (cipherKeyE ^ 0x2c78b07c27c0edfaL);
                    int shiftedRight = newRight >>> 5;
                    char keyF = cipherKeyF;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyF;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) currentLeft;
                        // Reuses the cache map fetched in the first half; this normally hits,
                        // since the first half has just stored the method under the same key.
                        Object method = cache.get(759755869);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int classOffset = 874 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            int classLength = 19 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                            Class owner = (Class) ReflectionCache.findClass(
                                    (char) (MotionEvent.axisFromString("") + 1), classOffset, classLength);
                            byte nameArg0 = (byte) 0;
                            byte nameArg1 = nameArg0;
                            Object[] nameResult = new Object[1];
                            buildPlainString(nameArg0, nameArg1, nameArg1, nameResult);
                            String methodName = (String) nameResult[0];
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = owner.getMethod(methodName, parameterTypes);
                            cache.put(759755869, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    block[0] = newLeft;
                    sum -= 40503;
                }
                // Writes the mixed pair back at the positions it was read from, so output stays
                // aligned with input.
                int position = state.index;
                output[position] = block[0];
                output[position + 1] = block[1];
                // Advances the decode state to the next block.
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    HashMap cache = ReflectionCache.methodCache;
                    Object method = cache.get(-470179232);
                    if (method == null) {
                        int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1166;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        int classLength = 18 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class owner = (Class) ReflectionCache.findClass((char) ((zoomControlsTimeout < 0L ? -1
                                : zoomControlsTimeout == 0L ? 0 : 1) - 1), classOffset, classLength);
                        // cipherOffset is 87, so nameArg0 is 1 and nameArg1 is 0, and
                        // buildPlainString returns a one-byte name with value 122 (1 * 55 + 67).
                        byte nameArg0 = (byte) (cipherOffset & 1);
                        byte nameArg1 = (byte) (nameArg0 - 1);
                        Object[] nameResult = new Object[1];
                        buildPlainString(nameArg0, nameArg1, nameArg1, nameResult);
                        method = owner.getMethod((String) nameResult[0], Object.class, Object.class);
                        cache.put(-470179232, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // Keeps only the first length chars; length must lie between 0 and the number of
            // decoded chars, or the String constructor throws.
            result[0] = new String(output, 0, length);
        } catch (Throwable t) {
            // Rethrows any failure, checked or not, without wrapping, so callers see the original
            // exception type.
            throw sneakyThrow(t);
        }
    }

    // Builds a string from a running byte sum over cipherBytes.
    public static void buildPlainString(int valueSeed, int indexSeed, int lengthSeed, Object[] result) {
        // Traced for seeds (0, 0, 0): index 4, value 67, size 1, last 0; the loop stores 67 and
        // returns before reading source.
        int index = 4 - indexSeed * 2;
        int value = valueSeed * 55 + 67;
        int size = 1 - lengthSeed * 2;
        byte[] bytes = new byte[size];
        int last = size - 1;
        byte[] source = cipherBytes;
        int position;
        // The null branch adds last to the first value and starts one index later; position starts
        // at 0 either way.
        if (source == null) {
            value += last;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // Each later byte is the previous value plus the next source delta, so the bytes form
            // a running sum that starts from value.
            bytes[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor sets each char's high byte to 0 and its low byte to the
                // stored byte, so each byte maps to one char.
                result[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[index];
            position++;
            value += delta;
            index++;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
