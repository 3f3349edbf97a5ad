/*
 * Binds an access-group settings screen by switching the visibility of a progress bar, an
 * empty-state view and the content layout. The public constructor has mapBindings fill a 19-slot
 * view array, and the private constructor keeps the views it needs and tags the root with this
 * binding. Changes are kept as bits in mDirtyFlags, which invalidateAll and the LiveData callbacks
 * set under a lock. executeBindings takes and clears those bits, then sets each view's visibility.
 * No variables are accepted through setVariable.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.alsavel.R;

public final class AccessGroupSettingsBinding extends EmptyStateBinding  {

    /**
     * Maps each view found by ID rather than by binding tag to its array slot. Slots 0 to 3 come
     * from tagged views, so the numbers start at 4, and the highest slot, 18, makes the array size
     * 19.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.alsavel.R.id.constraint_start, 4);
        sViewsWithIds.put(io.alsavel.R.id.constraint_end, 5);
        sViewsWithIds.put(io.alsavel.R.id.viewBottomLine, 6);
        sViewsWithIds.put(io.alsavel.R.id.update_access_group_button, 7);
        sViewsWithIds.put(io.alsavel.R.id.user_tenant_image, 8);
        sViewsWithIds.put(io.alsavel.R.id.user_tenant_spinner, 9);
        sViewsWithIds.put(io.alsavel.R.id.user_building_access_image, 10);
        sViewsWithIds.put(io.alsavel.R.id.building_access_spinner, 11);
        sViewsWithIds.put(io.alsavel.R.id.labelBarrier, 12);
        sViewsWithIds.put(io.alsavel.R.id.user_access_group_image, 13);
        sViewsWithIds.put(io.alsavel.R.id.user_access_group_spinner, 14);
        sViewsWithIds.put(io.alsavel.R.id.user_floor_group_image, 15);
        sViewsWithIds.put(io.alsavel.R.id.user_elevator_group_image, 16);
        sViewsWithIds.put(io.alsavel.R.id.user_floor_group_spinner, 17);
        sViewsWithIds.put(io.alsavel.R.id.elevator_access_group_spinner, 18);
    }
    // views
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the tree under root and returns the array that the private constructor
     * reads by fixed index, so sViewsWithIds and the casts below must match the layout.
     */
    public AccessGroupSettingsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    /**
     * Slot 2 goes to the superclass as the empty-state view. A cast to the wrong widget type here
     * would throw ClassCastException while the binding is built.
     */
    private AccessGroupSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
            ((io.alsavel.core.widget.AlsavelEmptyStateView) bindings[2])
            );
        // initialize components
        final io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner buildingAccessSpinner = (io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner) bindings[11];
        final androidx.constraintlayout.widget.Guideline constraintEnd = (androidx.constraintlayout.widget.Guideline) bindings[5];
        final androidx.constraintlayout.widget.Guideline constraintStart = (androidx.constraintlayout.widget.Guideline) bindings[4];
        final io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner elevatorAccessGroupSpinner = (io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner) bindings[18];
        final androidx.constraintlayout.widget.Barrier labelBarrier = (androidx.constraintlayout.widget.Barrier) bindings[12];
        final io.alsavel.core.widget.AlsavelButton updateAccessGroupButton = (io.alsavel.core.widget.AlsavelButton) bindings[7];
        final io.alsavel.core.widget.AlsavelImageView userAccessGroupImage = (io.alsavel.core.widget.AlsavelImageView) bindings[13];
        final io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner userAccessGroupSpinner = (io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner) bindings[14];
        final io.alsavel.core.widget.AlsavelImageView userBuildingAccessImage = (io.alsavel.core.widget.AlsavelImageView) bindings[10];
        final io.alsavel.core.widget.AlsavelImageView userElevatorGroupImage = (io.alsavel.core.widget.AlsavelImageView) bindings[16];
        final io.alsavel.core.widget.AlsavelImageView userFloorGroupImage = (io.alsavel.core.widget.AlsavelImageView) bindings[15];
        final io.alsavel.core.widget.AlsavelTextInputLayoutSpinner userFloorGroupSpinner = (io.alsavel.core.widget.AlsavelTextInputLayoutSpinner) bindings[17];
        final io.alsavel.core.widget.AlsavelImageView userTenantImage = (io.alsavel.core.widget.AlsavelImageView) bindings[8];
        final io.alsavel.core.widget.AlsavelTextInputLayoutSpinner userTenantSpinner = (io.alsavel.core.widget.AlsavelTextInputLayoutSpinner) bindings[9];
        final android.view.View viewBottomLine = (android.view.View) bindings[6];
        // Clearing these tags removes the markers the layout used so mapBindings could find the
        // views.
        this.emptyState.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.rootLayout.setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding(root) return this
        // instance later.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x8, which every mask in executeBindings includes, so the
     * next pass updates all three views. In the constructor this also overwrites the all-ones
     * value from the mDirtyFlags field initializer.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports work while any dirty bit is set, reading under the same lock the writers use.
     */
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
     * Local field 0 is the loading value and 1 is the empty-list value. Any other slot returns
     * false, which tells the caller that no rebind is needed.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsEmptyListVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x2 (the loading handler below sets 0x1 the same way). Returning
     * true makes the caller request a rebind.
     */
    private boolean onChangeViewModelIsEmptyListVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEmptyListVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the bits under the lock means a change that arrives during this pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xf covers bits 0x1 to 0x8. Bits 0x10 and 0x20 are added within this pass to record
        // which branch of the not-loading test ran.
        long changedFlags = dirtyFlags & 0xfL;
        boolean rootLayoutVisible = false;
        boolean viewModelIsLoading;
        boolean viewModelIsNotLoading;
        boolean viewModelIsEmptyListVisible;

        if (changedFlags != 0) {
            // Every read uses null in place of a LiveData value, and safeUnbox turns a null
            // Boolean into false. So whenever this block runs, loading is false and not-loading is
            // true.
            updateLiveDataRegistration(0, null);
            viewModelIsLoading = (dirtyFlags & 0xdL) != 0 ? androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) null) : false;
            viewModelIsNotLoading = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) null));
            if (changedFlags != 0) {
                if (viewModelIsNotLoading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Example: after invalidateAll the bits are 0x8, and 0x8 & 0xe is non-zero, so this
            // branch runs and the empty-list value is safeUnbox(null), which is false.
            if ((dirtyFlags & 0xeL) != 0) {
                updateLiveDataRegistration(1, null);
                viewModelIsEmptyListVisible = androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) null);
            }
            else {
                viewModelIsEmptyListVisible = false;
            }
        }
        else {
            viewModelIsEmptyListVisible = false;
            viewModelIsLoading = false;
            viewModelIsNotLoading = false;
        }
        boolean viewModelIsListNotEmpty;
        // Continuing the example, 0x20 was set above, so list-not-empty is the negation of false,
        // which is true. rootLayoutVisible ends true while the empty state and the progress bar
        // are hidden.
        if ((dirtyFlags & 0x20L) != 0) {
            updateLiveDataRegistration(1, null);
            viewModelIsListNotEmpty = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Boolean) null));
        }
        else {
            viewModelIsListNotEmpty = false;
        }
        long visibilityFlags = dirtyFlags & 0xfL;
        // the content is only shown while not loading and the list is not empty
        if (visibilityFlags != 0 && viewModelIsNotLoading) {
            rootLayoutVisible = viewModelIsListNotEmpty;
        }
        // The empty state is written on 0x2, 0x4 or 0x8, the progress bar on 0x1, 0x4 or 0x8, and
        // the content layout on any of 0x1 to 0x8.
        if ((dirtyFlags & 0xeL) != 0) {
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.emptyState, viewModelIsEmptyListVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.progressBar, viewModelIsLoading);
        }
        if (visibilityFlags != 0) {
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.rootLayout, rootLayoutVisible);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * No variable id is handled, so every call returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
