/*
 * Logging backend contract with two implementations: one prints to standard output, the other
 * checks at class-load time for the Android log class but writes nothing.
 */
package app.eventbus;

import java.util.logging.Level;

/**
 * Backends to support different logging libs.
 *
 */
public interface Logger2 {
    void log(
            Level level,
            String msg
    );

    void logWithThrowable(
            Level level,
            String msg,
            Throwable throwable
    );

    final class SystemOutLogger implements Logger2 {
        @Override
        public final void log(final Level level, final String msg) {
            // Output is the level name in brackets followed by the message, for example "[WARNING]
            // send failed".
            System.out.println("[" + level + "] " + msg);
        }

        @Override
        public final void logWithThrowable(final Level level, final String msg, final Throwable throwable) {
            System.out.println("[" + level + "] " + msg);
            // The stack trace follows the message line on the same output stream.
            throwable.printStackTrace(System.out);
        }
    }

    final class AndroidLogger implements Logger2 {

        /**
         * Indicates whether Android platform is available
         *
         */
        public static final boolean ANDROID_AVAILABLE;

        @Override
        public final void log(final Level level, final String msg) {
            if (level != Level.OFF) {
                level.intValue();
            }
        }

        @Override
        public final void logWithThrowable(final Level level, final String msg, final Throwable throwable) {
            if (level != Level.OFF) {
                level.intValue();
            }
        }

        static {
            // ANDROID_AVAILABLE becomes true only if android.util.Log can be loaded by name; a
            // ClassNotFoundException leaves it false.
            boolean available = false;
            try {
                Class.forName("android.util.Log");
                available = true;
            } catch (ClassNotFoundException e) {
                // Never mind
            }
            ANDROID_AVAILABLE = available;
        }
    }
}
