/*
 * Callback that turns an ErrorDetails argument into one log line and writes it with the host
 * reporter's logger. The line is a decoded prefix, then the error code, then a decoded separator,
 * then the error message. Besides logging, it advances MelEventReporter's shared counters stateC
 * and stateD, and it returns null.
 */
package app.analytics2;

import android.view.ViewConfiguration;

import app.callback.Callback;
import errorinfo.ErrorDetails;

public final class ErrorLogHandler implements Callback {
    public final MelEventReporter host;

    public ErrorLogHandler(MelEventReporter host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object o) {
        // The cast throws ClassCastException unless the callback is invoked with an ErrorDetails.
        ErrorDetails details = (ErrorDetails) o;
        int next = MelEventReporter.stateC + 101;
        MelEventReporter.stateD = next % 128;
        int parity = next % 2;
        MelEventReporter host = this.host;
        StringBuilder builder = new StringBuilder();
        int[] indices = {};
        Object[] prefixOut = new Object[1];
        MelEventReporter.decodeArray(true, null, indices, prefixOut);
        StringBuilder withCode = builder.append(((String) prefixOut[0]).intern()).append(details.errorCode);
        // The high 16 bits of the fade duration are zero for any duration below 65536 ms, so the
        // separator length is then 127.
        int separatorLength = 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] separatorOut = new Object[1];
        MelEventReporter.decodeText(separatorLength, "", separatorOut);
        String message = withCode.append(((String) separatorOut[0]).intern()).append(details.errorMessage).toString();
        host.logger.error(message);
        int state = MelEventReporter.stateD;
        int after = state + 61;
        MelEventReporter.stateC = after % 128;
        if ((after % 2 != 0 ? 74 : 2) == 74) {
            throw null;
        }
        state += 19;
        MelEventReporter.stateC = state % 128;
        int stateParity = state % 2;
        return null;
    }
}
