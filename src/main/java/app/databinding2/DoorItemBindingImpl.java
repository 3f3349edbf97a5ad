/*
 * Binds a door row layout that declares no variables. The constructor maps eleven view slots once,
 * hands ten of them to the parent constructor, marks the root with this binding and schedules a
 * pass. executeBindings() only clears dirtyFlags, and setVariable and onFieldChange refuse every
 * input, so no view here is set from data.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelSlideSwitch2;
import io.alsavel.core.widget.AlsavelTextView;

public final class DoorItemBindingImpl extends SwitchRowBinding  {

    /**
     * Slots 1 to 10 come from these ids and slot 0 is the root. Each must stay below the 11 passed
     * to mapBindings.
     */
    public static final SparseIntArray sIdIndexes;
    static {
        sIdIndexes = new SparseIntArray();
        sIdIndexes.put(R.id.door_name, 1);
        sIdIndexes.put(R.id.door_status, 2);
        sIdIndexes.put(R.id.door_info, 3);
        sIdIndexes.put(R.id.txtDotSeparationForStatus, 4);
        sIdIndexes.put(R.id.txtGaldaLinStatus, 5);
        sIdIndexes.put(R.id.grpWidgetScheduleStatusView, 6);
        sIdIndexes.put(R.id.slideSwitch, 7);
        sIdIndexes.put(R.id.schedule_info_lay, 8);
        sIdIndexes.put(R.id.schedule_info_dot, 9);
        sIdIndexes.put(R.id.schedule_text, 10);
    }

    public long dirtyFlags = -1L;

    public DoorItemBindingImpl(DataBindingComponent bs, View root) {
        this(bs, root, ViewDataBinding.mapBindings(bs, root, 11, null, sIdIndexes));
    }

    // The views are mapped once and then handed to the super constructor
    private DoorItemBindingImpl(DataBindingComponent bs, View root, Object[] bindings) {
        // The casts must match the view type at each slot and follow the parent constructor's
        // order. Four of the arguments are text views, so a swap among them still compiles but
        // binds the wrong view.
        super(bs, root,
        ((ConstraintLayout) bindings[0]),
        ((AppCompatImageView) bindings[3]),
        ((AlsavelTextView) bindings[1]),
        ((AlsavelTextView) bindings[2]),
        ((Group) bindings[6]),
        ((AlsavelImageView) bindings[9]),
        ((RelativeLayout) bindings[8]),
        ((AlsavelTextView) bindings[10]),
        ((AlsavelSlideSwitch2) bindings[7]),
        ((AlsavelTextView) bindings[5])
        );
        this.rootLayout.setTag(null);
        // Lets DataBindingUtil.getBinding on the root return this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Replaces the initial -1 with bit 0x1, so hasPendingBindings() stays true until
     * executeBindings() clears it.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused and nothing is stored.
        return false;
    }
}
