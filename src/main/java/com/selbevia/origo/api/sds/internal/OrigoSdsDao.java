/*
 * Implements SdsDao over one RoomDatabase. The constructor builds the insert adapter and both
 * statement objects on that same database. upsertEntities, saveEntry and deleteByKey pass a
 * Callable to FetchContext.execute with the caller's continuation. queryKeys and updateEntry
 * acquire a RoomSqlQuery, bind arguments, and pass a Callable with a fresh CancellationSignal to
 * FetchContext.query. Their SQL text comes from decodeChars, which maps each shifted source char
 * through reflectively resolved methods and then rotates the result. Shared static counters are
 * advanced on each call.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.RoomDatabase;

import com.decoder.state.CharHolder;

import app.sds.ResumeContinuation;

import reflection.ReflectionCache;

import sqlite.SqliteStatement;

import storage.FetchContext;
import storage.RoomSqlQuery;
import storage.SdsBaseDao;

import storageutil.CursorUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class OrigoSdsDao implements SdsDao {
    public static byte[] decodeTable = null;
    public static int decodeCounter;
    public static int flowCounter;
    public static int flowParity;
    /**
     * Second argument of every per-char reflective call in decodeChars.
     */
    public static final int charKey;
    /**
     * All DAO work and the three statement helpers use this one database.
     */
    public final RoomDatabase database;
    public final OrigoSdsInsertAdapter insertAdapter;
    public final ClearAllStatement clearStatement;
    public final DeleteByKeyStatement deleteStatement;

    static {
        initDecodeTable();
        decodeCounter = 1;
        flowCounter = 0;
        flowParity = 1;
        charKey = 778793486;
    }

    /**
     * The helpers are created eagerly, so every statement is tied to the database given here.
     */
    public OrigoSdsDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new OrigoSdsInsertAdapter(roomDatabase);
        this.clearStatement = new ClearAllStatement(roomDatabase);
        this.deleteStatement = new DeleteByKeyStatement(roomDatabase);
    }

    // Shifts each char, maps it through a reflectively resolved method and finally rotates the result.
    public static void decodeChars(int length, String source, int offset, int shift, Object[] out) {
        // Needs length no greater than source.length(), since source chars are read by index. With
        // shift > 0 it also needs shift <= length, or the rotation copies get a negative count.
        try {
            char[] sourceChars = source.toCharArray();
            CharHolder holder = new CharHolder();
            char[] result = new char[length];
            holder.index = 0;
            while (true) {
                int index = holder.index;
                if (index < length) {
                    int step = decodeCounter + 125;
                    int stepMod = step % 128;
                    int stepParity = step % 2;
                    // The source char plus offset goes into result and into shifted, which the
                    // reflective call receives as an int.
                    char shifted = result[index] = (char) (offset + (holder.value = sourceChars[index]));
                    int key = charKey;
                    HashMap cache;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) shifted;
                        cache = ReflectionCache.methodCache;
                        // Cache key for the (int, int) method that returns a char; it is resolved
                        // once and shared through ReflectionCache.methodCache.
                        Object method = cache.get(740402885);
                        if (method == null) {
                            int classOffset = ViewConfiguration.getTouchSlop() >> 8;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int classLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 16;
                            Class cls = (Class) ReflectionCache.loadClass((char) (Color.argb(0, 0, 0, 0) + 14076),
                                    classOffset, classLength);
                            Class[] paramTypes = new Class[2];
                            paramTypes[1] = paramTypes[0] = int.class;
                            method = cls.getMethod("", paramTypes);
                            cache.put(740402885, method);
                        }
                        // The char returned replaces the shifted value at the same index.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    result[index] = charValue;
                    // The second call gets the holder twice. Nothing else here changes
                    // holder.index, so the loop depends on this call to advance.
                    try {
                        Object[] args = new Object[2];
                        args[1] = holder;
                        args[0] = holder;
                        Object method = cache.get(1847850377);
                        if (method == null) {
                            int classOffset = (ViewConfiguration.getTouchSlop() >> 8) + 479;
                            int classLength = 27 - TextUtils.getCapsMode("", 0, 0);
                            Class cls = (Class) ReflectionCache.loadClass((char) (Color.argb(0, 0, 0, 0) + 43168),
                                    classOffset, classLength);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeString((byte) zeroCopy, zero, zeroCopy, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(1847850377, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue goes back to re-read holder.index.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Rotates left by shift, moving the first shift chars to the end: with length 5
                // and shift 2, "abcde" becomes "cdeab".
                if (shift > 0) {
                    holder.shift = shift;
                    // A copy is needed because both arraycopy calls write into result while
                    // reading the chars in their original order.
                    char[] copy = new char[length];
                    System.arraycopy(result, 0, copy, 0, length);
                    int tail = holder.shift;
                    System.arraycopy(copy, 0, result, length - tail, tail);
                    int head = holder.shift;
                    System.arraycopy(copy, head, result, 0, length - head);
                }
                out[0] = new String(result);
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes a string of 1 - count * 3 bytes to out[0], starting at base * 2 + 120 and subtracting
     * each next table entry. count 0 gives one byte without a table read. With no table the start
     * value becomes last - tableIndex.
     */
    public static void decodeString(int base, short count, short start, Object[] out) {
        int length = 1 - count * 3;
        int value = base * 2 + 120;
        int tableIndex = 3 - start * 3;
        byte[] bytes = new byte[length];
        int last = length - 1;
        byte[] table = decodeTable;
        int position;
        if (table == null) {
            value = last + -tableIndex;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            tableIndex++;
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += -table[tableIndex];
        }
    }

    public static void initDecodeTable() {
        decodeTable = new byte[]{};
    }

    /**
     * Inserts every entity in one unit of work bracketed by c(), o() and k() on the database, run
     * through FetchContext.execute on the given continuation.
     */
    @Override
    public final Object upsertEntities(OrigoSdsEntity[] entities, Continuation<? super Unit> continuation) {
        Callable task = new Callable() {
            public static int callCounter;
            public static int callParity = 1;

            public final Unit insertAll() throws Exception {
                int counterState = callCounter;
                int step = (counterState & ~0x51 | ~counterState & 0x51) - ~-(-((counterState & 0x51) << 1)) - 1;
                callParity = step % 128;
                int stepParity = step % 2;
                // The database field is read twice, into db and sameDb; both refer to the same
                // object.
                OrigoSdsDao dao = OrigoSdsDao.this;
                RoomDatabase db = dao.database;
                RoomDatabase sameDb = dao.database;
                // The insert and o() sit between c() and the finally. o() runs only when insert
                // returns normally, while k() always runs, even when insert throws.
                db.c();
                Unit unit;
                try {
                    dao.insertAdapter.insert(entities);
                    sameDb.o();
                    unit = Unit.INSTANCE;
                } finally {
                    sameDb.k();
                }
                int parityState = callParity;
                int endStep = (parityState & 0x45) + (parityState | 0x45);
                callCounter = endStep % 128;
                if ((endStep % 2 != 0 ? 1 : 0) != 1) {
                    return unit;
                }
                int trap = 93 / 0;
                return unit;
            }

            @Override
            public final Object call() throws Exception {
                int parityState = callParity;
                int step = (parityState & ~0x5f | ~parityState & 0x5f) + ((parityState & 0x5f) << 1);
                callCounter = step % 128;
                if ((step % 2 != 0 ? 0 : 1) != 1) {
                    insertAll();
                    throw null;
                }
                return insertAll();
            }
        };
        // The result of FetchContext.execute is returned unchanged.
        Object result = FetchContext.execute(this.database, task, continuation);
        int step = flowCounter + 89;
        flowParity = step % 128;
        int stepParity = step % 2;
        return result;
    }

    /**
     * Hands this DAO, the string and the int to SaveEntryTask and runs it through
     * FetchContext.execute.
     */
    @Override
    public final Object saveEntry(int i, String str, ResumeContinuation continuation) {
        SaveEntryTask task = new SaveEntryTask(this, str, i);
        Object result = FetchContext.execute(database, task, continuation);
        int step = flowParity + 105;
        flowCounter = step % 128;
        int stepParity = step % 2;
        return result;
    }

    @Override
    public final Object queryKeys(String value, Continuation<? super List<String>> continuation) {
        // length, offset and shift for decodeChars come from platform calls on fixed inputs. '0'
        // has no mirror character, so shift is 52 - 48 = 4 and the text is rotated left by 4.
        KeyEvent.keyCodeFromString("");
        KeyEvent.getModifierMetaStateMask();
        ImageFormat.getBitsPerPixel(0);
        int length = 71 - ExpandableListView.getPackedPositionType(0L);
        int offset = 233 - ExpandableListView.getPackedPositionChild(0L);
        int shift = 52 - AndroidCharacter.getMirror('0');
        Object[] out = new Object[1];
        decodeChars(length, "",
                offset, shift, out);
        // The query is acquired with one argument slot, matching the single bindString at index 1.
        RoomSqlQuery query = RoomSqlQuery.acquire(1, ((String) out[0]).intern());
        query.bindString(1, value);
        // A fresh signal per call lets this query be cancelled on its own.
        CancellationSignal signal = new CancellationSignal();
        Callable task = new Callable() {
            public static int callCounter;
            public static int callParity = 1;

            public final ArrayList readKeys() throws Exception {
                try {
                    RoomDatabase db = OrigoSdsDao.this.database;
                    RoomSqlQuery keyQuery = query;
                    Cursor cursor = CursorUtil.query(db, keyQuery, false);
                    ArrayList list;
                    Throwable failure;
                    try {
                        // The list is sized to the row count up front. If getCount fails, the
                        // cursor is closed and the query released before the error goes up.
                        list = new ArrayList<>(cursor.getCount());
                    } catch (Throwable e) {
                        failure = e;
                        cursor.close();
                        keyQuery.release();
                        throw failure;
                    }
                    int parityState = callParity;
                    int step = (parityState & ~0x77 | ~parityState & 0x77) + ((parityState & 0x77) << 1);
                    callCounter = step % 128;
                    int stepParity = step % 2;
                    while (true) {
                        boolean moveToNext;
                        try {
                            // A failure while stepping or reading breaks out with failure set, so
                            // the cursor is closed and the query released below before the
                            // rethrow.
                            moveToNext = cursor.moveToNext();
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        if (moveToNext) {
                            int rowState = callParity;
                            int rowStep = (rowState ^ 0x4d) + ((rowState & 0x4d) << 1);
                            callCounter = rowStep % 128;
                            int rowParity = rowStep % 2;
                            try {
                                // Adds column 0 of each row, so the query's first result column
                                // must hold the key.
                                list.add(cursor.getString(0));
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            int counterState = callCounter;
                            int doubled = (counterState | 0x39) << 1;
                            int negated = -(~counterState & 0x39 | counterState & ~0x39);
                            int nextStep = (doubled ^ negated) + ((negated & doubled) << 1);
                            callParity = nextStep % 128;
                            int nextParity = nextStep % 2;
                            continue;
                        }
                        // On the normal end both are released before the list is returned; every
                        // path out of readKeys closes the cursor and releases the query exactly
                        // once.
                        cursor.close();
                        keyQuery.release();
                        int counterState = callCounter;
                        int masked = counterState | 0x2f;
                        int doubled = masked << 1;
                        int negated = -(~(counterState & 0x2f) & masked);
                        int finalStep = ((doubled | negated) << 1) - (negated ^ doubled);
                        callParity = finalStep % 128;
                        if ((finalStep % 2 == 0 ? 3 : 7) != 7) {
                            throw null;
                        }
                        // The list holds one string per row in cursor order; an empty result gives
                        // an empty list.
                        return list;
                    }
                    cursor.close();
                    keyQuery.release();
                    throw failure;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public final Object call() throws Exception {
                int parityState = callParity;
                int step = ((parityState | 0x53) << 1) - (parityState ^ 0x53);
                callCounter = step % 128;
                if ((step % 2 != 0 ? 1 : 0) == 1) {
                    readKeys();
                    throw null;
                }
                return readKeys();
            }

            // Rethrows a checked throwable without declaring it.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        // Hands the signal and the task to FetchContext.query and returns its result to the
        // caller.
        Object result = FetchContext.query(this.database, signal, task, continuation);
        int step = flowParity + 27;
        flowCounter = step % 128;
        if ((step % 2 != 0 ? 82 : 39) != 82) {
            return result;
        }
        int trap = 98 / 0;
        return result;
    }

    /**
     * Runs the delete on the shared DeleteByKeyStatement: acquire it, bind the key at index 1,
     * execute between c() and o() with k() in a finally, then release it.
     */
    @Override
    public final Object deleteByKey(String key, Continuation<? super Unit> continuation) {
        Callable task = new Callable() {
            public static int callCounter;

            @Override
            public final Object call() throws Exception {
                int counterState = callCounter;
                int masked = counterState & 0x51;
                int sum = (counterState | 0x51) + masked;
                int sumMod = sum % 128;
                int sumParity = sum % 2;
                int toggled = ~counterState & 0x51 | counterState & ~0x51;
                int one = 1;
                int doubled = masked << 1;
                int combined = (toggled & doubled) + (toggled | doubled);
                int combinedMod = combined % 128;
                int combinedParity = combined % 2;
                OrigoSdsDao dao = OrigoSdsDao.this;
                SdsBaseDao statementHolder = dao.deleteStatement;
                RoomDatabase db = dao.database;
                // The statement is acquired before the database calls and released in the outer
                // finally, so it returns to its holder even if c(), the update or k() throws.
                SqliteStatement statement = statementHolder.acquire();
                statement.bindString(1, key);
                Unit unit;
                try {
                    db.c();
                    try {
                        // The task returns Unit whatever number of rows executeUpdateDelete
                        // reports.
                        statement.executeUpdateDelete();
                        db.o();
                        unit = Unit.INSTANCE;
                    } finally {
                        db.k();
                    }
                } finally {
                    statementHolder.release(statement);
                }
                int laterState = callCounter;
                int raised = ((laterState | 0xe) << 1) - (laterState ^ 0xe);
                int lowered = (raised & ~0) + (raised | 0xffffffff);
                int loweredMod = lowered % 128;
                if ((lowered % 2 == 0 ? 42 : 38) == 42) {
                    throw null;
                }
                int finalStep = (loweredMod & ~0x49 | ~loweredMod & 0x49) + ((loweredMod & 0x49) << 1);
                callCounter = finalStep % 128;
                if ((finalStep % 2 == 0 ? 0 : one) != 0) {
                    throw null;
                }
                return unit;
            }
        };
        Object result = FetchContext.execute(this.database, task, continuation);
        int step = flowParity + 13;
        flowCounter = step % 128;
        int stepParity = step % 2;
        return result;
    }

    /**
     * Builds a two-argument query, binding the string at index 1 and the int, widened to long, at
     * index 2, with SQL text from decodeChars. StringListQuery runs it through FetchContext.query
     * with a fresh cancellation signal.
     */
    @Override
    public final Object updateEntry(int i, String entity, SdsEntryUpdate continuation) {
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getKeyRepeatTimeout();
        TextUtils.getOffsetBefore("", 0);
        int length = 79 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        long uptimeMillis = SystemClock.uptimeMillis();
        int offset = 233 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        int shift = 19 - ExpandableListView.getPackedPositionChild(0L);
        Object[] out = new Object[1];
        decodeChars(length, "",
                offset, shift, out);
        // The argument count 2 must match the two binds below.
        RoomSqlQuery query = RoomSqlQuery.acquire(2, ((String) out[0]).intern());
        query.bindString(1, entity);
        query.bindLong(2, i);
        CancellationSignal cancellationSignal = new CancellationSignal();
        StringListQuery task = new StringListQuery(this, query);
        Object result = FetchContext.query(database, cancellationSignal, task, continuation);
        int step = flowParity + 125;
        flowCounter = step % 128;
        if ((step % 2 != 0 ? 43 : 19) != 19) {
            throw null;
        }
        return result;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave methods that do not declare it, with
        // its type unchanged.
        throw (T) thrown;
    }
}
