/*
 * Runs a Room query and turns each cursor row into a MelSdsEntity, returning the rows as an
 * ArrayList from call(). The four column names used to read the rows are not stored as literals.
 * call() rebuilds each one through decrypt(), which combines cipherBytes, the three seeds and
 * keyBytes with three helper methods fetched by reflection from classes returned by
 * DynamicLoader.load. decodeChunk() supplies those helper method names, and the resolved Method
 * objects are kept in DynamicLoader.cache under fixed integer keys so each is looked up once.
 * keyBytes is filled by the static initializer before any decoding runs, and the static counters
 * stateA to stateD are shared by every instance and call.
 */
package app.sds.query;

import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.RoomDatabase;

import com.decoder.state.DecodeState;
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsEntity;

import dbutil.ColumnLookup;
import dbutil.QueryExecutor;
import loader.DynamicLoader;
import sqlquery.RoomSqlQuery;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * A Callable whose call() performs one query and then releases it, whether the reads succeed or
 * throw.
 */
public final class MelSdsQuery implements Callable {
    /**
     * Source of the RoomDatabase the query runs against; only its database field is read.
     */
    public final MelSdsDaoImpl holder;
    /**
     * Statement executed by call(); it is released on both exit paths of call().
     */
    public final RoomSqlQuery query;

    /**
     * Passed as the second argument to the first reflective helper when the character count is
     * fetched, and folded into a derived count after an XOR with a 64-bit constant.
     */
    public static final int seedA = 773219509;
    /**
     * Second key for the same helper when it picks the cipher index, and also added, after the
     * same XOR, into the starting read position.
     */
    public static final int seedB = 1036780570;
    /**
     * Passed as the third argument to the helper that produces the first character in the
     * StringBuilder.
     */
    public static final int seedC = 974052034;

    /**
     * Encoded source read by decrypt(). The read position walks backwards through it, so each
     * string comes from a run of bytes that ends at the computed start position.
     */
    public static final byte[] cipherBytes = {
            112, 53, 36, 12, 48, 53, 63, 48, 44, 123, -25, -55,
            -50, -13, -26, -50, -14, -10, -13, -30, -40,
            -1, -6, -60, -30, 98, -105, -100, -3, -23, -102,
            -32, -108, -27, -123, -3, -99, -22, -24, -22, -29,
            -22, -123, -1, -110, -111, -5, -103, 115, -8, -26, -24,
            -104, -13, -98, -4 };

    /**
     * Four-byte table set by initKey(). decodeChunk() subtracts its entries when it builds a name
     * longer than one character, and decrypt() uses its length as a start argument for one helper
     * name.
     */
    public static byte[] keyBytes;

    /**
     * Counters are advanced by adding a small constant and reducing modulo 128, so each stays in
     * 0..127. For example, with stateB at its starting 1, the count == -1 path in decrypt() stores
     * 1 + 19 = 20 and then 1 + 57 = 58 into stateA.
     */
    public static int stateC = 0;
    public static int stateA = 0;
    public static int stateB = 1;
    public static int stateD = 1;

    static {
        // decodeChunk() reads keyBytes, so filling it here means it is set before any static
        // method of the class runs.
        initKey();
    }

    public MelSdsQuery(MelSdsDaoImpl melSdsDaoImpl, RoomSqlQuery roomSqlQuery) {
        holder = melSdsDaoImpl;
        query = roomSqlQuery;
    }

