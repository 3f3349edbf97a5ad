/*
 * Forwards log messages to BugfenderManager while a shared static counter stays within a limit of
 * 5000.
 */
package app.log;

import app.bugfender.BugfenderManager;
import app.logging.LogService;

import com.bugfender.sdk.internal.core.model.g_2;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class BugfenderLogger {

    public static int logCount;

    public static boolean isLoggingEnabled() {
        // Every comparison uses constant strings and the first one matches, so only the count
        // limit decides.
        if (StringsKt.equals("prod", "prod", true)
                || StringsKt.contains("prod", "stage", true)
                || StringsKt.contains("prod", "stage2", true)
                || StringsKt.contains("prod", "dev", true)) {
            if (logCount == 5000) {
                BugfenderManager.log("BugFender", "BugFender device limit reached.");
            }
            // Counts 0 through 5000 pass, so 5001 messages go out; the limit notice is sent once,
            // alongside the 5001st.
            return logCount <= 5000;
        }
        return false;
    }

    public static void log(@Nullable String tag, @Nullable String message) {
        if (isLoggingEnabled()) {
            BugfenderManager.log(tag, message);
            logCount++;
        }
    }

    public static void logRemote(@Nullable String tag, @Nullable String message) {
        if (isLoggingEnabled()) {
            // Queued only when the manager is enabled, yet counted toward the limit either way.
            if (BugfenderManager.isEnabled()) {
                LogService logService = BugfenderManager.logService;
                logService.enqueue(logService.toTask(logService.createLogEntry(g_2.c_2.E, tag, message)));
            }
            logCount++;
        }
    }
}
