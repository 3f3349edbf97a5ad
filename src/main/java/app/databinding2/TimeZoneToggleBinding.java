/*
 * Concrete binding for a time-zone toggle layout that shows one text from the label variable.
 * mapBindings fills a 5-slot array, and the constructor passes the group, the switch and the
 * slot-1 text view to SwitchGroupBinding. setLabel, or setVariable with id 62, stores the text and
 * sets bit 0x1, and executeBindings then copies the text into valueText. Nothing is observed, so
 * rebinds come only from setLabel and invalidateAll.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.alsavel.R;

public final class TimeZoneToggleBinding extends SwitchGroupBinding  {

    /**
     * Slots 2 to 4 are found by view ID and slots 0 and 1 by tag, which gives the 5 slots passed
     * to mapBindings.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.alsavel.R.id.txtTimeToggleLabel, 2);
        sViewsWithIds.put(io.alsavel.R.id.switchLocalTime, 3);
        sViewsWithIds.put(io.alsavel.R.id.grpToggleTimeZone, 4);
    }

    public TimeZoneToggleBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private TimeZoneToggleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
            ((androidx.constraintlayout.widget.Group) bindings[4])
            ,
            ((androidx.appcompat.widget.SwitchCompat) bindings[3])
            ,
            ((io.alsavel.core.widget.AlsavelTextView) bindings[1])
            );
        // initialize components
        final io.alsavel.core.widget.AlsavelTextView txtTimeToggleLabel = (io.alsavel.core.widget.AlsavelTextView) bindings[2];
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.valueText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Sets bit 0x2, which lies inside the 0x3 mask, so the next pass writes the label even if
     * setLabel was never called.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable fields exist, so every change notice is ignored.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The label is read once, after the bits are taken, so a setLabel that arrives later sets
        // 0x1 again and is written by the next pass.
        java.lang.String label = this.label;

        // Example: setLabel("x") sets 0x1, and 0x1 & 0x3 is non-zero, so valueText shows x. A null
        // label is passed to setText unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            this.valueText.setText(label);
        }
    }
    /**
     * Stores the value before marking it dirty, then notifies listeners of property 62 and
     * schedules a rebind.
     */
    @Override
    public final void setLabel(@Nullable java.lang.String label) {
        this.label = label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 62 is the id this binding uses for label. A non-String value throws ClassCastException
        // here, and any other id returns false.
        if (62 == variableId) {
            setLabel((java.lang.String) variable);
            return true;
        }
        return false;
    }
}
