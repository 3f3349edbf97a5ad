/*
 * Stores app values in one private SharedPreferences file whose name and keys are decoded at
 * runtime by decodeUnicode. getPrefs opens the file; readString, addDigestToSet, storeDigest and
 * getOrCreateId each decode their key and then read or write it, and the two digest writers pass
 * the value through DigestHelper.digest first. readSecureValue reads from SecurePrefs instead.
 * decodeUnicode runs each pair of chars through 16 rounds keyed by keyA to keyD and calls round
 * helpers found by reflection, whose names setError builds. The static block sets rawTable and the
 * keys before any decode, and every call steps the shared seed counters.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.d.c.CharDecodeState;
import com.selbevia.origo.api.sds.internal.SecurePrefs;
import app.lifecycle2.DigestHelper;
import u8.ReflectionCache;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PrefsHelper {
    /**
     * Four 16-bit round keys: keyC and keyD feed the first half-round of decodeUnicode, and keyA
     * and keyB feed the second; initKeys sets them once from the static block.
     */
    public static char keyA;
    public static char keyB;
    public static char keyC;
    public static char keyD;
    /**
     * Deltas that setError reads after its first byte; keepAlive replaces the null default in the
     * static block, and a null table would instead shift setError's start index and value.
     */
    public static byte[] rawTable = null;
    /**
     * Counters kept in 0..127. decodeUnicode steps seedA and seedB, and the public methods step
     * seedC and seedD. Each step adds a constant and takes the remainder mod 128, and the parity
     * of the sum before the remainder picks which branch a method takes.
     */
    public static int seedA;
    public static int seedB;
    public static int seedC;
    public static int seedD;

    static {
        // keepAlive runs first so rawTable is set before initKeys; the JVM finishes this block
        // before any static method of the class runs. The clock, tap-timeout and meta-mask results
        // are discarded.
        keepAlive();
        seedA = 0;
        seedB = 1;
        seedC = 0;
        seedD = 1;
        initKeys();
        SystemClock.elapsedRealtime();
        ViewConfiguration.getJumpTapTimeout();
        KeyEvent.getModifierMetaStateMask();
        int next = seedD + 41;
        seedC = next % 128;
        int parity = next % 2;
    }

    /**
     * Returns the string stored under a decoded key, or null when nothing is stored there; the
     * parity of seedC + 1 picks one of two ways to compute the key length.
     */
    public static String readString(Context context) {
        int next = seedC + 1;
        seedD = next % 128;
        int branch = next % 2 == 0 ? 74 : 47;
        SharedPreferences preferences = getPrefs(context);
        Object key;
        if (branch != 74) {
            // Zero quarter-seconds convert to 0.0 degrees, so the sign term is 0 and the key
            // length is 16.
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 16;
            Object[] out = new Object[1];
            decodeUnicode("", length,
                    out);
            key = out[0];
        } else {
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
            int length = 15 >> (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1);
            Object[] out = new Object[1];
            decodeUnicode("", length,
                    out);
            key = out[0];
        }
        return preferences.getString(((String) key).intern(), null);
    }

    /**
     * Adds the digest of value to the string set stored under a decoded key, creating the set on
     * first use. Adding a digest that is already present leaves the set unchanged, but the set is
     * still written back.
     */
    public static void addDigestToSet(Context context, String value) {
        String digest = DigestHelper.digest(value);
        SharedPreferences preferences = getPrefs(context);
        // For any scroll delay below 65536 ms the shift yields 0, so the length is 16.
        int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 16;
        Object[] out = new Object[1];
        decodeUnicode("", length, out);
        Set<String> stringSet = preferences.getStringSet(((String) out[0]).intern(), new HashSet<>());
        // The set returned by getStringSet must not be modified, so the digest goes into a copy
        // that is then written back.
        HashSet<String> set = new HashSet<>(stringSet);
        set.add(digest);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // normalizeMetaState(0) returns 0, so the write key also has length 16, matching the read.
        int keyLength = KeyEvent.normalizeMetaState(0) + 16;
        Object[] keyOut = new Object[1];
        decodeUnicode("", keyLength, keyOut);
        // apply writes to disk asynchronously, but later reads in this process see the change at
        // once.
        editor.putStringSet(((String) keyOut[0]).intern(), set).apply();
        int next = seedC + 111;
        seedD = next % 128;
        int parity = next % 2;
    }

    public static void initKeys() {
        keyC = '\u631f';
        keyB = '\u6512';
        keyA = '\uf8ab';
        keyD = '\ud21d';
    }

    /**
     * Overwrites the entry under a decoded key with the digest of value; the parity of seedC + 95
     * picks how the key length is computed.
     */
    public static void storeDigest(Context context, String value) {
        int next = seedC + 95;
        seedD = next % 128;
        int branch = next % 2 == 0 ? 0 : 1;
        SharedPreferences.Editor editor = getPrefs(context).edit();
        Object key;
        if (branch != 0) {
            // Thread id 0 means the calling thread. Its priority lies in -20..19, so adding 20
            // gives 0..39, the shift by 6 yields 0, and the length is 16.
            int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 16;
            Object[] out = new Object[1];
            decodeUnicode("", length,
                    out);
            key = out[0];
        } else {
            int length = (android.os.Process.getThreadPriority(1) + 15 + 50) * 37;
            Object[] out = new Object[1];
            decodeUnicode("", length,
                    out);
            key = out[0];
        }
        editor.putString(((String) key).intern(), DigestHelper.digest(value)).apply();
        int after = seedC + 27;
        seedD = after % 128;
        int parity = after % 2;
    }

    /**
     * Returns the stored id. On the first call it instead generates a random UUID string, stores
     * it under a decoded key and returns it, so later calls give the same id until the entry is
     * cleared.
     */
    public static String getOrCreateId(Context context) {
        SharedPreferences preferences = getPrefs(context);
        // getDeadChar(0, 0) returns 0, so the lookup key length is 16.
        int length = KeyEvent.getDeadChar(0, 0) + 16;
        Object[] out = new Object[1];
        decodeUnicode("", length, out);
        String id = preferences.getString(((String) out[0]).intern(), null);
        if (id == null) {
            int next = seedC + 31;
            seedD = next % 128;
            SharedPreferences.Editor editor;
            Object key;
            if ((next % 2 == 0 ? 36 : 45) != 36) {
                id = UUID.randomUUID().toString();
                editor = preferences.edit();
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int keyLength = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 16;
                Object[] keyOut = new Object[1];
                decodeUnicode("",
                        keyLength, keyOut);
                key = keyOut[0];
            } else {
                id = UUID.randomUUID().toString();
                editor = preferences.edit();
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
                int keyLength = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) * 119;
                Object[] keyOut = new Object[1];
                decodeUnicode("",
                        keyLength, keyOut);
                key = keyOut[0];
            }
            // apply updates the in-memory preferences at once, so a second call in this process
            // already finds the new id before the disk write ends.
            editor.putString(((String) key).intern(), id).apply();
            int after = seedD + 81;
            seedC = after % 128;
            int parity = after % 2;
        }
        int done = seedC + 101;
        seedD = done % 128;
        int parity = done % 2;
        return id;
    }

    /**
     * Opens the preferences file with mode 0, which is MODE_PRIVATE, under a name decoded at
     * runtime; readString, addDigestToSet, storeDigest and getOrCreateId all open it through here.
     */
    public static SharedPreferences getPrefs(Context context) {
        int next = seedD + 95;
        seedC = next % 128;
        int parity = next % 2;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // With a positive zoom-controls timeout the sign term is 1, so the name length is 8 - 1 =
        // 7.
        int length = 8 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] out = new Object[1];
        decodeUnicode("", length, out);
        SharedPreferences sharedPreferences = context.getSharedPreferences(((String) out[0]).intern(), 0);
        int after = seedC + 39;
        seedD = after % 128;
        int afterParity = after % 2;
        return sharedPreferences;
    }

    /**
     * Reads from SecurePrefs rather than the file from getPrefs, under a decoded key, with an
     * empty default when the entry is absent; the parity of seedC + 63 picks the key-length
     * formula.
     */
    public static String readSecureValue() {
        int next = seedC + 63;
        seedD = next % 128;
        Object key;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            int length = 16 - TextUtils.indexOf("", "");
            Object[] out = new Object[1];
            decodeUnicode("", length,
                    out);
            key = out[0];
        } else {
            int length = 24 >> TextUtils.indexOf("", "");
            Object[] out = new Object[1];
            decodeUnicode("", length,
                    out);
            key = out[0];
        }
        return SecurePrefs.getString(((String) key).intern(), "");
    }

    // Decodes the string two chars at a time in 16 rounds; the round functions are looked up reflectively and cached.
    public static void decodeUnicode(String encoded, int length, Object[] out) {
        // Any throwable, checked or not, leaves through rethrow unchanged, so the method needs no
        // throws clause.
        try {
            int next = seedA + 39;
            seedB = next % 128;
            if (next % 2 == 0) {
                encoded.toCharArray();
                throw null;
            }
            // Each step reads a second char right after the first, so the source must have an even
            // length. length may not exceed the source length, or building the result throws.
            char[] source = encoded.toCharArray();
            CharDecodeState state = new CharDecodeState();
            char[] decoded = new char[source.length];
            state.index = 0;
            char[] pair = new char[2];
            while (true) {
                int index = state.index;
                // The loop ends only when state.index reaches the source length. Nothing here
                // advances the index, so progress rests on the two-argument helper called after
                // each pair.
                if ((index < source.length ? 0 : 1) != 0) {
                    out[0] = new String(decoded, 0, length);
                    return;
                }
                pair[0] = source[index];
                index++;
                pair[1] = source[index];
                // sum starts at 58224 and drops by 40503 each round, so each of the 16 rounds
                // mixes in a different value.
                int sum = 58224;
                int round = 0;
                while (true) {
                    if ((round < 16 ? 53 : 27) != 53) {
                        int position = state.index;
                        decoded[position] = pair[0];
                        decoded[position + 1] = pair[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            HashMap cache = ReflectionCache.cache;
                            // Helpers are looked up once per int key and then reused from
                            // ReflectionCache.cache; the class comes from
                            // ReflectionCache.loadClass and the method name from setError.
                            Object method = cache.get(-470179232);
                            if (method == null) {
                                int offset = 1166 - View.resolveSizeAndState(0, 0, 0);
                                int count = AndroidCharacter.getMirror('0') - 30;
                                Class type = (Class) ReflectionCache.loadClass((char) (android.os.Process.getGidForName("") + 1), offset, count);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] nameOut = new Object[1];
                                setError(zero, zeroCopy, (byte) (zeroCopy + 1), nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(-470179232, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    int counter = seedB + 105;
                    seedA = counter % 128;
                    int counterParity = counter % 2;
                    char right = pair[1];
                    char left = pair[0];
                    // Addition binds tighter than XOR, so this is (left + sum) XOR ((left << 4) +
                    // key). The casts keep only the low 16 bits of keyC XORed with the long
                    // constant.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (keyC ^ 0x2c78b07c27c0edfaL);
                    int shifted = left >>> 5;
                    char fourthKey = keyD;
                    HashMap cache;
                    char charValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) fourthKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        cache = ReflectionCache.cache;
                        Object method = cache.get(759755869);
                        if (method == null) {
                            int offset = 873 - Gravity.getAbsoluteGravity(0, 0);
                            int count = TextUtils.lastIndexOf("", '0', 0, 0) + 20;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.loadClass((char) (1
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)), offset, count);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            setError(zero, zeroCopy, (byte) zeroCopy, nameOut);
                            String name = (String) nameOut[0];
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = type.getMethod(name, parameterTypes);
                            cache.put(759755869, method);
                        }
                        // The helper's char result becomes the new right half, and the next
                        // half-round mixes it with keyA and keyB to produce the new left half.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    pair[1] = charValue;
                    char first = pair[0];
                    int mixedSecond = charValue + sum ^ (charValue << 4) + (char) (int) (keyA ^ 0x2c78b07c27c0edfaL);
                    int shiftedSecond = charValue >>> 5;
                    char secondKey = keyB;
                    char charValue1;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondKey;
                        args[2] = shiftedSecond;
                        args[1] = mixedSecond;
                        args[0] = (int) first;
                        // This uses the same cache key as the first half-round, so the reload
                        // below runs only if that entry is absent.
                        Object method = cache.get(759755869);
                        if (method == null) {
                            int offset = KeyEvent.getDeadChar(0, 0) + 873;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int count = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 18;
                            Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16), offset, count);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            setError(zero, zeroCopy, (byte) zeroCopy, nameOut);
                            String name = (String) nameOut[0];
                            Class[] parameterTypes = new Class[4];
                            Class<Integer> intType = int.class;
                            parameterTypes[0] = intType;
                            parameterTypes[1] = intType;
                            parameterTypes[2] = intType;
                            parameterTypes[3] = intType;
                            method = type.getMethod(name, parameterTypes);
                            cache.put(759755869, method);
                        }
                        charValue1 = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    pair[0] = charValue1;
                    sum -= 40503;
                    round++;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a string from a start value and the running deltas in rawTable.
    public static void setError(short lengthSeed, short indexSeed, short valueSeed, Object[] out) {
        // With lengthSeed 0 the result is one byte, the start value, and the loop returns before
        // reading table. A lengthSeed of 1 or more gives a negative length, and the array
        // allocation throws.
        int index = 4 - indexSeed * 3;
        int length = 1 - lengthSeed * 4;
        int value = valueSeed * 55 + 67;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        byte[] table = rawTable;
        if (table == null) {
            index++;
            value = last + value;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) maps each byte to a char whose high byte is 0, so each
                // value keeps its unsigned byte meaning.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            index++;
            value += delta;
        }
    }

    /**
     * Gives rawTable a non-null value; the static block calls this first.
     */
    public static void keepAlive() {
        rawTable = new byte[]{};
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown as is. The return
     * type lets callers write throw rethrow(x) where the compiler expects a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
