/*
 * Concrete binding for an emergency-doors screen. Nineteen view ids fill slots 1 to 19 of a
 * twenty-slot array, slot 0 is the RelativeLayout root, and fourteen of the views go to
 * EmergencyDoorBindingBase. The view model arrives through setViewModel, which only stores it, and
 * setVariable accepts no id. After construction, dirtyFlags holds only 0 or 2: invalidateAll sets
 * it, and executeBindings clears it and binds nothing.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelSlideSwitch2;
import io.alsavel.core.widget.AlsavelTextView;

public final class EmergencyDoorsBinding extends EmergencyDoorBindingBase {
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Indices must stay unique and below the 20 passed to mapBindings, or the view would not
        // fit the returned array.
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(io.alsavel.R.id.no_info_view, 1);
        sparseIntArray.put(io.alsavel.R.id.no_doors_image, 2);
        sparseIntArray.put(io.alsavel.R.id.no_doors_title, 3);
        sparseIntArray.put(io.alsavel.R.id.no_doors_detail, 4);
        sparseIntArray.put(io.alsavel.R.id.emergency_container, 5);
        sparseIntArray.put(io.alsavel.R.id.slide_emergency_info, 6);
        sparseIntArray.put(io.alsavel.R.id.emergency_title_container, 7);
        sparseIntArray.put(io.alsavel.R.id.layoutEmergencyLockdown, 8);
        sparseIntArray.put(io.alsavel.R.id.door_name, 9);
        sparseIntArray.put(io.alsavel.R.id.door_status, 10);
        sparseIntArray.put(io.alsavel.R.id.slideSwitch_lockdown, 11);
        sparseIntArray.put(io.alsavel.R.id.lineDivider, 12);
        sparseIntArray.put(io.alsavel.R.id.layoutEmergencyHoldOpen, 13);
        sparseIntArray.put(io.alsavel.R.id.hold_door_name, 14);
        sparseIntArray.put(io.alsavel.R.id.door_hold_status, 15);
        sparseIntArray.put(io.alsavel.R.id.slideSwitch_hold, 16);
        sparseIntArray.put(io.alsavel.R.id.lockdown_blur_view, 17);
        sparseIntArray.put(io.alsavel.R.id.lockdown_hold_blur_view, 18);
        sparseIntArray.put(io.alsavel.R.id.progressBar, 19);
    }

    public EmergencyDoorsBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 20, null, VIEWS_WITH_IDS));
    }

    // Receives the views mapped from the layout by their binding index.
    private EmergencyDoorsBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Each cast relies on the index table above. For example, 9 is door_name, 11 is
        // slideSwitch_lockdown and 19 is progressBar. Indices 8, 10, 12, 13 and 15 are mapped but
        // not handed to the base; 6 (slide_emergency_info) is the base's doorList.
        super(dataBindingComponent, view, (AlsavelTextView) bindings[9], (RelativeLayout) bindings[5], (AlsavelTextView) bindings[7], (AlsavelTextView) bindings[14], (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[18], (AlsavelTextView) bindings[4], (AlsavelImageView) bindings[2], (AlsavelTextView) bindings[3], (LinearLayout) bindings[1], (ProgressBar) bindings[19], (AlsavelSlideSwitch2) bindings[16], (AlsavelSlideSwitch2) bindings[11], (AlsavelTextView) bindings[6]);
        // invalidateAll below overwrites this; until then every bit reads as pending.
        this.dirtyFlags = -1;
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        // Stores this binding on the root under R.id.dataBinding, where a later lookup on the view
        // finds it.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag this class sets; hasPendingBindings reports true from here
            // until the next executeBindings.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(EmergencyDoorViewModel emergencyDoorViewModel) {
        // Only stores the model: no dirty bit is set and no rebind is requested, so this call does
        // not refresh the views.
        this.mViewModel = emergencyDoorViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, including any id for the view model, so callers must call
        // setViewModel directly.
        return false;
    }
}
