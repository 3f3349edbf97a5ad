/*
 * Concrete binding for a location list item. mapBindings collects seven slots from the root: slots
 * 1 to 6 are found through the ids in sViewsWithIds, and slot 0 is cast to ConstraintLayout. The
 * private constructor hands five of these views to LocationItemBinding. The binding declares no
 * variables and observes nothing, so setVariable rejects every id, onFieldChange never asks for a
 * rebind, and executeBindings only clears the dirty flags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class LocationItemBindingImpl extends LocationItemBinding {
    /**
     * Maps each view id to its index in the bindings array; the size 7 passed to mapBindings must
     * exceed the largest index here, 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.constraint_start, 1);
        sViewsWithIds.put(R.id.constraint_end, 2);
        sViewsWithIds.put(R.id.location_logo_image, 3);
        sViewsWithIds.put(R.id.location_select_imageview, 4);
        sViewsWithIds.put(R.id.location_name, 5);
        sViewsWithIds.put(R.id.viewBottomLine, 6);
    }

    public long mDirtyFlags = -1L;

    public LocationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LocationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (ConstraintLayout) bindings[0],
                (AlsavelImageView) bindings[3],
                (AlsavelTextView) bindings[5],
                (AlsavelImageView) bindings[4],
                (View) bindings[6]);
        this.constraintLayout.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings resets
            // it to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
