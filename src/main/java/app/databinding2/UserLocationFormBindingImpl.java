/*
 * Concrete binding for the user location form. mapBindings fills 34 slots, with the included
 * button binding at index 8, and the constructor hands 23 of them to UserLocationFormBinding while
 * keeping progressBar and formLayout itself. Changes from the model's isRefreshing,
 * selectedLocationName and loading LiveData, and calls to setViewModel or invalidateAll, set bits
 * in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the lock,
 * re-reads only the LiveData they cover, applies visibility, error state and input types, then
 * runs the button binding. formLayout's flag is true only when the form is neither refreshing nor
 * loading.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.databinding3.ButtonBinding;
import io.alsavel.R;
import io.alsavel.admin.location.viewModel.LocationViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;
import io.alsavel.core.widget.AlsavelTextView;

public final class UserLocationFormBindingImpl extends UserLocationFormBinding {
    /**
     * Bits: 1 isRefreshing, 2 selectedLocationName, 4 button state, 8 loading, 16 new model, 32
     * full rebind. Bits 64 and 128 are set only on the local copy inside executeBindings().
     */
    public long mDirtyFlags = -1L;

    /**
     * Describes the included button layout: the alsavel_button_with_line layout found inside the
     * view at slot 0 is bound and stored at index 8, which the constructor casts to ButtonBinding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Indices 9 to 33 are found by id; indices 0 to 7 are found by mapBindings through the
     * layout's binding tags, and views 1 to 7 are exactly the ones executeBindings writes to.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        // The count 34 must match the count passed to mapBindings and exceed the largest index
        // used, 33.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(0, new String[]{"alsavel_button_with_line"}, new int[]{8}, new int[]{R.layout.alsavel_button_with_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_start, 9);
        sViewsWithIds.put(R.id.constraint_end, 10);
        sViewsWithIds.put(R.id.user_role_image, 11);
        sViewsWithIds.put(R.id.user_add_access_group_image, 12);
        sViewsWithIds.put(R.id.user_add_location_image, 13);
        sViewsWithIds.put(R.id.user_building_access_image, 14);
        sViewsWithIds.put(R.id.user_floor_group_image, 15);
        sViewsWithIds.put(R.id.user_floor_image, 16);
        sViewsWithIds.put(R.id.user_elevator_group_image, 17);
        sViewsWithIds.put(R.id.user_add_access_group_spinner, 18);
        sViewsWithIds.put(R.id.user_role_text_input_lays, 19);
        sViewsWithIds.put(R.id.imgUserUnit, 20);
        sViewsWithIds.put(R.id.spinnerUserUnit, 21);
        sViewsWithIds.put(R.id.grpUnitViews, 22);
        sViewsWithIds.put(R.id.imgTenant, 23);
        sViewsWithIds.put(R.id.inputLayoutTenant, 24);
        sViewsWithIds.put(R.id.edtTenant, 25);
        sViewsWithIds.put(R.id.grpTenantViews, 26);
        sViewsWithIds.put(R.id.building_access_spinner, 27);
        sViewsWithIds.put(R.id.labelBarrier, 28);
        sViewsWithIds.put(R.id.user_floor_group_spinner, 29);
        sViewsWithIds.put(R.id.elevator_access_group_spinner, 30);
        sViewsWithIds.put(R.id.floor_label_barrier, 31);
        sViewsWithIds.put(R.id.user_floor_spinner, 32);
        sViewsWithIds.put(R.id.user_add_location_text_input_layout, 33);
    }

    public final ConstraintLayout formLayout;
    public final ProgressBar progressBar;

    public UserLocationFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private UserLocationFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument's position, not the view id, decides which base field a view becomes: for
        // example typeLayout gets index 27, groupLayout index 30 and codeEdit index 3.
        super(bindingComponent, root,
                (ButtonBinding) bindings[8],
                (AlsavelTextInputLayoutMultiSpinner) bindings[27],
                (AlsavelTextInputEditText) bindings[25],
                (AlsavelTextInputLayoutMultiSpinner) bindings[30],
                (Group) bindings[26],
                (Group) bindings[22],
                (AlsavelTextInputLayout) bindings[24],
                (AlsavelTextView) bindings[7],
                (AlsavelImageView) bindings[5],
                (AlsavelTextView) bindings[6],
                (AlsavelTextInputLayoutSpinner) bindings[21],
                (AlsavelImageView) bindings[12],
                (AlsavelTextInputLayoutMultiSpinner) bindings[18],
                (AlsavelTextInputEditText) bindings[4],
                (AlsavelTextInputLayout) bindings[33],
                (AlsavelImageView) bindings[14],
                (AlsavelImageView) bindings[17],
                (AlsavelImageView) bindings[15],
                (AlsavelTextInputLayoutSpinner) bindings[29],
                (AlsavelTextInputLayoutSpinner) bindings[32],
                (AlsavelTextInputEditText) bindings[3],
                (AlsavelImageView) bindings[11],
                (AlsavelTextInputLayout) bindings[19]);
        // Clears the tags mapBindings relied on, here and below, for slot 0, progressBar,
        // formLayout and the other views that executeBindings writes to.
        this.codeEdit.setTag(null);

        // Marks the button binding as contained, so its rebind requests are routed through this
        // binding and it is run by executeBindingsOn at the end of each pass.
        setContainedBinding(this.buttonBinding);

        ((ConstraintLayout) bindings[0]).setTag(null);
        // progressBar and formLayout exist only here, not in the base class, and executeBindings()
        // writes to them directly.
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.formLayout = (ConstraintLayout) bindings[2];
        this.formLayout.setTag(null);
        this.labelText.setTag(null);
        this.iconImage.setTag(null);
        this.hintText.setTag(null);
        this.accessEdit.setTag(null);
        // Stores this binding on root under R.id.dataBinding for later lookup; invalidateAll then
        // sets bit 32, so the first pass applies every value.
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    /**
     * 32 is the full-rebind bit and is part of every mask in executeBindings(), so the next pass
     * refreshes everything. The included button binding is marked as well.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        buttonBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports dirty if this binding's flags are set or buttonBinding.hasPendingBindings() returns
     * true.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * localFieldId matches the slot used with u() in executeBindings(): 0 isRefreshing, 1
     * selectedLocationName, 2 button state, 3 loading. Any other id returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes ViewDataBinding request a rebind; each cast relies on the slot
        // having been registered with that kind of object.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsRefreshing((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelSelectedLocationName((LiveData) object, fieldId);
            case 2:
                // Bit 4 is in none of the masks of executeBindings, so this change only leads to a
                // pass whose effect is running the button binding.
                return onChangeButtonStateData((ButtonBinding) object, fieldId);
            case 3:
                return onChangeViewModelLoading((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Each of the four handlers follows the same rule: only fieldId 0 sets its bit (1 here) and
     * returns true; any other field id returns false.
     */
    private boolean onChangeViewModelIsRefreshing(LiveData<Boolean> viewModelIsRefreshing, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeViewModelSelectedLocationName(LiveData<String> viewModelSelectedLocationName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeButtonStateData(ButtonBinding buttonState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeViewModelLoading(LiveData<Boolean> viewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }

        return false;
    }

    @Override
    public final void executeBindings() {
        // Bits are copied and zeroed in one locked step, so a change arriving mid-pass sets a
        // fresh bit and is handled by the next pass rather than lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        androidx.lifecycle.MutableLiveData<Boolean> viewModelLoading = null;
        boolean viewModelLoadingGetValue = false;
        androidx.lifecycle.MutableLiveData<String> viewModelSelectedLocationName = null;
        String viewModelLoadingGetValueViewModelSelectedLocationNameGetValue = null;
        // Read once into a local so every branch of this pass sees the same model; setViewModel
        // meanwhile sets bit 16 and requests another pass.
        LocationViewModel viewModel = this.viewModel;
        boolean viewModelLoadingGetValueButtonStateDataGetValueNotViewModelLoadingGetValue = false;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelIsRefreshing = null;
        boolean viewModelLoadingGetValueButtonStateDataGetValueViewModelLoadingGetValueNotViewModelIsRefreshingGetValue = false;
        boolean viewModelIsRefreshingGetValue = false;
        boolean hasNoLoading = false;

        // 59 covers bits 1, 2, 8, 16 and 32, so every change except the button-state bit 4 reaches
        // the LiveData reads below.
        if ((dirtyFlags & 59) != 0) {

            // 57 covers bits 1, 8, 16 and 32; loading is included because formLayout's flag
            // depends on isRefreshing and loading together.
            if ((dirtyFlags & 57) != 0) {

                // With a null model all three LiveData stay null: progressBar and the label views
                // get false, the error setters get null, and formLayout gets true because "not
                // refreshing" and "no loading" both hold.
                if (viewModel != null) {
                    viewModelIsRefreshing = viewModel.isRefreshing();
                }

                // Re-registers slot 0 with the current LiveData, replacing any earlier one;
                // passing null makes the slot stop observing.
                updateLiveDataRegistration(0, viewModelIsRefreshing);

                Boolean viewModelIsRefreshingGetValueTemp =
                        viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null;
                // 49 covers bits 1, 16 and 32; when only loading changed, this value is not
                // needed, because the label views below are updated under the same mask.
                if ((dirtyFlags & 49) != 0) {
                    viewModelIsRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelIsRefreshingGetValueTemp);
                }
                // Holds the negation of isRefreshing; safeUnbox turns null into false, so a
                // missing value counts as not refreshing.
                viewModelLoadingGetValueButtonStateDataGetValueViewModelLoadingGetValueNotViewModelIsRefreshingGetValue =
                        ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelIsRefreshingGetValueTemp));

                // Bit 128 marks "not refreshing" and gates the loading read below; for example,
                // isRefreshing false gives true here and sets 128.
                if ((dirtyFlags & 57) != 0) {
                    if (viewModelLoadingGetValueButtonStateDataGetValueViewModelLoadingGetValueNotViewModelIsRefreshingGetValue) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
            }

            // 50 covers bits 2, 16 and 32, so only a name change, a new model or a full rebind
            // re-reads selectedLocationName.
            if ((dirtyFlags & 50) != 0) {

                if (viewModel != null) {
                    viewModelSelectedLocationName = viewModel.getSelectedLocationName();
                }

                updateLiveDataRegistration(1, viewModelSelectedLocationName);

                if (viewModelSelectedLocationName != null) {
                    viewModelLoadingGetValueViewModelSelectedLocationNameGetValue =
                            viewModelSelectedLocationName.getValue();
                }
            }

            // 56 covers bits 8, 16 and 32; this value feeds progressBar.
            if ((dirtyFlags & 56) != 0) {

                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }

                updateLiveDataRegistration(3, viewModelLoading);

                Boolean viewModelLoadingGetValueTemp =
                        viewModelLoading != null ? viewModelLoading.getValue() : null;
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoadingGetValueTemp);
            }
        }

        // Runs only when not refreshing, so hasNoLoading stays false while refreshing; slot 3 is
        // registered again with getLoading() from the same model.
        if ((dirtyFlags & 128) != 0) {

            if (viewModel != null) {
                viewModelLoading = viewModel.getLoading();
            }

            updateLiveDataRegistration(3, viewModelLoading);

            // True when loading is false or null; if loading is true, the form flag computed next
            // becomes false.
            hasNoLoading =
                    ViewDataBinding.safeUnbox(!
                            ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null));
        }

        // Worked case: refreshing false and loading true give true and false, so formLayout's flag
        // is false; refreshing true skips the assignment, and the flag keeps its default, false.
        if ((dirtyFlags & 57) != 0) {
            if (viewModelLoadingGetValueButtonStateDataGetValueViewModelLoadingGetValueNotViewModelIsRefreshingGetValue) {
                viewModelLoadingGetValueButtonStateDataGetValueNotViewModelLoadingGetValue =
                        viewModelLoadingGetValueButtonStateDataGetValueViewModelLoadingGetValueNotViewModelIsRefreshingGetValue && hasNoLoading;
            }
        }

        // progressBar's flag follows loading directly; with a null model it is false.
        if ((dirtyFlags & 56) != 0) {
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.progressBar, viewModelLoadingGetValue);
        }

        if ((dirtyFlags & 57) != 0) {
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.formLayout, viewModelLoadingGetValueButtonStateDataGetValueNotViewModelLoadingGetValue);
        }

        // These three views only change on bits 1, 16 or 32, so a loading change alone leaves
        // their visibility as it was.
        if ((dirtyFlags & 49) != 0) {
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.labelText, viewModelIsRefreshingGetValue);
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.iconImage, viewModelIsRefreshingGetValue);
            app.binding.adapters.ViewBindingAdapterKt.setVisibleFlag(this.hintText, viewModelIsRefreshingGetValue);
        }

        // The same three views receive the selected location name; a null from a missing model or
        // LiveData is passed through unchanged.
        if ((dirtyFlags & 50) != 0) {
            app.binding.adapters.ViewBindingAdapterKt.setErrorText(this.labelText, viewModelLoadingGetValueViewModelSelectedLocationNameGetValue);
            app.binding.adapters.ImageViewUtilsKt.setErrorImage(this.iconImage, viewModelLoadingGetValueViewModelSelectedLocationNameGetValue);
            app.binding.adapters.ViewBindingAdapterKt.setErrorView(this.hintText, viewModelLoadingGetValueViewModelSelectedLocationNameGetValue);
        }

        // Only a full rebind applies the input types, which the constructor's invalidateAll
        // guarantees for the first pass; setViewModel alone does not repeat them.
        if ((dirtyFlags & 32) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                this.accessEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | 32768);
                this.codeEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | 32768);
            }
        }
        // Runs the included button binding on every pass, whatever bits were set (its own
        // executePendingBindings would hand back to this binding while it is executing).
        executeBindingsOn(buttonBinding);
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // LiveData registered in slots 0, 1 and 3 is observed through this owner; the button
        // binding gets the same owner, so both bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.buttonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(LocationViewModel viewModel) {
        // The field is assigned before bit 16 is set, so the requested pass reads the new model;
        // bit 16 is in every mask of executeBindings, so all three LiveData are re-read and
        // re-registered.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        // Property id 45 is the same id that setVariable accepts for the model.
        notifyPropertyChanged(45);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller this binding has no such variable.
        if (45 == variableId) {
            setViewModel((LocationViewModel) variable);
            return true;
        }
        return false;
    }
}
