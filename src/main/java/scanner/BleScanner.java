/*
 * Scanner built on ReaderConnectionHandler: start stores the feedback listener, makes it the
 * session sink and registers this scanner through callback, and stop reverses these steps. Because
 * start stops any running session first, a second start replaces the listener. Both methods also
 * advance the shared static position counter from sequence.
 */
package scanner;

import android.content.Context;

import app.ble.trigger.ReaderConnectionHandler;
import app.ble.trigger.SessionCallback;

import feedback.ReaderFeedback;

public final class BleScanner extends ReaderConnectionHandler implements Scanner {

    public ReaderFeedback listener;

    /**
     * Becomes true only at the end of start, and stop resets it.
     */
    public boolean started = false;

    public BleScanner(Context context) {
        super(context);
    }

    @Override
    public void stop() {
        // Updates the shared counters of ReaderConnectionHandler.
        int step = ReaderConnectionHandler.sequence + 43;
        ReaderConnectionHandler.position = step % 128;
        int parity = step % 2;
        // The sink is cleared before unregistering, then the listener is dropped and the scanner
        // is marked stopped.
        sink = null;
        callback.unregisterReceiver();
        int nextStep = ReaderConnectionHandler.sequence + 99;
        ReaderConnectionHandler.position = nextStep % 128;
        int nextParity = nextStep % 2;
        listener = null;
        started = false;
    }

    @Override
    public void start(ReaderFeedback action) {
        // Restart case: the previous session is torn down first so that only one receiver
        // registration is active.
        if (started) {
            stop();
        }
        listener = action;
        // The feedback object must also be a SessionCallback; if not, the cast throws after
        // listener has already been set.
        SessionCallback session = (SessionCallback) action;
        int step = ReaderConnectionHandler.sequence + 81;
        ReaderConnectionHandler.position = step % 128;
        int parity = step % 2;
        sink = session;
        // Registers this scanner through callback so it is the receiver being added.
        callback.registerReceiver(this);
        int nextStep = ReaderConnectionHandler.sequence + 103;
        ReaderConnectionHandler.position = nextStep % 128;
        // Throws when the updated counter is odd.
        if ((nextStep % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
        started = true;
    }
}
