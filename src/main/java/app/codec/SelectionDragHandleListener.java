/*
 * Drag listener for one selection handle, start or end, chosen by the flag given at construction.
 * c stores a drag origin in manager.k, resets manager.m and records which handle is active. Each d
 * call folds the delta into manager.m, turns origin plus that total into a text offset through the
 * layout, keeps the other end of the current selection, and passes both offsets to w_2.a. a clears
 * the active handle and calls manager.l when the toolbar reports Hidden.
 */
package app.codec;

import androidx.compose.foundation.text.Handle;
import androidx.compose.ui.platform.TextToolbar;
import androidx.compose.ui.platform.TextToolbarStatus;

import com.google.android.gms.measurement.internal.d0_2;

import f0.n2_2;
import f0.o2_2;
import f0.u0_2;
import app.codec.j_2;
import app.codec.w_2;

public final class SelectionDragHandleListener implements u0_2 {
    public final w_2 state;
    public final boolean isStartHandle;

    public SelectionDragHandleListener(w_2 selectionManager, boolean z) {
        this.state = selectionManager;
        this.isStartHandle = z;
    }

    @Override
    public final void a() {
        w_2 manager = state;
        n2_2 fieldState = manager.d;
        if (fieldState != null) {
            fieldState.h.setValue(null);
        }
        n2_2 fieldState2 = manager.d;
        if (fieldState2 != null) {
            fieldState2.i = true;
        }
        TextToolbar textToolbar = manager.g;
        // A missing toolbar yields null, which is not Hidden, so l runs only when a toolbar exists
        // and reports Hidden.
        if ((textToolbar != null ? textToolbar.getStatus() : null) == TextToolbarStatus.Hidden) {
            manager.l();
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(long downPosition) {
        w_2 manager = state;
        boolean startHandle = isStartHandle;
        // manager.g is queried with this listener's own flag, and k is built from both components
        // of that result, with the second one lowered by 1.0.
        long handlePosition = manager.g(startHandle);
        float handleSize = FloatConstants.DEFAULT_SIZE;
        manager.k = d0_2.b(a1.d_2.c(handlePosition), a1.d_2.d(handlePosition) - 1.0F);
        // m is reset so that deltas from an earlier drag do not carry into this one.
        manager.m = a1.d_2.c;
        n2_2 fieldState = manager.d;
        if (fieldState != null) {
            // Records the dragged handle in h: SelectionStart for the start listener, SelectionEnd
            // otherwise.
            Handle handle = startHandle ? Handle.SelectionStart : Handle.SelectionEnd;
            fieldState.h.setValue(handle);
        }
        n2_2 fieldState2 = manager.d;
        if (fieldState2 != null) {
            fieldState2.i = false;
        }
    }

    @Override
    public final void d(long delta) {
        w_2 manager = state;
        // The combined value is written back to m before use, so the next call folds onto it and
        // this call uses the same value.
        long dragDelta = manager.m = a1.d_2.f(manager.m, delta);
        n2_2 fieldState = manager.d;
        if (fieldState != null) {
            o2_2 layoutHolder = fieldState.f;
            if (layoutHolder != null) {
                u1.p_2 layout = layoutHolder.a;
                if (layout != null) {
                    boolean startHandle = isStartHandle;
                    int startOffset;
                    // Only the dragged end comes from the layout. For the end handle, startOffset
                    // keeps the current selection's start: the upper 32 bits of h().b_5, passed
                    // through manager.b_5.b.
                    if (startHandle) {
                        startOffset = layout.l(a1.d_2.f(manager.k, dragDelta));
                    } else {
                        z1.q_2 offsetMapping = manager.b_5;
                        long selection = manager.h().b_5;
                        startOffset = offsetMapping.b((int) (selection >> 32));
                    }
                    // For the start handle, the end is kept from the current selection through the
                    // same mapping. For the end handle, it is the layout offset at k combined with
                    // m, which equals dragDelta here.
                    int endOffset = startHandle ? manager.b_5.b(u1.r_2.c(manager.h().b_5)) : layout.l(a1.d_2.f(manager.k, manager.m));
                    w_2.a(manager, manager.h(), startOffset, endOffset, startHandle, j_2.a_2.a);
                }
            }
        }
        // i is set to false after every drag step, even when no layout was available.
        n2_2 fieldState2 = manager.d;
        if (fieldState2 != null) {
            fieldState2.i = false;
        }
    }
}
