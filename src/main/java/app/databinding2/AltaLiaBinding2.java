/*
 * Binds a layout to AltaLiaViewModel by turning three Boolean LiveData values into view
 * visibility. The constructor maps the layout's views into an array, hands them to the base class,
 * clears their binding tags and requests a full rebind. Setting a view model, or a LiveData change
 * reported through onFieldChange, sets bits in dirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits under the instance lock. Using bit masks, it re-reads only the
 * affected LiveData, re-registers its observer and updates the views that depend on it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapters.ViewBindingAdapterKt;
import io.alsavel.R;
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Drives view visibility from three LiveData values on AltaLiaViewModel. Each value owns a
 * local field slot and a dirty bit with the same number: 0 saving, 1 enabled, 2 loading.
 */
public final class AltaLiaBinding2 extends AltaLiaBinding  {

    /**
     * Places views that carry no binding expression at fixed slots 9 to 38 of the array
     * mapBindings fills. Slots 0 to 8 are the bound views, found through their binding tags. The
     * constructor's casts rely on these numbers, so an entry changed here needs the matching cast
     * changed too.
     */
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.door_detail_container, 9);
        viewIdMap.put(R.id.constraint_start, 10);
        viewIdMap.put(R.id.constraint_end, 11);
        viewIdMap.put(R.id.doorNameLayout, 12);
        viewIdMap.put(R.id.door_name_image, 13);
        viewIdMap.put(R.id.txtDoorNameLabel, 14);
        viewIdMap.put(R.id.txtDoorName, 15);
        viewIdMap.put(R.id.imgDoorNameArrow, 16);
        viewIdMap.put(R.id.txtDoorActionsLabel, 17);
        viewIdMap.put(R.id.layoutDoorActions, 18);
        viewIdMap.put(R.id.txtDoorAccessLabel, 19);
        viewIdMap.put(R.id.layoutDoorAccess, 20);
        viewIdMap.put(R.id.imgAccessMode, 21);
        viewIdMap.put(R.id.txtModeLabel, 22);
        viewIdMap.put(R.id.txtAccessMode, 23);
        viewIdMap.put(R.id.imgAccessModeArrow, 24);
        viewIdMap.put(R.id.progressAccessModes, 25);
        viewIdMap.put(R.id.grpAccessModes, 26);
        viewIdMap.put(R.id.txtGaldaLinSectionLabel, 27);
        viewIdMap.put(R.id.layoutGaldaLin, 28);
        viewIdMap.put(R.id.imgGaldaLin, 29);
        viewIdMap.put(R.id.txtScheduleLabel, 30);
        viewIdMap.put(R.id.txtSchedule, 31);
        viewIdMap.put(R.id.imgScheduleArrow, 32);
        viewIdMap.put(R.id.progressSchedule, 33);
        viewIdMap.put(R.id.no_info_view, 34);
        viewIdMap.put(R.id.no_schedule_image, 35);
        viewIdMap.put(R.id.no_schedule_title, 36);
        viewIdMap.put(R.id.no_schedule_detail, 37);
        viewIdMap.put(R.id.progressBar, 38);
    }

    // bits 0-2: view model LiveData fields, bit 3: view model, bit 4: full rebind
    public long dirtyFlags = -1L;

    public AltaLiaBinding2(DataBindingComponent bindingComponent, View root) {
        // 39 is the array length: one slot per mapped view, up to the highest slot 38 in
        // viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, null, viewIdMap));
    }

    /**
     * The index of each cast must agree with viewIdMap or the layout's binding tags. A view of
     * another class in that slot fails with ClassCastException during construction.
     */
    private AltaLiaBinding2(DataBindingComponent bindingComponent, View root, Object[] fields) {
        super(bindingComponent, root,
                (ConstraintLayout) fields[9],
                (ConstraintLayout) fields[12],
                (Group) fields[7],
                (Group) fields[26],
                (AlsavelImageView) fields[24],
                (AlsavelImageView) fields[16],
                (AlsavelImageView) fields[32],
                (ConstraintLayout) fields[20],
                (ConstraintLayout) fields[18],
                (ConstraintLayout) fields[28],
                (AlsavelTextView) fields[5],
                (AlsavelTextView) fields[4],
                (SwitchCompat) fields[6],
                (LinearLayout) fields[34],
                (AlsavelTextView) fields[37],
                (AlsavelImageView) fields[35],
                (AlsavelTextView) fields[36],
                (ProgressBar) fields[25],
                (ProgressBar) fields[33],
                (AlsavelTextView) fields[23],
                (AlsavelTextView) fields[15],
                (TextView) fields[27],
                (AlsavelTextView) fields[31],
                (AlsavelTextView) fields[2],
                (AlsavelTextView) fields[1],
                (SwitchCompat) fields[3],
                (Group) fields[8]);
        // views that are not handed to the base class are only type-checked
        final Guideline constraintEnd = (Guideline) fields[11];
        final Guideline constraintStart = (Guideline) fields[10];
        final AlsavelImageView doorNameImage = (AlsavelImageView) fields[13];
        final AlsavelImageView imgAccessMode = (AlsavelImageView) fields[21];
        final AlsavelImageView imgGaldaLin = (AlsavelImageView) fields[29];
        final ProgressBar progressBarMain = (ProgressBar) fields[38];
        final TextView txtDoorAccessLabel = (TextView) fields[19];
        final TextView txtDoorActionsLabel = (TextView) fields[17];
        final AlsavelTextView txtDoorNameLabel = (AlsavelTextView) fields[14];
        final AlsavelTextView txtModeLabel = (AlsavelTextView) fields[22];
        final AlsavelTextView txtScheduleLabel = (AlsavelTextView) fields[30];
        // Clears the binding tags that mapBindings used to find slots 0 to 8, so these views keep
        // no leftover tag value.
        doorControlsGroup.setTag(null);
        doorNameText.setTag(null);
        doorStatusText.setTag(null);
        doorToggle.setTag(null);
        final ConstraintLayout mboundView0 = (ConstraintLayout) fields[0];
        mboundView0.setTag(null);
        scheduleText.setTag(null);
        historyText.setTag(null);
        remoteToggle.setTag(null);
        remoteGroup.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, the tag the data binding library
        // reads to find the binding already attached to a view.
        root.setTag(R.id.dataBinding, this);
        // Requests a full rebind as the last step, so the first executeBindings reads all three
        // LiveData values and sets every visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, replacing any pending bits. Bit 4 alone is enough, because 0x10
        // is part of all three masks 0x19, 0x1a and 0x1c.
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any change or invalidateAll until the next executeBindings clears the field.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(AltaLiaViewModel viewModel) {
        // Bit 3 is part of all three masks, so a new view model makes executeBindings re-read and
        // re-register all three LiveData values. Each new registration replaces the slot's old
        // one.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        // 27 is the same id setVariable accepts, so property-change listeners on this binding are
        // told the view model changed.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings.
        // Returning true tells the base class to schedule a rebind. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSaving((LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEnabled((LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSaving(LiveData<java.lang.Boolean> ViewModelSaving, int fieldId) {
        // The LiveData observer reports fieldId 0 for a new value. Any other id leaves the flags
        // as they are and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(LiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives while views are
        // being updated then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSaving = null;
        boolean viewModelSavingGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnabled = null;
        boolean viewModelLoadingValue = false;
        boolean viewModelEnabledValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel viewModel = this.viewModel;

        // 0x1f is any of bits 0 to 4. Each inner mask joins one LiveData bit with bit 3 and bit 4.
        // Example: only enabled changed, giving 0x2. Then 0x2 & 0x19 = 0, 0x2 & 0x1a = 2 and 0x2 &
        // 0x1c = 0, so only enabled is read and only remoteGroup is written.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    // read viewModel.saving
                    viewModelSaving = viewModel != null ? viewModel.getSaving() : null;
                    // Re-registering on each pass keeps slot 0 observing whichever LiveData the
                    // current view model returns. A null view model passes null, which leaves the
                    // slot unobserved. safeUnbox turns a null LiveData or null value into false.
                    updateLiveDataRegistration(0, viewModelSaving);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.saving.getValue())
                    viewModelSavingGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSaving != null ? viewModelSaving.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel.enabled
                    viewModelEnabled = viewModel != null ? viewModel.getEnabled() : null;
                    updateLiveDataRegistration(1, viewModelEnabled);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.enabled.getValue())
                    viewModelEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read viewModel.loading
                    viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
                    updateLiveDataRegistration(2, viewModelLoading);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    viewModelLoadingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // The write blocks test the same masks as the read blocks, so a view is written only
            // when its value was read in this pass. Values whose read block was skipped stay at
            // their false defaults and are never used.
            ViewBindingAdapterKt.setVisibleFlag(this.doorControlsGroup, viewModelSavingGet);
            ViewBindingAdapterKt.setVisibleFlag(this.doorNameText, viewModelSavingGet);
            ViewBindingAdapterKt.setVisibleFlag(this.doorStatusText, viewModelSavingGet);
            ViewBindingAdapterKt.setVisibleFlag(this.doorToggle, viewModelSavingGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            ViewBindingAdapterKt.setVisibleFlag(this.scheduleText, viewModelLoadingValue);
            ViewBindingAdapterKt.setVisibleFlag(this.historyText, viewModelLoadingValue);
            ViewBindingAdapterKt.setVisibleFlag(this.remoteToggle, viewModelLoadingValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            ViewBindingAdapterKt.setVisibleFlag(this.remoteGroup, viewModelEnabledValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 27 is handled, cast to AltaLiaViewModel and passed to setViewModel. Any other id
        // returns false to report that this binding has no such variable.
        if (27 == variableId) {
            setViewModel((AltaLiaViewModel) variable);
            return true;
        }
        return false;
    }
}
