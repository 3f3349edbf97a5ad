/*
 * Defines a proximity variant of the controller base. ProximityTrigger reports every reader as in
 * range, and it forwards lifecycle, range, scan and session callbacks to the enclosing
 * controller's static hooks and to createAction, much as ControllerTrigger does. The constructor
 * builds a ProximityTrigger, so getTrigger still returns the inherited ControllerTrigger.
 * ProximityTrigger keeps its own static lastState/state pair, which starts at 1 and 0, the reverse
 * of the other classes. isInRange also advances the outer lastValue counter.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RangeBasedOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningType;

public abstract class ProximityController extends OpeningController2 {
    /**
     * Advanced by isInRange in two chained additions, then reduced modulo 128. It starts at 0.
     */
    public static int lastValue;

    public ProximityController() {
        super();
        // The proximity trigger is created here but not kept.
        new ProximityTrigger();
    }

    public final class ProximityTrigger extends RangeBasedOpeningTrigger {
        public static int lastState = 1;
        public static int state;

        public ProximityTrigger() {
            super(10000L, OpeningType.PROXIMITY);
        }

        @Override
        public final boolean isInRange(Reader reader) {
            int i = state;
            // (i & 25) + (i | 25) equals state + 25.
            int i2 = (i & 25) + (i | 25);
            int i3 = i2 % 128;
            lastState = i3;
            int i4 = i2 % 2;
            int i5 = lastValue;
            int i6 = i5 & 125;
            // i7 equals lastValue + 125, and i12 below adds 101 to that result modulo 128.
            int i7 = ((i5 | 125) & ~i6) + (i6 << 1);
            int i8 = i7 % 128;
            int i9 = i7 % 2;
            int i10 = (i8 | 101) << 1;
            int i11 = -(i8 ^ 101);
            int i12 = (i10 & i11) + (i10 | i11);
            lastValue = i12 % 128;
            int i13 = i12 % 2;
            int i14 = i3 & 29;
            int i15 = -(-((i3 ^ 29) | i14));
            // i15 is i3 | 29, so i16 equals i3 + 29. From the starting counters: i3 is 25,
            // lastValue goes 0 to 125 and then 226 % 128 = 98, and i16 is 54, which is even, so
            // true is returned.
            int i16 = (i14 ^ i15) + ((i15 & i14) << 1);
            state = i16 % 128;
            if (i16 % 2 != 0) {
                throw null;
            }
            // The reader argument is not consulted, so any call that passes the parity check
            // reports its reader as in range.
            return true;
        }

        @Override
        public final void onCreate() {
            int i = lastState;
            int i2 = (i ^ 40) + ((i & 40) << 1);
            // state becomes lastState + 39, which is 40 from the initial 1. The later step gives
            // lastState + 93 = 94, which is even, so 31 / 0 is not reached.
            int i3 = ~i2 + ((i2 & ~0) << 1);
            state = i3 % 128;
            int i4 = i3 % 2;
            super.onCreate();
            ProximityController.this.handleCreate();
            int i5 = lastState + 94 - 1;
            state = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 31 / 0;
            }
        }

        @Override
        public final void onStart() {
            int i = lastState;
            int i2 = i & 103;
            // The mixed terms reduce to i + 103.
            int i3 = ((i | 103) & ~i2) - ~(i2 << 1) - 1;
            state = i3 % 128;
            int i4 = i3 % 2;
            super.onStart();
            ProximityController.this.handleStart();
            int i5 = state;
            int i6 = (i5 & ~43) | (~i5 & 43);
            int i7 = (i5 & 43) << 1;
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            lastState = i8 % 128;
            int i9 = i8 % 2;
        }

        @Override
        public final void onReadersInRange() {
            int i = lastState + 67 - 1;
            // i is lastState + 66 and i2 subtracts 1, so state becomes lastState + 65.
            int i2 = ((i | -1) << 1) - ~i;
            state = i2 % 128;
            int i3 = i2 % 2;
            ProximityController.this.handleReadersInRange();
            int i4 = state + 78;
            // (i4 | -1) is -1, so i5 equals state + 77. An even result throws after the hook has
            // run.
            int i5 = (i4 & ~0) + (i4 | -1);
            lastState = i5 % 128;
            if (i5 % 2 == 0) {
                throw null;
            }
        }

        @Override
        public final void onNoReadersInRange() {
            int i = lastState;
            int i2 = i & 23;
            // i3 reduces to lastState + 23. Its parity is fixed before handleNoReaders, and on an
            // odd value the method throws once the hook has returned.
            int i3 = i2 - ~((i ^ 23) | i2) - 1;
            state = i3 % 128;
            boolean odd = i3 % 2 != 0;
            ProximityController.this.handleNoReaders();
            if (odd) {
                throw null;
            }
        }

        @Override
        public final OpeningTriggerAction onScanReceived(Reader reader) {
            OpeningTriggerAction action = ProximityController.this.createAction(new ReaderWrapper(reader)).a();
            int i = lastState;
            // Evaluates to lastState + 1. When that is odd, 11 / 0 raises ArithmeticException, and
            // the action already obtained is never returned.
            int i2 = (i ^ 2) + ((i & 2) << 1) - 0 - 1;
            state = i2 % 128;
            if (i2 % 2 != 0) {
                int i3 = 11 / 0;
            }
            return action;
        }

        @Override
        public final void onSessionFinished(String str, OpeningStatus openingStatus, OpeningType openingType) {
            int i = state;
            // Reduces to state + 55.
            int i2 = (((i ^ 55) | (i & 55)) << 1) - ((~i & 55) | (i & ~55));
            lastState = i2 % 128;
            int i3 = i2 % 2;
            OrigoOpeningStatus.openingStatus(openingStatus);
            OrigoOpeningType.openingType(openingType);
            ProximityController.this.handleSessionFinished();
            int i4 = state;
            int i5 = androidx.appcompat.widget.d_2.d(i4 & 74, i4 | 74, 0, -1);
            lastState = i5 % 128;
            int i6 = i5 % 2;
        }

        @Override
        public final void onStop() {
            int i = state;
            int i2 = (i ^ 65) + ((i & 65) << 1);
            lastState = i2 % 128;
            // i2 equals state + 65. When it is even, the hook and the library's onStop both run
            // and then NullPointerException is raised.
            if (i2 % 2 == 0) {
                ProximityController.this.handleStop();
                super.onStop();
                throw null;
            }
            ProximityController.this.handleStop();
            super.onStop();
        }

        @Override
        public final void onDestroy() {
            int i = lastState;
            int i2 = i & 59;
            int i3 = -(-((i ^ 59) | i2));
            // i3 is i | 59 and i2 is i & 59, so i4 equals lastState + 59.
            int i4 = (i2 & i3) + (i3 | i2);
            state = i4 % 128;
            int i5 = i4 % 2;
            ProximityController.this.handleDestroy();
            super.onDestroy();
            int i6 = lastState;
            // The xor and carry terms add to lastState + 3.
            int i7 = ((i6 & ~3) | (~i6 & 3)) + ((i6 & 3) << 1);
            state = i7 % 128;
            int i8 = i7 % 2;
        }
    }
}
