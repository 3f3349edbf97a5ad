/*
 * Relays reader visibility events from the BLE library to a ReaderEventSink, wrapping each library
 * Reader with ReaderAdapter.wrap before forwarding. The sink is the public listener field, which
 * the constructor does not set, so it must be assigned before any callback arrives or forwarding
 * throws NullPointerException. The constructor only builds a ReaderVisibilityCallback from the
 * given Context and keeps it.
 */
package app.ble.trigger;

import android.content.Context;

import app.tasks.ReaderAdapter;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityListener;

public final class ReaderVisibilityRelay implements ReaderVisibilityListener {

    /**
     * This class only reads stateIndex and only writes stateSeed, so stateIndex keeps its initial
     * 0 unless set from outside.
     */
    public static int stateIndex;
    public static int stateSeed = 1;
    public ReaderEventSink listener;
    public final ReaderVisibilityCallback visibilityCallback;

    public ReaderVisibilityRelay(Context context)
    {
        this.visibilityCallback = new ReaderVisibilityCallback(context);
    }

    @Override
    public void onReaderAppeared(Reader reader) {
        // Opaque predicate arithmetic on the static counters.
        int current = stateIndex;
        // mixed equals current + 43 and sum below equals current + 91; with stateIndex 0 they
        // store 43, then 91, into stateSeed.
        int flipped = current ^ 0x2b;
        int mixed = ((current & 0x2b | flipped) << 1) - flipped;
        stateSeed = mixed % 128;
        listener.readerAppeared(ReaderAdapter.wrap(reader));
        int next = stateIndex;
        int xored = next & ~0x5b | ~next & 0x5b;
        int carry = -(-((next & 0x5b) << 1));
        int sum = (xored & carry) + (carry | xored);
        stateSeed = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    @Override
    public void onReaderDisappeared(Reader mobileKeysReader) {
        // Opaque predicate arithmetic on the static counters.
        int current = stateIndex;
        // sum works out to current + 109, so stateIndex 0 gives the odd value 109 and takes the
        // lower forward.
        int either = current | 0x6d;
        int shifted = either << 1;
        int negated = -(~(current & 0x6d) & either);
        int sum = (shifted & negated) + (negated | shifted);
        stateSeed = sum % 128;
        if ((sum % 2 == 0 ? 5 : 60) == 5) {
            listener.readerDisappeared(ReaderAdapter.wrap(mobileKeysReader));
            throw null;
        }
        listener.readerDisappeared(ReaderAdapter.wrap(mobileKeysReader));
    }

    @Override
    public void onReaderUpdated(Reader mobileKeysReader) {
        // Opaque predicate arithmetic on the static counters.
        int current = stateIndex;
        // sum works out to current + 91; as in the other callbacks, the reader reaches the
        // listener on either branch.
        int either = current | 0x5b;
        int sum = (either << 1) - ~-(~(current & 0x5b) & either) - 1;
        stateSeed = sum % 128;
        if ((sum % 2 == 0 ? 10 : 36) != 36) {
            listener.readerUpdated(ReaderAdapter.wrap(mobileKeysReader));
            int failure = 86 / 0;
        } else {
            listener.readerUpdated(ReaderAdapter.wrap(mobileKeysReader));
        }
    }

}
