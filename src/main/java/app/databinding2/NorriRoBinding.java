/*
 * Binds a row layout with two guidelines, a selection image and a name text, and keeps only the
 * root ConstraintLayout as a field. mapBindings fills a 5-slot array from the static id table.
 * Slots 1–4 are only cast, which checks their types. No variables exist, so the dirty flag only
 * records the full refresh that the constructor asks for through invalidateAll().
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class NorriRoBinding extends NorriRoBindingBase  {

    /**
     * Holds slots 1–4. Slot 0 is the root, so the array has 5 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_start, 1);
        sViewsWithIds.put(R.id.constraint_end, 2);
        sViewsWithIds.put(R.id.custom_role_policy_select_imageview, 3);
        sViewsWithIds.put(R.id.custom_role_policy_name, 4);
    }

    /**
     * Has all bits set until invalidateAll() in the constructor replaces it with 0x1.
     */
    public long mDirtyFlags = -1L;

    public NorriRoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NorriRoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root layout and becomes rootLayout.
        super(bindingComponent, root, (ConstraintLayout) bindings[0]);
        // Views without a field are only type-checked
        Guideline constraintEnd = (Guideline) bindings[2];
        Guideline constraintStart = (Guideline) bindings[1];
        AlsavelTextView policyName = (AlsavelTextView) bindings[4];
        AlsavelImageView policySelectImage = (AlsavelImageView) bindings[3];
        // Clears the root's layout tag after mapping.
        this.rootLayout.setTag(null);

        // Lets DataBindingUtil.getBinding(root) find this binding.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Nothing is bound in this layout, so executeBindings() only clears the single bit set by
        // invalidateAll().
        synchronized (this) {
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // This is an assignment, so only the refresh bit remains.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a refresh is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }
}
