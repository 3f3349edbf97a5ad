/*
 * Concrete binding for a visitor list item built on ItemStatsBinding. mapBindings collects eight
 * slots from the root: indices 1 to 7 are found through the ids in sViewsWithIds, and index 0 is
 * cast to ConstraintLayout. Six of these views are passed to the ItemStatsBinding constructor. No
 * variables or observed fields exist, so setVariable rejects every id, onFieldChange returns
 * false, and executeBindings only clears the flags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class VisitorItemBindingImpl extends ItemStatsBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.visitor_image, 1);
        sViewsWithIds.put(R.id.event_timing, 2);
        sViewsWithIds.put(R.id.multiDateImage, 3);
        sViewsWithIds.put(R.id.visitor_dropdown_image, 4);
        sViewsWithIds.put(R.id.visitor_status, 5);
        sViewsWithIds.put(R.id.visitor_name, 6);
        sViewsWithIds.put(R.id.host_name, 7);
    }

    public long mDirtyFlags = -1L;

    public VisitorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private VisitorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go by position: the arguments are indices 2, 7, 3, 1, 6 and 5, so their order must
        // follow ItemStatsBinding's parameter list, which nothing checks beyond the casts.
        super(bindingComponent, root,
                (AlsavelTextView) bindings[2],
                (AlsavelTextView) bindings[7],
                (AlsavelImageView) bindings[3],
                (AlsavelImageView) bindings[1],
                (AlsavelTextView) bindings[6],
                (AlsavelTextView) bindings[5]);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        // Stores this binding on root under R.id.dataBinding; invalidateAll then sets flag 1 and
        // schedules the pass that clears it.
        root.setTag(R.id.dataBinding, (Object) this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
