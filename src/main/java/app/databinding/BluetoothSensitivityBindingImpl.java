/*
 * Keeps three radio buttons checked in step with three Boolean LiveData fields of a
 * BluetoothSensitivityViewModel. setViewModel and invalidateAll set dirty bits and request a
 * rebind. executeBindings reads only the fields whose bits are set, registers them as observed
 * LiveData and pushes their values into the buttons. When an observed LiveData changes,
 * onFieldChange sets that field's bit, so the next pass updates just that button. The binding runs
 * one way: nothing here writes button state back to the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import io.alsavel.R;
import io.alsavel.blueSensitivity.viewModel.BluetoothSensitivityViewModel;

public final class BluetoothSensitivityBindingImpl extends BluetoothSensitivityBinding {

    /**
     * Views found by id rather than by binding tag; their slots follow the root (0) and the three
     * bound radio buttons (1 to 3).
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.notifyMe_setting, 4);
        sViewsWithIds.put(R.id.txtDeviceTitle, 5);
        sViewsWithIds.put(R.id.bluetooth_sensitivity_group, 6);
    }


    /**
     * Bits: 0x1 lowSelected, 0x2 highSelected, 0x4 normalSelected, 0x8 new view model, 0x10 full
     * invalidation.
     */
    public long mDirtyFlags = -1L;

    public BluetoothSensitivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                null, sViewsWithIds));
    }

    private BluetoothSensitivityBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 6 holds the radio group, slot 3 the high button, slot 1 the low button and slot 2
        // the normal button.
        super(bindingComponent, root
                , (android.widget.RadioGroup) bindings[6]
                , (android.widget.RadioButton) bindings[3]
                , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[1]
                , (android.widget.RadioButton) bindings[2]
        );
        this.highSensitive.setTag(null);
        this.lowSensitive.setTag(null);
        this.normalSensitive.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask executeBindings tests, so this one bit refreshes all three
            // buttons.
            mDirtyFlags = 0x10L;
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

    // Marks the observed view model field at localFieldId dirty when its value changed.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelLowSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelHighSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelNormalSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only fieldId 0 (a change to the LiveData's value) sets the low bit and returns true, which
     * asks the framework for a rebind; other ids return false.
     */
    private boolean onChangeViewModelLowSelected(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLowSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as the low handler, setting bit 0x2.
     */
    private boolean onChangeViewModelHighSelected(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHighSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule again, setting bit 0x4.
     */
    private boolean onChangeViewModelNormalSelected(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNormalSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(BluetoothSensitivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x8 belongs to all three masks, so a new view model rereads and re-registers every
            // field.
            mDirtyFlags |= 0x8L;
        }
        // 14 is the same id setVariable accepts for the view model.
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLowSelected = null;
        boolean viewModelLowSelectedGetValue = false;
        java.lang.Boolean viewModelLowSelectedGetValueJavaLangObjectNull = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHighSelected = null;
        java.lang.Boolean viewModelHighSelectedGetValueJavaLangObjectNull = null;
        boolean viewModelHighSelectedGetValue = false;
        boolean viewModelNormalSelectedGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNormalSelected = null;
        // Read once into a local, so all three fields come from the same view model even if
        // setViewModel runs during the pass.
        BluetoothSensitivityViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelNormalSelectedGetValueJavaLangObjectNull = null;

        // 0x1f is the union of all bits; when none is set, every read and every setter below is
        // skipped.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 = 0x10 | 0x8 | 0x1, so lowSelected is reread after a full invalidation, a new
            // view model or a change to that LiveData. Example: flags 0x2 from a high change give
            // 0x2 & 0x19 = 0, so low is left alone.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.lowSelected
                    viewModelLowSelected = viewModel.getLowSelected();
                }
                // Called even when the LiveData is null, so an earlier registration for slot 0 is
                // dropped when the view model is cleared or returns no LiveData.
                updateLiveDataRegistration(0, viewModelLowSelected);

                if (viewModelLowSelected != null) {
                    // read viewModel.lowSelected.getValue()
                    viewModelLowSelectedGetValueJavaLangObjectNull = viewModelLowSelected.getValue();
                }
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value leaves the button unchecked.
                viewModelLowSelectedGetValue = ViewDataBinding.safeUnbox(viewModelLowSelectedGetValueJavaLangObjectNull);
            }

            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.highSelected
                    viewModelHighSelected = viewModel.getHighSelected();
                }
                updateLiveDataRegistration(1, viewModelHighSelected);

                if (viewModelHighSelected != null) {
                    // read viewModel.highSelected.getValue()
                    viewModelHighSelectedGetValueJavaLangObjectNull = viewModelHighSelected.getValue();
                }
                viewModelHighSelectedGetValue = ViewDataBinding.safeUnbox(viewModelHighSelectedGetValueJavaLangObjectNull);
            }

            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.normalSelected
                    viewModelNormalSelected = viewModel.getNormalSelected();
                }
                updateLiveDataRegistration(2, viewModelNormalSelected);

                if (viewModelNormalSelected != null) {
                    // read viewModel.normalSelected.getValue()
                    viewModelNormalSelectedGetValueJavaLangObjectNull = viewModelNormalSelected.getValue();
                }
                viewModelNormalSelectedGetValue = ViewDataBinding.safeUnbox(viewModelNormalSelectedGetValueJavaLangObjectNull);
            }
        }
        // Uses the same masks as the reads above, so a button is set only when its value was just
        // computed; otherwise the default false would uncheck it.
        if ((dirtyFlags & 0x1aL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.highSensitive, viewModelHighSelectedGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.lowSensitive, viewModelLowSelectedGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.normalSensitive, viewModelNormalSelectedGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 14 is accepted; any other id returns false.
        if (14 == variableId) {
            setViewModel((BluetoothSensitivityViewModel) variable);
            return true;
        }
        return false;
    }
}