    // Decodes a string from cipherBytes with the help of reflectively loaded methods.
    public static void decrypt(int seed, short shift, int indexSeed, int lengthSeed, byte mask, Object[] out) {
        // Any Throwable, checked ones from reflection included, is passed to rethrow() at the end,
        // so the method needs no throws clause.
        try {
            int keyA = seedA;
            DecodeState decodeState = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int count;
            // Step one asks the cached helper for the character count, using lengthSeed and seedA.
            // A result of -1 switches to deriving the count from cipherBytes instead.
            try {
                Object[] args = new Object[2];
                args[1] = keyA;
                args[0] = lengthSeed;
                HashMap cache = DynamicLoader.cache;
                // On a cache miss the class is loaded, decodeChunk() builds the method name, and
                // the two-int Method is stored under this key. The later index lookup in this
                // method reuses the same key and so the same Method.
                Object method = cache.get(-1118461677);
                if (method == null) {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int classOffset = 1166 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    int classLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Class loaded = (Class) DynamicLoader.load((char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)), classOffset,
                            classLength);
                    byte zero = (byte) 0;
                    Object[] nameOut = new Object[1];
                    decodeChunk(zero, (byte) (zero | 7), (byte) -1, nameOut);
                    String methodName = (String) nameOut[0];
                    Class[] types = new Class[2];
                    types[1] = types[0] = int.class;
                    method = loaded.getMethod(methodName, types);
                    cache.put(-1118461677, method);
                }
                count = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int fromCipher;
            // fromCipher is added to the start position later, so the -1 path starts reading one
            // byte further along than the direct path.
            if (count == -1) {
                int counter = stateB + 19;
                stateA = counter % 128;
                int parity = counter % 2;
                fromCipher = 1;
            } else {
                fromCipher = 0;
            }
            int keyB = seedB;
            byte[] cipher = cipherBytes;
            if (fromCipher != 0) {
                int counter = stateB + 57;
                int next = counter % 128;
                stateA = next;
                int parity = counter % 2;
                byte[] decoded;
                if (cipher != null) {
                    next += 41;
                    stateB = next % 128;
                    int nextParity = next % 2;
                    int cipherLength = cipher.length;
                    decoded = new byte[cipherLength];
                    int pos = 0;
                    while (pos < cipherLength) {
                        int loopCounter = stateA + 91;
                        stateB = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        byte[] key = keyBytes;
                        // Both branches call the same one-int helper under the same cache key.
                        // They differ in the arguments computed for loading its class.
                        if (loopParity == 0) {
                            byte value = cipher[pos];
                            byte decodedByte;
                            try {
                                Object[] args = {(int) value};
                                HashMap cache = DynamicLoader.cache;
                                Object method = cache.get(-297201932);
                                if (method == null) {
                                    int classOffset = 1045 - TextUtils.indexOf("", '0');
                                    int classLength = KeyEvent.keyCodeFromString("") + 20;
                                    Class loaded = (Class) DynamicLoader.load((char) (1683 - android.os.Process.getGidForName("")),
                                            classOffset, classLength);
                                    byte start = (byte) key.length;
                                    Object[] nameOut = new Object[1];
                                    decodeChunk((byte) 0, start, (byte) (start - 5), nameOut);
                                    method = loaded.getMethod((String) nameOut[0], int.class);
                                    cache.put(-297201932, method);
                                }
                                decodedByte = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[pos] = decodedByte;
                            pos >>>= 0;
                        } else {
                            byte value = cipher[pos];
                            byte decodedByte;
                            try {
                                Object[] args = {(int) value};
                                HashMap cache = DynamicLoader.cache;
                                Object method = cache.get(-297201932);
                                if (method == null) {
                                    int classOffset = Gravity.getAbsoluteGravity(0, 0) + 1046;
                                    int classLength = 20 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    Class loaded = (Class) DynamicLoader.load((char) (1684 - Color.argb(0, 0, 0, 0)), classOffset, classLength);
                                    byte start = (byte) key.length;
                                    Object[] nameOut = new Object[1];
                                    decodeChunk((byte) 0, start, (byte) (start - 5), nameOut);
                                    method = loaded.getMethod((String) nameOut[0], int.class);
                                    cache.put(-297201932, method);
                                }
                                decodedByte = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[pos] = decodedByte;
                            pos++;
                        }
                    }
                } else {
                    decoded = cipher;
                }
                if ((decoded != null ? 18 : 81) == 81) {
                    throw null;
                }
                int cipherIndex;
                // Second call to the count helper, now with indexSeed and seedB, gives the index
                // of the cipher byte that holds the length.
                try {
                    Object[] args = new Object[2];
                    args[1] = keyB;
                    args[0] = indexSeed;
                    HashMap cache = DynamicLoader.cache;
                    Object method = cache.get(-1118461677);
                    if (method == null) {
                        int classOffset = (byte) KeyEvent.getModifierMetaStateMask() + 1167;
                        int classLength = TextUtils.indexOf("", "", 0, 0) + 18;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class loaded = (Class) DynamicLoader.load((char) (1
                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)), classOffset, classLength);
                        byte zero = (byte) 0;
                        Object[] nameOut = new Object[1];
                        decodeChunk(zero, (byte) (zero | 7), (byte) -1, nameOut);
                        String methodName = (String) nameOut[0];
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = loaded.getMethod(methodName, types);
                        cache.put(-1118461677, method);
                    }
                    cipherIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The stored byte is XORed with the 64-bit constant and truncated to a byte. It is
                // then added to seedA XORed with the same constant, and the sum is truncated
                // again, so on this path the count lies between -128 and 127.
                count = (byte) ((byte) (int) (cipher[cipherIndex] ^ 0x81efa1212e1664d6L) + (int) (keyA ^ 0x81efa1212e1664d6L));
            }
            // A count of zero or less appends nothing, and out[0] receives an empty string.
            if (count > 0) {
                // Start position for the backward walk: indexSeed plus count minus 2, plus seedB
                // after the XOR, plus one on the -1 path.
                decodeState.position = indexSeed + count - 2 + (int) (keyB ^ 0x81efa1212e1664d6L) + fromCipher;
                int keyC = seedC;
                Object result;
                try {
                    // The third helper receives the shared DecodeState, the caller's seed, seedC
                    // and the builder. Its result is cast to StringBuilder, and
                    // DecodeState.currentChar is appended as the first character.
                    Object[] args = new Object[4];
                    args[3] = sb;
                    args[2] = keyC;
                    args[1] = seed;
                    args[0] = decodeState;
                    HashMap cache = DynamicLoader.cache;
                    Object method = cache.get(-26226656);
                    if (method == null) {
                        int classOffset = View.MeasureSpec.getSize(0) + 948;
                        int classLength = Color.red(0) + 19;
                        Class loaded = (Class) DynamicLoader.load((char) (View.resolveSize(0, 0) + 9442), classOffset, classLength);
                        byte zero = (byte) 0;
                        byte start = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeChunk(zero, start, (byte) (start - 1), nameOut);
                        String methodName = (String) nameOut[0];
                        Class[] types = new Class[4];
                        types[0] = Object.class;
                        types[2] = types[1] = int.class;
                        types[3] = Object.class;
                        method = loaded.getMethod(methodName, types);
                        cache.put(-26226656, method);
                    }
                    result = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) result).append(decodeState.currentChar);
                // lastChar seeds the running sum that the loop below builds each character from.
                decodeState.lastChar = decodeState.currentChar;
                byte[] decoded;
                if ((cipher != null ? 43 : 62) != 43) {
                    decoded = cipher;
                } else {
                    int counter = stateB + 57;
                    stateA = counter % 128;
                    int parity = counter % 2;
                    int cipherLength = cipher.length;
                    decoded = new byte[cipherLength];
                    for (int pos = 0; pos < cipherLength; pos++) {
                        int loopCounter = stateB + 59;
                        stateA = loopCounter % 128;
                        if (loopCounter % 2 != 0) {
                            decoded[pos] = (byte) (int) (cipher[pos] + -9083864759503788842L);
                        } else {
                            decoded[pos] = (byte) (int) (cipher[pos] ^ 0x81efa1212e1664d6L);
                        }
                    }
                }
                int step;
                int ready;
                if ((decoded != null ? 90 : 81) != 81) {
                    step = 1;
                    ready = 1;
                } else {
                    step = 1;
                    ready = 0;
                }
                // Each step reads cipher at position and moves position one byte back. It keeps
                // the low byte of the XOR, adds shift, truncates to a byte, XORs with mask and
                // adds the result to the previous character. For example, with lastChar 'a' (97)
                // and a step value of 2, the next character is 'c' (99), which becomes the new
                // lastChar.
                while (true) {
                    decodeState.counter = step;
                    // The counter starts at 1 because the helper already produced the first
                    // character, so the loop appends count - 1 more for count characters in total.
                    if (decodeState.counter >= count) {
                        break;
                    }
                    if (ready == 0) {
                        decodeState.position--;
                        throw null;
                    }
                    byte value = (byte) (int) (cipher[decodeState.position--] ^ 0x81efa1212e1664d6L);
                    sb.append(decodeState.currentChar = (char) (decodeState.lastChar + ((byte) (value + shift) ^ mask)));
                    decodeState.lastChar = decodeState.currentChar;
                    step = decodeState.counter + 1;
                }
            }
            // The result goes out through out[0] rather than a return value; every caller passes a
            // one-element array.
            out[0] = sb.toString();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Fills the four-entry table that decodeChunk() reads; it is called from the static
     * initializer.
     */
    public static void initKey() {
        keyBytes = new byte[]{120, 59, 102, -57};
    }

    /**
     * Builds a string of len * 4 + 1 characters. The first byte is 116 - key, and each following
     * byte is the previous one minus keyBytes[j], with j starting at k + 5. Every call in this
     * class passes len 0, so the buffer holds one byte and the loop returns before reading
     * keyBytes. The String(byte[], int) constructor with high byte 0 maps each byte to the char
     * with the same low eight bits.
     */
    public static void decodeChunk(int len, int key, short k, Object[] out) {
        int v = 116 - key;
        byte[] buf = new byte[len * 4 + 1];
        int l = buf.length - 1;
        int i = 0;
        int j = k + 4;
        byte[] src = keyBytes;
        if (src == null) { v = l + -j; }
        while (true) {
            j += 1;
            buf[i] = (byte) v;
            if (i == l) { out[0] = new String(buf, 0); return; }
            i++;
            v += -src[j];
        }
    }

    @Override
    public final Object call() throws Exception {
        // Advances stateD from stateC; with stateC at its initial 0 this stores 29.
        int entryCounter = stateC + 29;
        stateD = entryCounter % 128;
        int entryParity = entryCounter % 2;
        RoomDatabase database = holder.database;
        RoomSqlQuery roomQuery = query;
        Cursor cursor = QueryExecutor.query(database, roomQuery, false);
        ArrayList arrayList;
        try {
            // Column names are decoded at runtime.
            int idSeed = View.resolveSizeAndState(0, 0, 0) - 337165745;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            short idShift = (short) (24 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
            int idIndexSeed = -333078732 - TextUtils.getCapsMode("", 0, 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int idLengthSeed = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 101;
            byte idMask = (byte) ExpandableListView.getPackedPositionType(0L);
            Object[] idName = new Object[1];
            decrypt(idSeed, idShift, idIndexSeed, idLengthSeed, idMask, idName);
            // The decoded name is interned before the cursor lookup, so equal names share one
            // String instance.
            int cursor_index_id = ColumnLookup.indexOf(cursor, ((String) idName[0]).intern());

            int valSeed = -337165743 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            short valShift = (short) (-35 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
            int valIndexSeed = -333078723 - View.MeasureSpec.makeMeasureSpec(0, 0);
            int valLengthSeed = TextUtils.getOffsetBefore("", 0) - 100;
            byte valMask = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] valName = new Object[1];
            decrypt(valSeed, valShift, valIndexSeed, valLengthSeed, valMask, valName);
            int cursor_index_val = ColumnLookup.indexOf(cursor, ((String) valName[0]).intern());

            int timeSeed = -337165743 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            short timeShift = (short) (-62 - TextUtils.getCapsMode("", 0, 0));
            int timeIndexSeed = (ViewConfiguration.getEdgeSlop() >> 16) - 333078707;
            int timeLengthSeed = View.MeasureSpec.makeMeasureSpec(0, 0) - 100;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            byte timeMask = (byte) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
            Object[] timeName = new Object[1];
            decrypt(timeSeed, timeShift, timeIndexSeed, timeLengthSeed, timeMask, timeName);
            int cursor_index_time = ColumnLookup.indexOf(cursor, ((String) timeName[0]).intern());

            int extraSeed = -337165729 - View.MeasureSpec.getMode(0);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            short extraShift = (short) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 58);
            int extraIndexSeed = View.resolveSize(0, 0) - 333078684;
            int extraLengthSeed = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 100;
            float maxVolume = AudioTrack.getMaxVolume();
            byte extraMask = (byte) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            Object[] extraName = new Object[1];
            decrypt(extraSeed, extraShift, extraIndexSeed, extraLengthSeed, extraMask, extraName);
            int cursor_index_extra = ColumnLookup.indexOf(cursor, ((String) extraName[0]).intern());

            // Presized to the cursor's row count so adding rows never grows the list.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int rowCounter = stateD + 25;
                stateC = rowCounter % 128;
                int rowParity = rowCounter % 2;
                String idValue;
                // The id, val and extra columns become null when the cell is SQL NULL. The time
                // column is read with getLong() without a null check.
                if (!cursor.isNull(cursor_index_id)) {
                    idValue = cursor.getString(cursor_index_id);
                } else {
                    int nullCounter = stateC + 21;
                    stateD = nullCounter % 128;
                    int nullParity = nullCounter % 2;
                    idValue = null;
                }
                String valValue;
                if (!cursor.isNull(cursor_index_val)) {
                    valValue = cursor.getString(cursor_index_val);
                } else {
                    int nullCounter = stateD + 111;
                    stateC = nullCounter % 128;
                    int nullParity = nullCounter % 2;
                    valValue = null;
                }
                long j = cursor.getLong(cursor_index_time);
                String extraValue = null;
                if (!cursor.isNull(cursor_index_extra)) {
                    extraValue = cursor.getString(cursor_index_extra);
                }
                // Values are passed to the entity constructor in column order: id, val, time,
                // extra.
                arrayList.add(new MelSdsEntity(idValue, valValue, j, extraValue));
            }
        } catch (Throwable e) {
            // On any failure the cursor is closed and the query released before the throwable
            // propagates; the success path does the same after the loop.
            cursor.close();
            roomQuery.release();
            throw e;
        }
        cursor.close();
        roomQuery.release();
        // With stateD at 29 and no rows read, 29 + 75 = 104 is stored in stateC, and an even
        // counter returns the list at once.
        int exitCounter = stateD + 75;
        stateC = exitCounter % 128;
        if ((exitCounter % 2 != 0 ? 0 : 1) != 0) {
            return arrayList;
        }
        int trap = 25 / 0;
        return arrayList;
    }

    /**
     * Throws the given Throwable unchanged. Because T is erased, the cast is not checked at
     * runtime, which lets checked exceptions leave decrypt() without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow(e) so the compiler sees the
     * path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
