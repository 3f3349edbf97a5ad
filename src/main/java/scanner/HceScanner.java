/*
 * Scanner over HceReaderHandler: start stores the feedback listener, sets it as an HceSession sink
 * and registers the handler with its HCE connection callback, and stop unregisters and clears
 * both. start is ignored while a listener is set, so only stop allows a new session. Both methods
 * also update the shared static counters.
 */
package scanner;

import android.content.Context;

import com.assaabloy.mobilekeys.api.hce.HceConnectionCallback;

import feedback.ReaderFeedback;

import nfc.hce.HceReaderHandler;
import nfc.hce.HceSession;

public final class HceScanner extends HceReaderHandler implements Scanner {
    /**
     * Non-null means a session is active: start checks it and stop clears it.
     */
    public ReaderFeedback listener;

    public HceScanner(Context context) {
        super(context);
    }

    @Override
    public void stop() {
        // Updates the shared counters of HceReaderHandler.
        int step = HceReaderHandler.sequence + 119;
        HceReaderHandler.position = step % 128;
        int branch = step % 2 != 0 ? 63 : 60;
        // callback is read once so that both branches unregister the same connection.
        HceConnectionCallback connection = callback;
        if (branch != 60) {
            sink = null;
            connection.unregisterReceiver();
            throw null;
        }
        // The sink is cleared before unregistering, and the listener is cleared last.
        sink = null;
        connection.unregisterReceiver();
        listener = null;
    }

    @Override
    public void start(ReaderFeedback action) {
        // Unlike BleScanner this does not restart: a second start while active is a no-op.
        if (listener != null) {
            return;
        }
        listener = action;
        // The feedback object must also be an HceSession; if not, the cast throws after listener
        // is set, which leaves later starts ignored.
        HceSession session = (HceSession) action;
        int step = HceReaderHandler.sequence + 89;
        HceReaderHandler.position = step % 128;
        int parity = step % 2;
        sink = session;
        callback.registerReceiver(this);
        // Here sequence is derived from position, the reverse direction of the other counter
        // updates.
        int nextStep = HceReaderHandler.position + 17;
        HceReaderHandler.sequence = nextStep % 128;
        // Throws when the updated counter is even.
        if ((nextStep % 2 == 0 ? 44 : 75) == 44) {
            throw null;
        }
    }
}
