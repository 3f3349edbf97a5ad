/*
 * Binds a screen layout made of an app bar with a toolbar, a list, a tip text and a bottom card
 * holding the apply button. mapBindings fills an 8-slot array from the static id table. Four slots
 * become fields of AccessModesBindingBase, and the other three are only cast, which checks their
 * types. With no variables, the dirty flag only tracks the full refresh that the constructor
 * starts through invalidateAll().
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextView;

public final class AccessModesBinding extends AccessModesBindingBase  {

    /**
     * Holds slots 1–7. Slot 0 is the root ConstraintLayout, so the constructor asks for 8 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbarDivider, 3);
        sViewsWithIds.put(R.id.rvAccessModes, 4);
        sViewsWithIds.put(R.id.txtTipInfo, 5);
        sViewsWithIds.put(R.id.bottomCardView, 6);
        sViewsWithIds.put(R.id.btnApply, 7);
    }

    /**
     * Has every bit set until invalidateAll() in the constructor replaces it with 0x1.
     */
    public long mDirtyFlags = -1L;

    public AccessModesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private AccessModesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the base constructor's order (button 7, list 4, toolbar 2, tip text 5), not in
        // slot order.
        super(bindingComponent, root, (AlsavelButton) bindings[7], (RecyclerView) bindings[4], (Toolbar) bindings[2], (AlsavelTextView) bindings[5]);
        // Views without a field are only type-checked
        AppBarLayout appbar = (AppBarLayout) bindings[1];
        MaterialCardView bottomCardView = (MaterialCardView) bindings[6];
        View toolbarDivider = (View) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);

        // Lets DataBindingUtil.getBinding(root) return this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // There are no variables and p() always returns false, so the only bit ever set is the 0x1
        // from invalidateAll().
        synchronized (this) {
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // This is an assignment, not an OR, so a full refresh replaces whatever was
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means invalidateAll() has run since the last executeBindings().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id gets false.
        return false;
    }
}
