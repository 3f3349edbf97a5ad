// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: one log entry (lost name g_2) and its level type c_2.
// Only the members the sources call; no network, no files.
package com.bugfender.sdk.internal.core.model;

import java.util.Date;

public final class g_2 {
    public final int line;
    public final int level;
    public final long id;
    public final Date date;
    public final String tag;
    public final String method;
    public final String file;
    public final String message;
    public final String threadName;
    public final String threadId;

    public g_2(int line, int level, long id, Date date, String tag, String method, String file,
            String message, String threadName, String threadId) {
        this.line = line;
        this.level = level;
        this.id = id;
        this.date = date;
        this.tag = tag;
        this.method = method;
        this.file = file;
        this.message = message;
        this.threadName = threadName;
        this.threadId = threadId;
    }

    /** Log level; a() gives its number. */
    public enum c_2 {
        D(0),
        E(2);

        private final int value;

        c_2(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }
    }
}
