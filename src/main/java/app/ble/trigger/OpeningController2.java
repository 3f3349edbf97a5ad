/*
 * Adapts the library's OpeningTrigger callbacks to an abstract controller. The inner
 * ControllerTrigger receives each lifecycle, range, scan and session callback and passes it to a
 * matching handle method, and it answers scans with whatever createAction returns. Every method
 * also advances a static state/lastState pair: each new value is the other counter plus a
 * constant, reduced modulo 128. Where a branch tests that value's parity, one parity returns
 * normally and the other raises an exception, so whether a call completes depends on the counter
 * history shared across all instances. getTrigger hands out the single ControllerTrigger, and
 * setTriggerEnabled toggles that same object.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningType;

public abstract class OpeningController2 {
    public static int lastState;
    public static int state = 1;
    /**
     * Created once per controller. getTrigger and setTriggerEnabled both use this one object, so
     * enabling or disabling affects the trigger that callers received.
     */
    public final ControllerTrigger trigger = new ControllerTrigger();

    public OpeningTrigger getTrigger() {
        int i = state;
        // (i ^ 111) + ((i & 111) << 1) equals i + 111, so from state 1, lastState becomes 112.
        int i2 = (i ^ 111) + ((i & 111) << 1);
        lastState = i2 % 128;
        int i3 = i2 % 2;
        int i4 = i & 75;
        int i5 = (i ^ 75) | i4;
        // i4 is i & 75 and i5 is i | 75, so i6 equals i + 75. With state 1 that is 76, which is
        // even, so the method returns the trigger instead of throw null raising
        // NullPointerException.
        int i6 = (i4 & i5) + (i5 | i4);
        lastState = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
        return this.trigger;
    }

    public OrigoOpeningTriggerAction createAction(ReaderWrapper readerWrapper) {
        // Every scan gets a wrapped no-opening action. It is built before the counter step, so the
        // same object is returned whichever branch runs.
        OrigoOpeningTriggerAction origoOpeningTriggerAction = new OrigoOpeningTriggerAction(OpeningTriggerAction.noOpening());
        int i = lastState;
        // ((i | 61) << 1) - (i ^ 61) equals i + 61. An even result reaches 70 / 0, which raises
        // ArithmeticException before the return.
        int i2 = ((i | 61) << 1) - (i ^ 61);
        state = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 70 / 0;
        }
        return origoOpeningTriggerAction;
    }

    /**
     * The handle methods are static and only step the counters. The inner triggers call them
     * through OpeningController2.this, which Java binds at compile time to these static methods,
     * so a subclass cannot override them.
     */
    public static void handleCreate() {
        int i = lastState;
        int i2 = (i & ~33) | (~i & 33);
        int i3 = (i & 33) << 1;
        // i2 is i ^ 33 and i3 holds the doubled shared bits, so i4 equals i + 33. From lastState 0
        // that gives 33, which is odd, so the division by zero is skipped.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        state = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 52 / 0;
        }
    }

    public static void handleStart() {
        // From state 1 this gives 106, which is even, so 81 / 0 is not reached.
        int i = state + 105;
        lastState = i % 128;
        if (i % 2 != 0) {
            int i2 = 81 / 0;
        }
    }

    public static void handleReadersInRange() {
        int i = state;
        int i2 = i & 91;
        // After the negations cancel, i3 reduces to i + 91.
        int i3 = (((i ^ 91) | i2) << 1) - ~(-((i | 91) & ~i2)) - 1;
        lastState = i3 % 128;
        int i4 = i3 % 2;
    }

    public static void handleNoReaders() {
        int i = state;
        int i2 = i & 19;
        int i3 = (i | 19) & ~i2;
        int i4 = i2 << 1;
        // i3 is i ^ 19 and i4 is the doubled common bits, so i5 equals i + 19.
        int i5 = (i3 & i4) + (i3 | i4);
        lastState = i5 % 128;
        int i6 = i5 % 2;
    }

    public static void handleStop() {
        int i = state;
        int i2 = (i ^ 14) + ((i & 14) << 1);
        // i2 is i + 14, and ((i2 | -1) << 1) - ~i2 is -2 + i2 + 1, so i3 equals i + 13. State 1
        // gives 14, so the method returns normally.
        int i3 = ((i2 | -1) << 1) - ~i2;
        lastState = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    public static void handleDestroy() {
        int i = lastState;
        int i2 = (i ^ 50) + ((i & 50) << 1);
        // ~x + (x << 1) is x - 1, so i3 equals lastState + 49.
        int i3 = ~i2 + ((i2 & ~0) << 1);
        state = i3 % 128;
        int i4 = i3 % 2;
    }

    public void setTriggerEnabled(boolean z) {
        int i = state;
        int i2 = i | 55;
        int i3 = (i2 << 1) - (~(i & 55) & i2);
        lastState = i3 % 128;
        int i4 = i3 % 2;
        // The enabled flag is set before the second counter step, so if that step throws, the
        // trigger has already changed.
        this.trigger.setEnabled(z);
        int i5 = lastState;
        // Evaluates to lastState + 43. An even result throws NullPointerException.
        int i6 = ((i5 | 44) << 1) - (i5 ^ 44) - 0 - 1;
        state = i6 % 128;
        if (i6 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Each instance is bound to the controller that created it. Its own static state/lastState
     * pair shadows the outer class's pair, so the two are counted separately.
     */
    public final class ControllerTrigger extends OpeningTrigger {
        public static int lastState;
        public static int state = 1;

        @Override
        public final void onCreate() {
            int i = lastState;
            int i2 = ((i ^ 53) | (i & 53)) << 1;
            int i3 = -((~i & 53) | (i & ~53));
            // i2 is (i | 53) << 1 and i3 is -(i ^ 53), so i4 equals lastState + 53. From 0 that is
            // 53, which is odd, so the normal path below runs.
            int i4 = (i2 & i3) + (i3 | i2);
            state = i4 % 128;
            if (i4 % 2 == 0) {
                // In this branch, the library's onCreate and the controller hook have both run
                // before NullPointerException is raised.
                super.onCreate();
                OpeningController2.this.handleCreate();
                throw null;
            }
            super.onCreate();
            OpeningController2.this.handleCreate();
            int i5 = lastState;
            int i6 = ((i5 ^ 87) | (i5 & 87)) << 1;
            int i7 = -((~i5 & 87) | (i5 & ~87));
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            state = i8 % 128;
            if (i8 % 2 == 0) {
                throw null;
            }
        }

        @Override
        public final void onStart() {
            int i = state + 83 - 1;
            // ~i + (i << 1) is i - 1, so i2 equals state + 81. From 1 that is 82, which is even,
            // so the throwing branch is skipped.
            int i2 = ~i + ((i & ~0) << 1);
            lastState = i2 % 128;
            if (i2 % 2 != 0) {
                super.onStart();
                OpeningController2.this.handleStart();
                throw null;
            }
            super.onStart();
            OpeningController2.this.handleStart();
            int i3 = state;
            int i4 = (i3 & ~91) | (~i3 & 91);
            int i5 = (i3 & 91) << 1;
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            lastState = i6 % 128;
            if (i6 % 2 != 0) {
                throw null;
            }
        }

        @Override
        public final void onReadersInRange() {
            int i = lastState;
            int i2 = (i ^ 12) + ((i & 12) << 1);
            int i3 = ((i2 | -1) << 1) - ~i2;
            state = i3 % 128;
            int i4 = i3 % 2;
            // Readers coming into range are only forwarded to the static hook. The counter steps
            // around the call choose no branch.
            OpeningController2.this.handleReadersInRange();
            int i5 = lastState;
            int i6 = ((i5 | 91) << 1) - (i5 ^ 91);
            state = i6 % 128;
            int i7 = i6 % 2;
        }

        @Override
        public final void onNoReadersInRange() {
            int i = state + 3 - 1 + 0 - 1;
            lastState = i % 128;
            // Parity is taken before handleNoReaders runs, so on an odd value the handler still
            // runs and the throw follows it.
            boolean odd = i % 2 != 0;
            OpeningController2.this.handleNoReaders();
            if (odd) {
                throw null;
            }
        }

        @Override
        public final OpeningTriggerAction onScanReceived(Reader reader) {
            // Each scan wraps the Reader in a new ReaderWrapper. The library receives the value
            // that a() takes from the controller's createAction result.
            OpeningTriggerAction action = OpeningController2.this.createAction(new ReaderWrapper(reader)).a();
            int i = state + 120 - 1;
            lastState = i % 128;
            int i2 = i % 2;
            return action;
        }

        @Override
        public final void onSessionFinished(String str, OpeningStatus openingStatus, OpeningType openingType) {
            int i = state;
            int i2 = (i & ~57) | (~i & 57);
            int i3 = -(-((i & 57) << 1));
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            lastState = i4 % 128;
            boolean odd = i4 % 2 != 0;
            OrigoOpeningStatus.openingStatus(openingStatus);
            OrigoOpeningType.openingType(openingType);
            // handleSessionFinished takes no arguments, so the reader string, status and type
            // never reach the controller through this call.
            OpeningController2.this.handleSessionFinished();
            if (odd) {
                throw null;
            }
        }

        @Override
        public final void onStop() {
            int i = state;
            int i2 = ((i | 82) << 1) - (i ^ 82);
            int i3 = ~i2 + ((i2 & ~0) << 1);
            lastState = i3 % 128;
            int i4 = i3 % 2;
            // The controller hook runs before the library's onStop, the reverse of the order in
            // onCreate and onStart.
            OpeningController2.this.handleStop();
            super.onStop();
            int i5 = state;
            int i6 = ((i5 & ~113) | (~i5 & 113)) - ~((i5 & 113) << 1) - 1;
            lastState = i6 % 128;
            int i7 = i6 % 2;
        }

        @Override
        public final void onDestroy() {
            int i = state;
            int i2 = i & 9;
            int i3 = i2 - ~((i ^ 9) | i2) - 1;
            lastState = i3 % 128;
            int i4 = i3 % 2;
            // As in onStop, the controller hook runs first and the library's onDestroy second.
            OpeningController2.this.handleDestroy();
            super.onDestroy();
            int i5 = state;
            int i6 = (i5 | 77) << 1;
            int i7 = -((~i5 & 77) | (i5 & ~77));
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            lastState = i8 % 128;
            if (i8 % 2 != 0) {
                throw null;
            }
        }
    }

    /**
     * Sets state to lastState + 11. It is static like the other handle hooks, so the inner
     * trigger's call cannot be overridden.
     */
    public static void handleSessionFinished() {
        int i = lastState;
        int i2 = ((i | 11) << 1) - (i ^ 11);
        state = i2 % 128;
        int i3 = i2 % 2;
    }
}
