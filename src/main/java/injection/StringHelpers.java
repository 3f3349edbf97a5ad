package injection;

import functions.Function;
import app.log.BugfenderLogger;
import provider.Provider;
import stream.Stream;

import scoping.DoubleCheckProvider;

public final class StringHelpers implements Function {
        
    /**
     * Wraps a ServiceRegistry.ServiceFactory for the given key in a DoubleCheckProvider.
     */
    public static Provider createRetryProvider(int engineCreator) {
        return DoubleCheckProvider.of(new ServiceRegistry.ServiceFactory<>(engineCreator));
    }

    /**
     * Logs message followed by detail under TAG, then returns e's message, which may be null. Both
     * message and detail must be non-null for concat.
     */
    public static String logAndGetMessage(String message, String detail, String TAG, Exception e) {
        BugfenderLogger.logRemote(TAG, message.concat(detail));
        return e.getMessage();
    }

    /**
     * A null message is appended as "null". Returns everything in the builder, not just the added
     * part.
     */
    public static String appendMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    /**
     * Logs what appendMessage builds under TAG.
     */
    public static void appendAndLog(Exception e, StringBuilder builder, String TAG) {
        BugfenderLogger.logRemote(TAG, appendMessage(e, builder));
    }

    /**
     * For example, "item", 3, "s" gives "item3s".
     */
    public static String joinNumber(String prefix, int repCount, String suffix) {
        return new StringBuilder(prefix).append(repCount).append(suffix).toString();
    }

    public static String joinStrings(String a, String b, String c, String d, String suffix) {
        return new StringBuilder(a).append(b).append(c).append(d).append(suffix).toString();
    }

    @Override
    public Object apply(Object obj) {
        // Only casts. An argument that is not a Stream throws ClassCastException.
        return (Stream) obj;
    }
}
