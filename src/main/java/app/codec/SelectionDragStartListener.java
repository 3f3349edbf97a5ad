/*
 * Drag listener for the cursor handle held in w_2. c stores an origin from manager.g(true), resets
 * manager.m and marks Cursor as active. d maps origin plus the accumulated drag to one layout
 * offset and hands a range built from it to manager.c. a clears the active handle.
 */
package app.codec;

import androidx.compose.foundation.text.Handle;

import com.google.android.gms.measurement.internal.a0_2;
import com.google.android.gms.measurement.internal.d0_2;

import f0.n2_2;
import f0.o2_2;
import f0.u0_2;
import app.codec.w_2;

public final class SelectionDragStartListener implements u0_2 {
    public final w_2 state;

    public SelectionDragStartListener(w_2 state) {
        this.state = state;
    }

    @Override
    public final void a() {
        n2_2 fieldState = state.d;
        if (fieldState != null) {
            fieldState.h.setValue(null);
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(long downPosition) {
        w_2 manager = state;
        long handlePosition = manager.g(true);
        float handleSize = FloatConstants.DEFAULT_SIZE;
        manager.k = d0_2.b(a1.d_2.c(handlePosition), a1.d_2.d(handlePosition) - 1.0F);
        manager.m = a1.d_2.c;
        n2_2 fieldState = manager.d;
        if (fieldState != null) {
            Handle handle = Handle.Cursor;
            fieldState.h.setValue(handle);
        }
    }

    @Override
    public final void d(long delta) {
        w_2 manager = state;
        long dragDelta = manager.m = a1.d_2.f(manager.m, delta);
        n2_2 fieldState = manager.d;
        if (fieldState != null) {
            o2_2 layoutHolder = fieldState.f;
            if (layoutHolder != null) {
                u1.p_2 layout = layoutHolder.a;
                if (layout != null) {
                    int offset = layout.l(a1.d_2.f(manager.k, dragDelta));
                    // The range is built from the same offset twice, so both ends sit at one
                    // position.
                    long packRange = a0_2.c(offset, offset);
                    // When u1.r_2.a reports a match with the current selection value, the method
                    // returns before any haptic feedback and before manager.c is invoked.
                    if (u1.r_2.a(packRange, manager.h().b_5)) {
                        return;
                    }
                    // With no haptic feedback object, the update still goes through, just without
                    // feedback.
                    h1.a_2 hapticFeedback = manager.h;
                    if (hapticFeedback != null) {
                        hapticFeedback.a();
                    }
                    // manager.c receives the result of w_2.c applied to h().a_7 and the new range.
                    manager.c.invoke(w_2.c(manager.h().a_7, packRange));
                }
            }
        }
    }
}
