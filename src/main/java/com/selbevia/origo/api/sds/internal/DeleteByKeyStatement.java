/*
 * Builds the SQL text for the statement that OrigoSdsDao.deleteByKey binds one string to,
 * assembling it char by char in a StringBuilder. A reflective call on (lengthArg, seedA) gives the
 * length. If that call returns -1, the length is taken instead from a key byte chosen by another
 * reflective call. The first char comes from a reflective call that receives the CipherState,
 * salt, seedC and the builder. Each further char is the previous one plus a term made from
 * keyBytes, read backward from state.index. Resolved methods are cached in
 * ReflectionCache.methodCache, and failures are unwrapped and rethrown unchanged.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.room.RoomDatabase;

import com.decoder.state.CipherState;

import reflection.ReflectionCache;

import storage.SdsBaseDao;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class DeleteByKeyStatement extends SdsBaseDao {
    public static byte[] decodeTable = null;
    /**
     * byteCounter/byteParity and queryCounter/queryParity are shared step counters, rewritten on
     * each createQuery and kept within 0..127 by % 128.
     */
    public static int byteCounter;
    public static int byteParity;
    public static int queryCounter;
    public static int queryParity;
    public static final int seedA;
    public static final int seedB;
    /**
     * Key bytes that createQuery reads after masking them; they supply the fallback length and
     * every char after the first.
     */
    public static final byte[] keyBytes;
    public static final int seedC;

    static {
        initDecodeTable();
        byteCounter = 0;
        byteParity = 1;
        queryCounter = 0;
        queryParity = 1;
        seedA = 773219525;
        seedB = -2095754847;
        keyBytes = new byte[]{};
        seedC = 2103612389;
    }

    public DeleteByKeyStatement(RoomDatabase database) {
        super(database);
    }

    /**
     * Same scheme as the other decodeString helpers, but the length is count * 4 + 1 and the start
     * value is 116 - base. Each later byte subtracts the next table entry. count 0 gives one byte
     * and no table read.
     */
    public static void decodeString(int base, short count, short start, Object[] out) {
        int tableIndex = start + 4;
        int value = 116 - base;
        // count -1 would give a length of -3, so only a count of 0 or more yields a valid array
        // size.
        int length = count * 4 + 1;
        byte[] bytes = new byte[length];
        int last = length - 1;
        byte[] table = decodeTable;
        int position;
        if (table == null) {
            // With no table, the start value becomes tableIndex - last, that is start + 4 - count
            // * 4.
            value = -last + tableIndex;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // tableIndex is advanced before the read, so with start 0 the first entry read is
            // index 5.
            tableIndex++;
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value = -table[tableIndex] + value;
        }
    }

    public static void initDecodeTable() {
        decodeTable = new byte[]{};
    }

    /**
     * Returns the interned text, or an empty string when the computed length is 0 or less.
     */
    @Override
    public final String createQuery() {
        try {
            int step = queryCounter + 45;
            queryParity = step % 128;
            int stepParity = step % 2;
            TextUtils.getTrimmedLength("");
            KeyEvent.keyCodeFromString("");
            MotionEvent.axisFromString("");
            TypedValue.complexToFraction(0, 0.0F, 0.0F);
            KeyEvent.getMaxKeyCode();
            // salt, shift, base, lengthArg and mask are computed from platform calls on fixed or
            // empty inputs. lengthArg goes into the first call, shift and mask shape every char
            // after the first, and salt and base feed later reflective calls.
            int salt = -1400174320 - TextUtils.lastIndexOf("", '0');
            short shift = (short) (105 - TextUtils.lastIndexOf("", '0'));
            int base = 1392298633 - Color.red(0);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The sign of the scroll friction is subtracted, so a positive friction gives
            // lengthArg 22.
            int lengthArg = 23 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            byte mask = (byte) (-67 - TextUtils.indexOf("", ""));
            int seed = seedA;
            CipherState state = new CipherState();
            StringBuilder builder = new StringBuilder();
            Throwable failure;
            // Failures in the first two steps leave this block with failure set and are unwrapped
            // after it; later steps unwrap their own failures.
            resolve: {
                Object[] args;
                HashMap cache;
                Object method;
                try {
                    args = new Object[2];
                    args[1] = seed;
                    args[0] = lengthArg;
                    cache = ReflectionCache.methodCache;
                    // Key for the (int, int) method that yields a length. The key-index lookup
                    // below reuses the same key, so both calls share one resolved Method.
                    method = cache.get(-1118461677);
                } catch (Throwable e) {
                    failure = e;
                    break resolve;
                }
                byte[] table = decodeTable;
                int length;
                int missing;
                try {
                    if (method == null) {
                        int classOffset = 1165 - TextUtils.indexOf("", '0', 0, 0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        int classLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 17;
                        Class cls = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                classOffset, classLength);
                        byte first = table[0];
                        byte negated = (byte) -first;
                        Object[] nameOut = new Object[1];
                        // The method name is built from the first table entry, so the table must
                        // hold at least one byte.
                        decodeString((byte) (negated & 7), (byte) (first - 1), negated, nameOut);
                        String name = (String) nameOut[0];
                        Class[] paramTypes = new Class[2];
                        paramTypes[1] = paramTypes[0] = int.class;
                        method = cls.getMethod(name, paramTypes);
                        cache.put(-1118461677, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                    // -1 marks a missing length; present is then 0, and the fallback path below
                    // recomputes the length.
                    missing = length == -1 ? 1 : 0;
                } catch (Throwable e) {
                    failure = e;
                    break resolve;
                }
                int present = missing ^ 1;
                int seedSecond = seedB;
                byte[] key = keyBytes;
                // present is 0 only when the first call returned -1.
                if (present == 0) {
                    byte[] decrypted;
                    // A null keyBytes skips the copy and leaves decrypted null, which the check
                    // below turns into a NullPointerException.
                    if ((key != null ? 0 : 1) != 0) {
                        decrypted = key;
                    } else {
                        int copyStep = byteCounter + 47;
                        byteParity = copyStep % 128;
                        int copyParity = copyStep % 2;
                        int keyLength = key.length;
                        decrypted = new byte[keyLength];
                        int position = 0;
                        // Each key byte goes through a single-int reflective method that returns a
                        // Byte. The parity of byteCounter + 27 decides which branch runs, and both
                        // branches resolve the same cached method.
                        while (position < keyLength) {
                            int loopStep = byteCounter + 27;
                            byteParity = loopStep % 128;
                            if ((loopStep % 2 == 0 ? 1 : 0) != 0) {
                                byte source = key[position];
                                byte byteValue;
                                try {
                                    Object[] byteArgs = {(int) source};
                                    HashMap byteCache = ReflectionCache.methodCache;
                                    // Both branches use this key, so whichever runs first resolves
                                    // the method for the other.
                                    Object byteMethod = byteCache.get(-297201932);
                                    if (byteMethod == null) {
                                        int classOffset = 1046 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        int classLength = KeyEvent.getDeadChar(0, 0) + 20;
                                        Class cls = (Class) ReflectionCache.loadClass(
                                                (char) (1684 - TextUtils.indexOf("", "")), classOffset, classLength);
                                        byte first = table[0];
                                        byte tableLength = (byte) table.length;
                                        Object[] nameOut = new Object[1];
                                        decodeString(tableLength, (byte) (first - 1), (byte) -first, nameOut);
                                        byteMethod = cls.getMethod((String) nameOut[0], int.class);
                                        byteCache.put(-297201932, byteMethod);
                                    }
                                    byteValue = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                decrypted[position] = byteValue;
                                position--;
                            } else {
                                byte source = key[position];
                                byte byteValue;
                                try {
                                    Object[] byteArgs = {(int) source};
                                    HashMap byteCache = ReflectionCache.methodCache;
                                    Object byteMethod = byteCache.get(-297201932);
                                    if (byteMethod == null) {
                                        int classOffset = 1046 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                        int classLength = 20 - KeyEvent.getDeadChar(0, 0);
                                        Class cls = (Class) ReflectionCache.loadClass(
                                                (char) (1684 - TextUtils.indexOf("", "", 0)), classOffset,
                                                classLength);
                                        byte first = table[0];
                                        byte tableLength = (byte) table.length;
                                        Object[] nameOut = new Object[1];
                                        decodeString(tableLength, (byte) (first - 1), (byte) -first, nameOut);
                                        byteMethod = cls.getMethod((String) nameOut[0], int.class);
                                        byteCache.put(-297201932, byteMethod);
                                    }
                                    byteValue = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                decrypted[position] = byteValue;
                                position++;
                            }
                        }
                    }
                    // throw null throws a NullPointerException, so a null copy ends createQuery
                    // here.
                    if ((decrypted != null ? 35 : 10) == 10) {
                        throw null;
                    }
                    int keyIndex;
                    try {
                        // (base, seedB) go to the same length method as before. Its result is used
                        // as an index into keyBytes and must lie inside the array.
                        Object[] indexArgs = new Object[2];
                        indexArgs[1] = seedSecond;
                        indexArgs[0] = base;
                        HashMap indexCache = ReflectionCache.methodCache;
                        Object indexMethod = indexCache.get(-1118461677);
                        if (indexMethod == null) {
                            int classOffset = Color.rgb(0, 0, 0) + 16778382;
                            int classLength = View.MeasureSpec.getMode(0) + 18;
                            Class cls = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                    classOffset, classLength);
                            byte first = table[0];
                            byte negated = (byte) -first;
                            Object[] nameOut = new Object[1];
                            decodeString((byte) (negated & 7), (byte) (first - 1), negated, nameOut);
                            String name = (String) nameOut[0];
                            Class[] paramTypes = new Class[2];
                            paramTypes[1] = paramTypes[0] = int.class;
                            indexMethod = cls.getMethod(name, paramTypes);
                            indexCache.put(-1118461677, indexMethod);
                        }
                        keyIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The byte casts keep only the low eight bits, so each xor with the long mask
                    // uses only the mask's lowest byte. The sum is cut to a signed byte, so the
                    // fallback length lies from -128 to 127, and only positive values produce
                    // chars.
                    length = (byte) ((byte) (int) (key[keyIndex] ^ 0x81efa1212e1664d6L)
                            + (int) (seed ^ 0x81efa1212e1664d6L));
                }
                // A length of 0 or less leaves the builder empty, and the method returns an empty
                // string.
                if (length > 0) {
                    int startStep = byteParity + 61;
                    byteCounter = startStep % 128;
                    // The start index gains 1 when the length came from the fallback path.
                    state.index = androidx.compose.ui.platform.c_2.a(startStep, 2, base, length, 2)
                            + (int) (seedSecond ^ 0x81efa1212e1664d6L) + (present != 1 ? 1 : 0);
                    int seedThird = seedC;
                    Object appended;
                    try {
                        // The four arguments are state, salt, seedC and builder, in that order.
                        // The method returns an object that is used as the builder for the first
                        // char.
                        Object[] appendArgs = new Object[4];
                        appendArgs[3] = builder;
                        appendArgs[2] = seedThird;
                        appendArgs[1] = salt;
                        appendArgs[0] = state;
                        HashMap appendCache = ReflectionCache.methodCache;
                        Object appendMethod = appendCache.get(-26226656);
                        if (appendMethod == null) {
                            int classOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 948;
                            int classLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 19;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class cls = (Class) ReflectionCache.loadClass((char) ((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 9441), classOffset, classLength);
                            byte first = table[0];
                            byte negated = (byte) -first;
                            Object[] nameOut = new Object[1];
                            decodeString((byte) (negated + 1), (byte) (first - 1), negated, nameOut);
                            String name = (String) nameOut[0];
                            Class[] paramTypes = new Class[4];
                            paramTypes[0] = Object.class;
                            paramTypes[2] = paramTypes[1] = int.class;
                            paramTypes[3] = Object.class;
                            appendMethod = cls.getMethod(name, paramTypes);
                            appendCache.put(-26226656, appendMethod);
                        }
                        appended = ((Method) appendMethod).invoke(null, appendArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((StringBuilder) appended).append(state.current);
                    // The first char appended is whatever state.current holds after the reflective
                    // call. previous then becomes the base for the next char, so it must be set
                    // before the loop.
                    state.previous = state.current;
                    byte[] decrypted;
                    // A fresh masked copy of keyBytes; hasKey below depends only on whether this
                    // copy exists, while the loop reads keyBytes directly.
                    if (key != null) {
                        int keyLength = key.length;
                        decrypted = new byte[keyLength];
                        for (int position = 0; position < keyLength; position++) {
                            decrypted[position] = (byte) (int) (key[position] ^ 0x81efa1212e1664d6L);
                        }
                    } else {
                        decrypted = key;
                    }
                    int hasKey = decrypted != null ? 1 : 0;
                    // count starts at 1 because the first char is already in the builder, so the
                    // loop adds length - 1 chars: length 3 yields 3 chars in total.
                    state.count = 1;
                    while (state.count < length) {
                        if (hasKey == 0) {
                            // Without a key no further char can be made; throw null ends
                            // createQuery with a NullPointerException.
                            state.index--;
                            throw null;
                        }
                        int charStep = byteParity + 43;
                        int charMod = byteCounter = charStep % 128;
                        int charParity = charStep % 2;
                        // state.index is read and then decremented, so keyBytes is consumed
                        // backward from the start index. The index must stay within the array for
                        // length - 1 steps.
                        byte keyByte = (byte) (int) (key[state.index--] ^ 0x81efa1212e1664d6L);
                        // Each char is the previous one plus ((byte)(keyByte + shift) ^ mask).
                        // With previous 100 and a term of 3 the char is 103; a negative term below
                        // 0 wraps to the top of the char range.
                        char current = state.current = (char) (state.previous + ((byte) (keyByte + shift) ^ mask));
                        int appendStep = charMod + 59;
                        byteParity = appendStep % 128;
                        int appendParity = appendStep % 2;
                        builder.append(current);
                        // Chaining previous to current makes each char carry every earlier term,
                        // so changing one key byte shifts all later chars.
                        state.previous = state.current;
                        state.count++;
                        int nextStep = byteParity + 103;
                        byteCounter = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                }
                // Interned so that equal query texts share one String instance.
                String query = builder.toString().intern();
                int endStep = queryParity + 37;
                queryCounter = endStep % 128;
                int endParity = endStep % 2;
                return query;
            }
            // Reached only through the breaks above. The cause of a reflective wrapper is thrown
            // when one is present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is not checked and the
        // original throwable propagates unchanged.
        throw (T) thrown;
    }
}
