/*
 * Adapts the BLE library's seamless opening trigger to ProximityController, holding it as the
 * inner SeamlessTrigger subclass. When a scan arrives, SeamlessTrigger.onScanReceived wraps the
 * reader and calls createAction on its enclosing wrapper. createAction gets the base trigger's
 * action through scanReader and converts it to the app's action type. onCreate, onStart, onStop
 * and onDestroy pass through to the base class, while the two range callbacks only touch counters.
 * Most methods also rewrite static counters shared by all instances, which % 128 keeps between
 * -127 and 127.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.SeamlessOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningType;

public final class OpeningTriggerWrapper extends ProximityController {

    /**
     * Shared with stateSeed across every wrapper instance, so their values depend on the order of
     * calls on all wrappers, not just this one.
     */
    public static int stateIndex;
    public static int stateSeed = 1;
    public final SeamlessTrigger trigger3;

    public OpeningTriggerWrapper(SeamlessOpeningTrigger seamlessOpeningTrigger)
    {
        // The cast throws ClassCastException unless the trigger was built as this class's inner
        // SeamlessTrigger, whose enclosing wrapper need not be this instance.
        this.trigger3 = (SeamlessTrigger)seamlessOpeningTrigger;
    }

    @Override
    public final OpeningTrigger getTrigger() {
        // Opaque predicate arithmetic on the static counters.
        int index = stateIndex;
        // first equals index + 103; from the initial index 0 the steps give seed 103, nextIndex
        // 106, third 175 (stateSeed 47), then fourth 162, leaving stateIndex at 34.
        int first = ((index | 0x68) << 1) - (index ^ 0x68) - 0 - 1;
        int seed = first % 128;
        stateSeed = seed;
        int low = seed & 3;
        int merged = -(-(seed ^ 3 | low));
        int second = (low & merged) + (low | merged);
        int nextIndex = second % 128;
        stateIndex = nextIndex;
        int xored = nextIndex & ~0x45 | ~nextIndex & 0x45;
        int carry = (nextIndex & 0x45) << 1;
        int third = ((xored | carry) << 1) - (carry ^ xored);
        int nextSeed = third % 128;
        stateSeed = nextSeed;
        if ((third % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        int sum = (nextSeed & 0x74) + (nextSeed | 0x74);
        int fourth = ((sum | 0xffffffff) << 1) - ~sum;
        stateIndex = fourth % 128;
        if ((fourth % 2 == 0 ? 1 : 0) != 1) {
            throw null;
        }
        return this.trigger3;
    }

    @Override
    public final OrigoOpeningTriggerAction createAction(ReaderWrapper readerWrapper) {
        // sum equals seed + 75, and its parity picks one of the two scan paths; both call
        // scanReader on the unwrapped reader and test for OpeningAction.NONE.
        int seed = stateSeed;
        int both = seed & 0x4b;
        int sum = both + (seed ^ 0x4b | both);
        stateIndex = sum % 128;
        boolean odd = sum % 2 != 0;
        SeamlessTrigger trigger = this.trigger3;
        OpeningTriggerAction action;
        boolean noAction;
        if (odd) {
            action = trigger.scanReader(readerWrapper.getReader());
            OpeningTriggerAction.OpeningAction kind = action.action();
            int failure = 59 / 0;
            noAction = kind == OpeningTriggerAction.OpeningAction.NONE;
        } else {
            action = trigger.scanReader(readerWrapper.getReader());
            noAction = action.action() == OpeningTriggerAction.OpeningAction.NONE;
        }
        // An action of NONE is not wrapped; the static b() value is returned in its place.
        if (noAction) {
            OrigoOpeningTriggerAction noneAction = OrigoOpeningTriggerAction.b();
            int current = stateSeed;
            int xored = current & ~0x3d | ~current & 0x3d;
            int carry = (current & 0x3d) << 1;
            int total = (xored & carry) + (carry | xored);
            stateIndex = total % 128;
            return noneAction;
        }
        OrigoOpeningTriggerAction result = new OrigoOpeningTriggerAction(action);
        int current = stateSeed;
        int common = current & 0x37;
        int either = -(-(current | 0x37));
        int total = (common ^ either) + ((either & common) << 1);
        stateIndex = total % 128;
        if ((total % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
        return result;
    }

    @Override
    public final void setTriggerEnabled(boolean enabled) {
        int index = stateIndex;
        int xored = index ^ 0xb;
        int carry = -(-((index & 0xb) << 1));
        int sum = ((xored | carry) << 1) - (carry ^ xored);
        stateSeed = sum % 128;
        // Apart from the counters, the only effect is handing the flag to the inherited setEnabled
        // of the base trigger.
        this.trigger3.setEnabled(enabled);
        int seed = stateSeed;
        int both = seed & 0x29;
        int either = seed | 0x29;
        int total = (both & either) + (either | both);
        stateIndex = total % 128;
        if ((total % 2 != 0 ? 46 : 84) == 46) {
            throw null;
        }
    }

    /**
     * Non-static, so each instance is bound to the wrapper that created it, and onScanReceived
     * calls that wrapper's createAction.
     */
    public final class SeamlessTrigger extends SeamlessOpeningTrigger {

        /**
         * A counter pair separate from the outer class's stateIndex and stateSeed.
         */
        public static int index;
        public static int seed = 1;

        public final OpeningTriggerAction scanReader(Reader reader) {
            int current = index;
            int sum = (current & ~9 | ~current & 9) + ((current & 9) << 1);
            seed = sum % 128;
            // Goes to the base onScanReceived through super; calling the override below would loop
            // back through createAction into this method without end.
            OpeningTriggerAction action = super.onScanReceived(reader);
            int next = seed;
            int total = (next & ~0xb | ~next & 0xb) - ~((next & 0xb) << 1) - 1;
            index = total % 128;
            if ((total % 2 != 0 ? 1 : 0) == 1) {
                throw null;
            }
            return action;
        }

        @Override
        public final void onCreate() {
            int mixed = androidx.appcompat.widget.d_2.d(seed, 113, -1, -1);
            index = mixed % 128;
            // Both branches end in super.onCreate, so the parity of mixed changes nothing but the
            // counters; onDestroy and onStop follow the same shape.
            if ((mixed % 2 != 0 ? 86 : 73) != 86) {
                super.onCreate();
                return;
            }
            super.onCreate();
        }

        @Override
        public final void onDestroy() {
            int current = index;
            int sum = (current ^ 0x1e) + ((current & 0x1e) << 1);
            int total = (sum & ~0) + (sum | 0xffffffff);
            seed = total % 128;
            if ((total % 2 != 0 ? 0 : 1) != 0) {
                super.onDestroy();
                return;
            }
            super.onDestroy();
        }

        @Override
        public final void onNoReadersInRange() {
            // Only the counters change; the base callback is not invoked here or in
            // onReadersInRange.
            int current = seed;
            int sum = (current & 0x14) + (current | 0x14);
            int total = (sum & ~0) + (sum | 0xffffffff);
            index = total % 128;
        }

        @Override
        public final void onReadersInRange() {
            int current = index;
            int both = current & 0x7b;
            int total = ((current | 0x7b) & ~both) + (both << 1);
            seed = total % 128;
        }

        @Override
        public final OpeningTriggerAction onScanReceived(Reader reader) {
            // Every scan gets a fresh ReaderWrapper, and the app action from createAction is
            // turned back into the library's type through a().
            return OpeningTriggerWrapper.this.createAction(new ReaderWrapper(reader)).a();
        }

        @Override
        public final void onSessionFinished(String str, OpeningStatus status, OpeningType type) {
            int mixed = androidx.appcompat.widget.d_2.d(seed, 84, 0, -1);
            index = mixed % 128;
            OrigoOpeningStatus.openingStatus(status);
            OrigoOpeningType.openingType(type);
        }

        @Override
        public final void onStart() {
            int mixed = androidx.appcompat.widget.d_2.d(seed, 63, -1, -1);
            index = mixed % 128;
            super.onStart();
        }

        @Override
        public final void onStop() {
            int current = index;
            int sum = (current ^ 0x3e) + ((current & 0x3e) << 1);
            int total = ((sum | 0xffffffff) << 1) - ~sum;
            seed = total % 128;
            if ((total % 2 == 0 ? 94 : 41) != 94) {
                super.onStop();
                return;
            }
            super.onStop();
        }
    }
}
