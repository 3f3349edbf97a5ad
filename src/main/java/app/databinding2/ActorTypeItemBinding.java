/*
 * Binds a selectable actor type row with no variables or observables. mapBindings fills a 7-slot
 * array from the static id table, and the constructor passes six slots to StatusRowBinding and
 * clears the root's tag. After the constructor's invalidateAll(), each binding pass only resets
 * the dirty flag to zero.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class ActorTypeItemBinding extends StatusRowBinding  {

    /**
     * Holds slots 1–6. Slot 0 is the root ConstraintLayout, hence the 7 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtName, 1);
        sViewsWithIds.put(R.id.layoutActorType, 2);
        sViewsWithIds.put(R.id.imgActorTypeIcon, 3);
        sViewsWithIds.put(R.id.txtActorType, 4);
        sViewsWithIds.put(R.id.txtDescription, 5);
        sViewsWithIds.put(R.id.imgSelection, 6);
    }

    /**
     * Has all bits set until invalidateAll() in the constructor replaces it with 0x1.
     */
    public long mDirtyFlags = -1L;

    public ActorTypeItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActorTypeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the super constructor's order: icon 3, selection image 6, type layout 2, type
        // text 4, description 5, name 1.
        super(bindingComponent, root, (ImageView) bindings[3], (ImageView) bindings[6], (LinearLayout) bindings[2], (AlsavelTextView) bindings[4], (AlsavelTextView) bindings[5], (AlsavelTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);

        // Lets DataBindingUtil.getBinding(root) find this binding.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Nothing is bound in this layout, so executeBindings() only clears the flags that
     * invalidateAll() set.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // This is an assignment, so any earlier value is replaced by the single refresh
                // bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a refresh was requested and not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never reports a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }
}
