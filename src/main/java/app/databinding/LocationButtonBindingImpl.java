/*
 * Binds a location button layout: a ConstraintLayout root holding one RadioButton found by id and
 * passed to the base class. There are no variables, so setVariable rejects every id and
 * executeBindings only resets the dirty flags. The constructor maps the views, tags the root with
 * this binding and marks it dirty once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

/**
 * Databinding for Location Button Component.
 */
public final class LocationButtonBindingImpl extends LocationButtonBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.locationButton, 1);
    }

    public long mDirtyFlags = -1L;

    public LocationButtonBindingImpl(DataBindingComponent component, View root) {
        // Two slots are mapped: the root at index 0 and the radio button at index 1 from
        // sViewsWithIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, sViewsWithIds));
    }

    private LocationButtonBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root,
                (RadioButton) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Any nonzero value makes hasPendingBindings true until the next executeBindings.
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int variableId, Object object, int index) {
        return false;
    }

    /**
     * Are there pending bindings?
     *
     * @return <code>true</code> if bindings are pending, <code>false</code> otherwise.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment, so any earlier value is replaced; the requested rebind then resets
            // it to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
