/*
 * Static logging front end: info and warning lines go to BugfenderLogger, and exceptions become
 * CrashReport objects handed to the crash logger's worker. LoggerSetup pushes the saved user
 * identity into the crash logger's sync state and, while the device log count allows, into
 * BugfenderManager attributes. configureBugFender reads CryptoPreferenceManager and does nothing
 * until its preferences are saved.
 */
package io.alsavel.core.logs;

import app.bugfender.BugfenderManager;

import crash.AppContainer;

import crashlog.CrashLogger;
import crashlog.CrashReport;

import java.util.concurrent.atomic.AtomicMarkableReference;

import app.log.BugfenderLogger;

import org.jetbrains.annotations.Nullable;

import app.prefs.CryptoPreferenceManager;

import sync.SyncManager;
import sync.SyncTask;
import sync.TextTruncator;

import tasks.TaskSubmitter;

import kotlin.text.StringsKt;

public final class Logger {

    static {
        new LoggerSetup();
    }

    /**
     * Unlike logWarning, this goes through BugfenderLogger.log rather than logRemote.
     */
    public static void logInfo(@Nullable String tag, @Nullable String msg) {
        BugfenderLogger.log(tag, msg);
    }

    /**
     * The calling thread and current time are captured at the call site, then the report, the
     * exception and the tag AppLogger go to TaskSubmitter with the crash logger's worker.
     */
    public static void logException(@Nullable Exception e) {
        CrashLogger crashLogger = AppContainer.getInstance().core.crashLogger;
        Thread thread = Thread.currentThread();
        long timestamp = System.currentTimeMillis();
        CrashReport report = new CrashReport(crashLogger, timestamp, e, thread);
        TaskSubmitter.submit(crashLogger.worker, report, e, "AppLogger");
    }

    public static void logWarning(@Nullable String tag, @Nullable String msg) {
        BugfenderLogger.logRemote(tag, msg);
    }

    public enum ErrorType {
        DEBUG,
        ERROR,
        INFO,
        WARNING,
        VERBOSE
    }

    public static final class LoggerSetup {

        public static void logMessage(String message) {
            BugfenderLogger.logRemote("AppLogger", message);
        }

        public static void configureBugFender() {
            if (CryptoPreferenceManager.INSTANCE.isPreferenceSaved()) {
                final AppContainer appContainer = AppContainer.getInstance();

                // Joins user UUID, customer UUID and user id with semicolons, e.g. u1;c1;id1, and
                // the result then goes through TextTruncator.truncate with a limit argument of
                // 1024.
                String userInfo = CryptoPreferenceManager.INSTANCE.getUserUuid() + ";"
                    + CryptoPreferenceManager.INSTANCE.getCustomerUuid() + ";"
                    + CryptoPreferenceManager.INSTANCE.getUserId();
                SyncManager syncManager = appContainer.core.crashLogger.syncManager;
                String truncatedInfo = TextTruncator.truncate(1024, userInfo);
                AtomicMarkableReference<String> storedInfo = syncManager.userInfo;
                boolean changed = false;
                // Locking storedInfo makes the compare and the set one step for other code that
                // locks the same reference; the null-aware equality treats two nulls as equal, so
                // an unchanged value leaves the mark and the changed flag untouched.
                synchronized (storedInfo) {
                    String current = syncManager.userInfo.getReference();
                    if (!(truncatedInfo == null ? current == null : truncatedInfo.equals(current))) {
                        syncManager.userInfo.set(truncatedInfo, true);
                        changed = true;
                    }
                }
                // Only schedule a sync when the stored user info actually changed
                if (changed) {
                    syncManager.worker.submit(new SyncTask(0, syncManager));
                }

                boolean isBugFenderEnabled = StringsKt.equals("prod", "prod", true) ||
                    StringsKt.contains("prod", "stage", true) ||
                    StringsKt.contains("prod", "stage2", true) ||
                    StringsKt.contains("prod", "dev", true);

                if (isBugFenderEnabled) {
                    // The notice fires only when the count is exactly 5000; at 5000 logging stays
                    // enabled, at 5001 and above it turns off and the attributes below are
                    // skipped.
                    if (BugfenderLogger.logCount == 5000) {
                        BugfenderManager.log("BugFender", "BugFender device limit reached.");
                    }
                    isBugFenderEnabled = BugfenderLogger.logCount <= 5000;
                }

                if (isBugFenderEnabled) {
                    // The user_email attribute is filled from getUserId, while build_type and
                    // flavor are fixed strings.
                    BugfenderManager.setAttribute("user_email", CryptoPreferenceManager.INSTANCE.getUserId());
                    BugfenderManager.setAttribute("user_uuid", CryptoPreferenceManager.INSTANCE.getUserUuid());
                    BugfenderManager.setAttribute("build_type", "release");
                    BugfenderManager.setAttribute("flavor", "prod");
                }
            }
        }
    }
}
