/*
 * Turns every trigger held by an OpeningTriggerMediator into a controller object. wrapTriggers
 * walks the mediator's trigger list in order and passes each element to wrapTrigger, which picks
 * the result by the trigger's runtime type. A nested mediator maps to this TriggerMapper itself;
 * twist-and-go, seamless and tap triggers each get a new wrapper object; any other type yields
 * null. The class steps its own static pair, lastState2 and state2, in the same modulo-128 way as
 * the other classes.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.SeamlessOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.TwistAndGoOpeningTrigger;

import java.util.ArrayList;
import java.util.Iterator;

public final class TriggerMapper extends OpeningController {
    public static int lastState2;
    public static int state2 = 1;
    /**
     * Source of the trigger list. wrapTriggers asks it for a fresh iterator on each call.
     */
    public final OpeningTriggerMediator mediator;

    public TriggerMapper(OpeningTriggerMediator openingTriggerMediator) {
        this.mediator = openingTriggerMediator;
    }

    public final ArrayList<OpeningController2> wrapTriggers() {
        Iterator<OpeningTrigger> it = this.mediator.getOpeningTriggers().iterator();
        ArrayList<OpeningController2> arrayList = new ArrayList<>();
        int i = lastState2;
        int i2 = i & 121;
        // The subtraction of ~(i2 << 1) and then 1 adds i2 << 1 back, so i3 equals lastState2 +
        // 121.
        int i3 = ((i | 121) & ~i2) - ~(i2 << 1) - 1;
        state2 = i3 % 128;
        int i4 = i3 % 2;
        while (it.hasNext()) {
            int i5 = lastState2;
            // i6 is lastState2 + 59. wrapTrigger can change lastState2, so this parity can differ
            // from one iteration to the next. From 0 it is 59, which is odd, so the loop continues
            // normally.
            int i6 = ((i5 | 59) << 1) - (i5 ^ 59);
            state2 = i6 % 128;
            if (i6 % 2 == 0) {
                arrayList.add(wrapTrigger(it.next()));
                throw null;
            }
            // A null from wrapTrigger is added as is, so the list keeps exactly one entry per
            // mediator trigger, nulls included.
            arrayList.add(wrapTrigger(it.next()));
        }
        int i7 = state2;
        int i8 = ((i7 & ~119) | (~i7 & 119)) - ~(-(-((i7 & 119) << 1))) - 1;
        lastState2 = i8 % 128;
        int i9 = i8 % 2;
        return arrayList;
    }

    // Maps a mediator trigger to its controller; unknown trigger types yield null.
    public final OpeningController2 wrapTrigger(OpeningTrigger openingTrigger) {
        boolean z;
        int i = lastState2;
        int i2 = i & 53;
        int i3 = ~i2 & (i | 53);
        int i4 = -(-(i2 << 1));
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        state2 = i5 % 128;
        if (i5 % 2 == 0) {
            // The mediator check comes first, so a mediator found among the triggers is
            // represented by this mapper rather than by a new wrapper.
            z = openingTrigger instanceof OpeningTriggerMediator;
            int i6 = 53 / 0;
        } else {
            z = openingTrigger instanceof OpeningTriggerMediator;
        }
        if (z) {
            // This uses i, the lastState2 read on entry, not the state2 just written. (i7 | -1) is
            // -1, so i8 equals i + 11.
            int i7 = i + 12;
            int i8 = (i7 & ~0) + (i7 | -1);
            state2 = i8 % 128;
            if (i8 % 2 == 0) {
                throw null;
            }
            return this;
        } else if (openingTrigger instanceof TwistAndGoOpeningTrigger) {
            OpeningTriggerController openingTriggerController = new OpeningTriggerController((TwistAndGoOpeningTrigger) openingTrigger);
            int i9 = state2;
            int i10 = ((i9 | 70) << 1) - (i9 ^ 70);
            // i10 is state2 + 70 and i11 is i10 - 1, so lastState2 becomes state2 + 69.
            int i11 = ((i10 | -1) << 1) - ~i10;
            lastState2 = i11 % 128;
            if (i11 % 2 != 0) {
                throw null;
            }
            return openingTriggerController;
        } else if (openingTrigger instanceof SeamlessOpeningTrigger) {
            OpeningTriggerWrapper openingTriggerWrapper = new OpeningTriggerWrapper((SeamlessOpeningTrigger) openingTrigger);
            int i12 = state2;
            // The shifted or-term minus the xor-term reduces to state2 + 63. An odd result reaches
            // 53 / 0 before the wrapper is returned.
            int i13 = (((i12 ^ 63) | (i12 & 63)) << 1) - ~(-((~i12 & 63) | (i12 & ~63))) - 1;
            lastState2 = i13 % 128;
            if (i13 % 2 != 0) {
                int i14 = 53 / 0;
            }
            return openingTriggerWrapper;
        } else if (!(openingTrigger instanceof TapOpeningTrigger)) {
            int i15 = i ^ 79;
            int i16 = -(-((i & 79) << 1));
            // i15 and i16 add to the entry value i plus 79.
            int i17 = ((i15 | i16) << 1) - (i15 ^ i16);
            state2 = i17 % 128;
            int i18 = i17 % 2;
            return null;
        } else {
            TapTriggerHandler tapTriggerHandler = new TapTriggerHandler((TapOpeningTrigger) openingTrigger);
            int i19 = lastState2;
            int i20 = i19 & 53;
            int i21 = (i19 | 53) & ~i20;
            int i22 = -(-(i20 << 1));
            // The xor and doubled common bits add to lastState2 + 53.
            int i23 = (i21 ^ i22) + ((i21 & i22) << 1);
            state2 = i23 % 128;
            int i24 = i23 % 2;
            return tapTriggerHandler;
        }
    }
}
