package app.bugfender;

import app.logging.LogService;

import com.bugfender.sdk.internal.core.model.g_2;

import model.KeyValue;

/**
 * Entry point of the remote-logging service. Until a LogService is set, logging is off and every
 * call does nothing.
 */
public final class BugfenderManager {

    public static volatile LogService logService;

    public static boolean isEnabled() {
        return logService != null;
    }

    public static void log(String tag, String message) {
        LogService service = logService;
        if (service != null) {
            service.enqueue(service.toTask(service.createLogEntry(g_2.c_2.D, tag, message)));
        }
    }

    public static void setAttribute(String key, String value) {
        LogService service = logService;
        if (service != null) {
            service.saveKeyValue(new KeyValue(key, value));
        }
    }
}
