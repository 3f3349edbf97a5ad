/*
 * Runs one prepared SQLite statement as a Callable unit of work, binding a key and a count before
 * executing it. call delegates to executeUpdate, and both also update the two shared static
 * counters. The statement is borrowed from the DAO's clearStatement holder and must be handed back
 * to it once it has run.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.room.RoomDatabase;

import db.SdsBaseDao;
import sqlite.SqliteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Callable task for a sqlite statement runner
public final class SdsStatementTask implements Callable {
    /**
     * Static and shared by every instance, so concurrent tasks read and write the same values.
     */
    public static int callCounter;
    public static int callState = 1;
    public final OrigoSdsDao dbDao;
    public final String dbKey;
    public final int count;

    public SdsStatementTask(OrigoSdsDao dbDao, String dbKey, int count) {
        this.dbDao = dbDao;
        this.dbKey = dbKey;
        this.count = count;
    }

    /**
     * Acquires the statement from clearStatement, binds its parameters and runs it inside the
     * database calls c, o and k, then returns Unit.INSTANCE.
     */
    public final Unit executeUpdate() throws Exception {
        int next = callState + 30 - 1;
        callCounter = next % 128;
        int parity = next % 2;
        OrigoSdsDao dao = dbDao;
        SdsBaseDao acquireDao = dao.clearStatement;
        SdsBaseDao releaseDao = dao.clearStatement;
        RoomDatabase database = dao.database;
        SqliteStatement statement = acquireDao.acquire();
        // SQLite parameter indices start at 1, so dbKey fills the first placeholder and count
        // fills the second.
        statement.bindString(1, this.dbKey);
        statement.bindInt(2, count);
        Unit unit;
        try {
            database.c();
            // database.o() is reached only when execute returns normally, while database.k() runs
            // whether it returns or throws.
            try {
                statement.execute();
                database.o();
                unit = Unit.INSTANCE;
            } finally {
                database.k();
            }
        } finally {
            // Hands the statement back to the same holder it was acquired from, even when the
            // inner block throws, so each acquire is paired with one release.
            releaseDao.release(statement);
        }
        int state = callState;
        int after = ((state ^ 0x79 | state & 0x79) << 1) - ~-(~state & 0x79 | state & ~0x79) - 1;
        callCounter = after % 128;
        if ((after % 2 != 0 ? 61 : 29) != 29) {
            throw null;
        }
        return unit;
    }

    @Override
    public final Object call() throws Exception {
        int counter = callCounter;
        int mixed = counter | 0x31;
        int next = (mixed << 1) - ~-(~(counter & 0x31) & mixed) - 1;
        callState = next % 128;
        Unit unit;
        if ((next % 2 == 0 ? 49 : 6) != 49) {
            unit = executeUpdate();
        } else {
            unit = executeUpdate();
            int trap = 47 / 0;
        }
        int state = callState;
        int after = (state ^ 0x79) + ((state & 0x79) << 1);
        callCounter = after % 128;
        int parity = after % 2;
        return unit;
    }
}
