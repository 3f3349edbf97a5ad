/*
 * Runs one SQL query against the DAO's Room database and turns the rows into a list of strings.
 * The cursor is read front to back, adding one value for each row. Both the cursor and the query
 * object are released before call returns or throws. The shared static counters are updated on
 * each step of the way.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import db.RoomSqlQuery;
import dbutil.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the query and collects one string column of every row.
 */
public final class StringListQuery implements Callable {

    /**
     * Static and shared by every instance of this class.
     */
    public static int queryStateAlt;
    public static int queryState = 1;

    public final OrigoSdsDao database;
    public final RoomSqlQuery query;

    /**
     * Stores the DAO whose database field is queried and the query that call later consumes.
     */
    public StringListQuery(OrigoSdsDao dao, RoomSqlQuery sqlQuery) {
        database = dao;
        query = sqlQuery;
    }

    @Override
    public final Object call() throws Exception {
        int alt = queryStateAlt;
        int next = ((alt | 0x49) << 1) - (alt ^ 0x49);
        queryState = next % 128;
        int parity = next % 2;
        RoomDatabase roomDatabase = database.database;
        RoomSqlQuery sqLiteQuery = query;
        // The cursor comes from CursorUtil against the Room database held by the DAO, not from the
        // DAO itself.
        Cursor query = CursorUtil.query(roomDatabase, sqLiteQuery, false);
        try {
            // Sizing the list to the cursor's row count avoids regrowing it while rows are added.
            // An empty result gives capacity 0 and an empty list.
            ArrayList arrayList = new ArrayList<>(query.getCount());
            int state = queryStateAlt;
            int low = state & 0xd;
            int mixed = ((state | 0xd) & ~low) + (low << 1);
            queryState = mixed % 128;
            int mixedParity = mixed % 2;
            while (true) {
                // moveToNext starts before the first row, so the first call lands on row one and
                // the loop ends after the last row.
                if (query.moveToNext()) {
                    int current = queryStateAlt;
                    int common = current & 0x53;
                    int exclusive = (current | 0x53) & ~common;
                    int carry = common << 1;
                    int sum = ((exclusive | carry) << 1) - (exclusive ^ carry);
                    queryState = sum % 128;
                    arrayList.add(query.getString(sum % 2 == 0 ? 1 : 0));
                    int step = queryState + 74;
                    int wrapped = (step & ~0) + (step | 0xffffffff);
                    queryStateAlt = wrapped % 128;
                    int stepParity = wrapped % 2;
                } else {
                    int current = queryStateAlt;
                    int doubled = ((current | 0x66) << 1) - (current ^ 0x66);
                    int negated = ~doubled + ((doubled & ~0) << 1);
                    queryState = negated % 128;
                    int negatedParity = negated % 2;
                    int shifted = (current & 0x10) + (current | 0x10) - 1;
                    queryState = shifted % 128;
                    int shiftedParity = shifted % 2;
                    break;
                }
            }
            // The list is returned from inside try, so the finally block still closes the cursor
            // and releases the query first.
            return arrayList;
        }
        finally {
            query.close();
            // The query is released after each call, so a StringListQuery must not be called a
            // second time with the same query.
            sqLiteQuery.release();
        }
    }
}
