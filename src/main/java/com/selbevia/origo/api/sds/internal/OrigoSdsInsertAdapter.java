/*
 * Insert adapter for OrigoSdsEntity on EntityInsertAdapter. createQuery supplies the SQL text, and
 * bind fills a statement from one entity, binding id, serverDataKey and dataValue at indexes 1, 2
 * and 3. decodeChars fills one long per position: a reflective method turns a cipherChars char
 * into a long, and another mixes it with the position, cipherKey and a seed. Each long is then
 * narrowed to a char. A CounterCursor carries the position and is advanced only through a third
 * reflective method. Resolved methods live in ReflectionCache.methodCache, and the static
 * counters, including OrigoSdsEntity's, change on each call.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.RoomDatabase;

import com.decoder.state.CounterCursor;

import reflection.ReflectionCache;

import sqlite.SqliteStatement;

import storage.EntityInsertAdapter;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class OrigoSdsInsertAdapter extends EntityInsertAdapter {
    public static byte[] decodeTable = null;
    public static int loopCounter;
    public static int loopParity;
    public static int bindCounter;
    public static int bindParity;
    /**
     * Source chars that decodeChars reads around the given offset.
     */
    public static final char[] cipherChars;
    /**
     * Third argument of every mixing call in decodeChars.
     */
    public static final long cipherKey;

    static {
        initDecodeTable();
        loopCounter = 0;
        loopParity = 1;
        bindCounter = 0;
        bindParity = 1;
        cipherChars = new char[]{};
        cipherKey = 163955803405550604L;
    }

    public OrigoSdsInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Bind indexes must follow the placeholder order in the text from createQuery: id first, then
     * serverDataKey, then dataValue.
     */
    public static void bindEntity(SqliteStatement statement, OrigoSdsEntity entity) {
        int step = bindCounter + 83;
        bindParity = step % 128;
        int stepParity = step % 2;
        // getClass() throws a NullPointerException for a null entity before any value is bound, so
        // a null entity never leaves the statement partly bound.
        entity.getClass();
        // Each field read is surrounded by updates to OrigoSdsEntity's public static counters.
        int entityState = OrigoSdsEntity.accessCounter;
        int idStep = entityState + 31;
        OrigoSdsEntity.accessParity = idStep % 128;
        int idParity = idStep % 2;
        int readStep = entityState + 45;
        OrigoSdsEntity.accessParity = readStep % 128;
        int readParity = readStep % 2;
        // id is bound as a long at index 1.
        statement.bindLong(1, entity.id);
        int keyState = OrigoSdsEntity.accessCounter;
        int keyStep = keyState + 27;
        OrigoSdsEntity.accessParity = keyStep % 128;
        int keyParity = keyStep % 2;
        int zero = 0;
        if ((keyParity != 0 ? 1 : 0) == 1) {
            throw null;
        }
        keyState += 107;
        OrigoSdsEntity.accessParity = keyState % 128;
        int keyStateParity = keyState % 2;
        statement.bindString(2, entity.serverDataKey);
        int valueState = OrigoSdsEntity.accessCounter;
        int valueStep = valueState + 117;
        OrigoSdsEntity.accessParity = valueStep % 128;
        int valueParity = valueStep % 2;
        int readValueStep = valueState + 105;
        OrigoSdsEntity.accessParity = readValueStep % 128;
        if ((readValueStep % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        statement.bindString(3, entity.dataValue);
        int endStep = bindParity + 21;
        bindCounter = endStep % 128;
        if ((endStep % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    // Derives each char through two reflectively resolved methods, then collects the result.
    public static void decodeChars(int length, char seed, int offset, Object[] out) {
        // Requires length >= 0, and every offset - position or offset + position index must lie
        // inside cipherChars. Length 0 returns an empty string without any reflective call.
        try {
            CounterCursor cursor = new CounterCursor();
            // The first pass fills values and the second narrows them to chars; both walk
            // cursor.position from 0.
            long[] values = new long[length];
            cursor.position = 0;
            int startStep = loopCounter + 1;
            loopParity = startStep % 128;
            int startParity = startStep % 2;
            while (true) {
                int position = cursor.position;
                // True once position reaches length, which starts the second pass.
                if ((position < length ? 0 : 1) != 0) {
                    char[] result = new char[length];
                    // Resets the shared cursor so that the second pass starts at index 0.
                    cursor.position = 0;
                    while (true) {
                        int index = cursor.position;
                        if (index < length) {
                            int innerStep = loopParity + 69;
                            loopCounter = innerStep % 128;
                            int innerParity = innerStep % 2;
                            // The (char) cast keeps the low 16 bits of each long: 65601 becomes
                            // 65.
                            result[index] = (char) (int) values[index];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                HashMap cache = ReflectionCache.methodCache;
                                // Key for the (Object, Object) method that gets the cursor twice.
                                // The loops do not change cursor.position themselves and rely on
                                // this call to move it.
                                Object method = cache.get(-651387255);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int classOffset = 85
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                                    int classLength = TextUtils.lastIndexOf("", '0', 0) + 19;
                                    Class cls = (Class) ReflectionCache.loadClass(
                                            (char) (-1 - MotionEvent.axisFromString("")), classOffset, classLength);
                                    byte zero = (byte) 0;
                                    byte one = (byte) (zero + 1);
                                    Object[] nameOut = new Object[1];
                                    decodeString(zero, one, (byte) -one, nameOut);
                                    method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                    cache.put(-651387255, method);
                                }
                                ((Method) method).invoke(null, args);
                                // continue re-reads cursor.position for the next char.
                                continue;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                        String decoded = new String(result);
                        int endStep = loopParity + 101;
                        loopCounter = endStep % 128;
                        int endParity = endStep % 2;
                        out[0] = decoded;
                        return;
                    }
                }
                int branchStep = loopCounter + 3;
                loopParity = branchStep % 128;
                // The parity of loopCounter + 3 picks the direction. An even value reads
                // chars[offset - position], walking backward from offset; an odd value reads
                // chars[offset + position], walking forward.
                int evenBranch = branchStep % 2 == 0 ? 1 : 0;
                long key = cipherKey;
                byte[] table = decodeTable;
                char[] chars = cipherChars;
                if (evenBranch != 0) {
                    char source = chars[offset - position];
                    HashMap cache;
                    long longValue;
                    try {
                        Object[] args = {(int) source};
                        cache = ReflectionCache.methodCache;
                        // Key for the single-int method that turns the source char into a long.
                        Object method = cache.get(-1596305679);
                        if (method == null) {
                            int classOffset = 1026 - TextUtils.getCapsMode("", 0, 0);
                            int classLength = 20 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            Class cls = (Class) ReflectionCache.loadClass(
                                    (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 4204),
                                    classOffset, classLength);
                            // The method name depends on decodeTable[2], so the table must hold at
                            // least three bytes.
                            byte tableByte = (byte) table[2];
                            Object[] nameOut = new Object[1];
                            // count 0 gives a one-byte name.
                            decodeString((byte) 0, tableByte, (byte) (tableByte - 3), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class);
                            cache.put(-1596305679, method);
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The arguments are, in order, the converted char, the position as a long,
                    // cipherKey and the seed as an int.
                    long index = cursor.position;
                    long mixed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = key;
                        args[1] = index;
                        args[0] = longValue;
                        // Key for the (long, long, long, int) mixing method; its long result is
                        // stored at values[position].
                        Object method = cache.get(-748119529);
                        if (method == null) {
                            int classOffset = 713 - View.MeasureSpec.getSize(0);
                            int classLength = TextUtils.indexOf("", '0', 0, 0) + 20;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class cls = (Class) ReflectionCache.loadClass((char) (17965
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                                    classOffset, classLength);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeString(zero, zeroCopy, (byte) (zeroCopy - 1), nameOut);
                            String name = (String) nameOut[0];
                            Class[] paramTypes = new Class[4];
                            Class<Long> longType = long.class;
                            paramTypes[0] = longType;
                            paramTypes[1] = longType;
                            paramTypes[2] = longType;
                            paramTypes[3] = int.class;
                            method = cls.getMethod(name, paramTypes);
                            cache.put(-748119529, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The mixed long is stored whole; only the second pass narrows it.
                    values[position] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = cache.get(-651387255);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int classOffset = 87 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            int classLength = ExpandableListView.getPackedPositionChild(0L) + 19;
                            Class cls = (Class) ReflectionCache.loadClass((char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                    classOffset, classLength);
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] nameOut = new Object[1];
                            decodeString(zero, one, (byte) -one, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(-651387255, method);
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
                // The odd branch makes the same three calls as the even branch, but reads forward
                // from offset.
                char source = chars[offset + position];
                HashMap cache;
                long longValue;
                try {
                    Object[] args = {(int) source};
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(-1596305679);
                    if (method == null) {
                        int classOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1026;
                        int classLength = (byte) KeyEvent.getModifierMetaStateMask() + 21;
                        Class cls = (Class) ReflectionCache.loadClass((char) (4203 - ImageFormat.getBitsPerPixel(0)),
                                classOffset, classLength);
                        byte tableByte = (byte) table[2];
                        Object[] nameOut = new Object[1];
                        decodeString((byte) 0, tableByte, (byte) (tableByte - 3), nameOut);
                        method = cls.getMethod((String) nameOut[0], int.class);
                        cache.put(-1596305679, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Same argument order as the even branch: converted char, position, key, seed.
                long index = cursor.position;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = key;
                    args[1] = index;
                    args[0] = longValue;
                    Object method = cache.get(-748119529);
                    if (method == null) {
                        int classOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 713;
                        int classLength = 19 - (ViewConfiguration.getTapTimeout() >> 16);
                        Class cls = (Class) ReflectionCache.loadClass((char) (17963 - MotionEvent.axisFromString("")),
                                classOffset, classLength);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeString(zero, zeroCopy, (byte) (zeroCopy - 1), nameOut);
                        String name = (String) nameOut[0];
                        Class[] paramTypes = new Class[4];
                        Class<Long> longType = long.class;
                        paramTypes[0] = longType;
                        paramTypes[1] = longType;
                        paramTypes[2] = longType;
                        paramTypes[3] = int.class;
                        method = cls.getMethod(name, paramTypes);
                        cache.put(-748119529, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                values[position] = mixed;
                // Advances the cursor. There is no continue here; the outer loop re-tests position
                // after this try.
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = cache.get(-651387255);
                    if (method == null) {
                        int classOffset = 86 - Color.green(0);
                        int classLength = (ViewConfiguration.getEdgeSlop() >> 16) + 18;
                        Class cls = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout() >> 16),
                                classOffset, classLength);
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] nameOut = new Object[1];
                        decodeString(zero, one, (byte) -one, nameOut);
                        method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                        cache.put(-651387255, method);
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
        } catch (Throwable thrown) {
            // Checked exceptions from the reflective callees leave decodeChars unchanged through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Writes a string of 1 - count * 3 bytes to out[0], starting at 110 - base * 2. Unlike the
     * other helpers it adds each next table entry. With no table the start value is raised by
     * start + 4.
     */
    public static void decodeString(short count, short base, short start, Object[] out) {
        int length = 1 - count * 3;
        int tableIndex = start + 4;
        int value = 110 - base * 2;
        byte[] bytes = new byte[length];
        byte[] table = decodeTable;
        int position;
        if (table == null) {
            value += tableIndex;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            tableIndex++;
            // Stops once length bytes are written: count 0 gives length 1, so the first byte is
            // written and the table is never read.
            if (next == length) {
                out[0] = new String(bytes, 0);
                return;
            }
            // tableIndex is advanced before this read, so with start -1 the first entry read is
            // index 4.
            value += table[tableIndex];
            position = next;
        }
    }

    public static void initDecodeTable() {
        decodeTable = new byte[]{};
    }

    /**
     * Chooses one of two argument sets for decodeChars by the parity of bindParity + 47.
     */
    @Override
    public final String createQuery() {
        int step = bindParity + 47;
        bindCounter = step % 128;
        Object decoded;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            int length = android.os.Process.getGidForName("") * 59;
            char seed = (char) (54433 % (ViewConfiguration.getFadingEdgeLength() * 126));
            int offset = TextUtils.lastIndexOf("", 'Q') - 1;
            Object[] out = new Object[1];
            decodeChars(length, seed, offset, out);
            decoded = out[0];
        } else {
            int length = 82 - android.os.Process.getGidForName("");
            char seed = (char) (54433 - (ViewConfiguration.getFadingEdgeLength() >> 16));
            int offset = -1 - TextUtils.lastIndexOf("", '0');
            Object[] out = new Object[1];
            decodeChars(length, seed, offset, out);
            decoded = out[0];
        }
        // intern makes equal insert texts share one String instance.
        return ((String) decoded).intern();
    }

    /**
     * The cast to OrigoSdsEntity throws a ClassCastException for any other object, before anything
     * is bound.
     */
    @Override
    public final void bind(SqliteStatement sqliteStatement, Object entity) {
        int step = bindCounter + 97;
        bindParity = step % 128;
        int marker = step % 2 == 0 ? 26 : 14;
        bindEntity(sqliteStatement, (OrigoSdsEntity) entity);
        if (marker != 14) {
            int trap = 68 / 0;
        }
        int endStep = bindCounter + 75;
        bindParity = endStep % 128;
        if ((endStep % 2 == 0 ? 41 : 74) == 41) {
            throw null;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception needs
        // declaring and the throwable keeps its original type.
        throw (T) thrown;
    }
}
