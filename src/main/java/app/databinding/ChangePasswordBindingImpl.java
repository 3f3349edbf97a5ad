/*
 * Two-way binds two password edit texts to String LiveData fields of a ChangePasswordViewModel.
 * executeBindings reads the LiveData chosen by the dirty bits, registers them for observation and
 * sets the view text. On a full invalidation it also installs text watchers whose
 * InverseBindingListeners write each edit back into its LiveData. A change in an observed LiveData
 * returns through onFieldChange as a dirty bit, closing the loop. The other views are only
 * resolved for the base class and carry no bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import io.alsavel.R;
import io.alsavel.changePassword.viewModel.ChangePasswordViewModel;

public final class ChangePasswordBindingImpl extends ChangePasswordBinding {

    /**
     * Slots 3 to 12 hold views found by id; slot 0 is the root scroll view and slots 1 and 2 are
     * the two bound edit texts.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.activity_profile, 3);
        sViewsWithIds.put(R.id.input_layout_old_pass, 4);
        sViewsWithIds.put(R.id.imageNewPassIcon, 5);
        sViewsWithIds.put(R.id.input_layout_new_pass, 6);
        sViewsWithIds.put(R.id.check_mark_new_pass, 7);
        sViewsWithIds.put(R.id.imageConfirmNewPassIcon, 8);
        sViewsWithIds.put(R.id.input_layout_con_pass, 9);
        sViewsWithIds.put(R.id.edtConfirmNewPass, 10);
        sViewsWithIds.put(R.id.check_mark_con_pass, 11);
        sViewsWithIds.put(R.id.updatePassword, 12);
    }

    /**
     * Listener for text edits in edtOldPassword, installed by executeBindings on a full
     * invalidation.
     */
    public final InverseBindingListener edtOldPasswordandroidTextAttrChanged;
    public final InverseBindingListener edtNewPasswordandroidTextAttrChanged;
    /**
     * Bits: 0x1 errorMessage, 0x2 successMessage, 0x4 new view model, 0x8 full invalidation.
     */
    public long mDirtyFlags;

    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13,
                null, sViewsWithIds));
    }

    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[7]
                , (io.alsavel.core.widget.AlsavelTextInputEditText) bindings[10]
                , (io.alsavel.core.widget.AlsavelTextInputEditText) bindings[2]
                , (io.alsavel.core.widget.AlsavelTextInputEditText) bindings[1]
                , (io.alsavel.core.widget.AlsavelTextInputLayout) bindings[9]
                , (io.alsavel.core.widget.AlsavelTextInputLayout) bindings[6]
                , (io.alsavel.core.widget.AlsavelTextInputLayout) bindings[4]
                , (io.alsavel.core.widget.AlsavelButton) bindings[12]
        );
        // Reads the field's current text and stores it with setValue into successMessage, skipping
        // the write when the view model or that LiveData is null. The write reaches the observer
        // registered in slot 1, which sets bit 0x2. The following setText meets the same text and
        // leaves the view alone, so the round trip ends there.
        this.edtOldPasswordandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(edtOldPassword);
                // localize variables for thread safety
                // viewModel.successMessage != null
                boolean viewModelSuccessMessageJavaLangObjectNull = false;
                // viewModel.successMessage
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSuccessMessage = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ChangePasswordViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelSuccessMessage = viewModel.getSuccessMessage();

                    viewModelSuccessMessageJavaLangObjectNull = (viewModelSuccessMessage) != (null);
                    if (viewModelSuccessMessageJavaLangObjectNull) {

                        viewModelSuccessMessage.setValue(((java.lang.String) callbackArg_0));
                    }
                }
            }
        };
        // Same pattern for edtNewPassword, writing into errorMessage (slot 0, bit 0x1).
        this.edtNewPasswordandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(edtNewPassword);
                // localize variables for thread safety
                // viewModel
                ChangePasswordViewModel viewModel = mViewModel;
                // viewModel.errorMessage != null
                boolean viewModelErrorMessageJavaLangObjectNull = false;
                // viewModel.errorMessage
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorMessage = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelErrorMessage = viewModel.getErrorMessage();

                    viewModelErrorMessageJavaLangObjectNull = (viewModelErrorMessage) != (null);
                    if (viewModelErrorMessageJavaLangObjectNull) {

                        viewModelErrorMessage.setValue(((java.lang.String) callbackArg_0));
                    }
                }
            }
        };
        // invalidateAll below overwrites every bit set here.
        mDirtyFlags = -1L;
        this.edtNewPassword.setTag(null);
        this.edtOldPassword.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 is in each mask of executeBindings and is the only bit that installs the text
            // watchers.
            mDirtyFlags = 0x8L;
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
                return onChangeViewModelErrorMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelSuccessMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelErrorMessage(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSuccessMessage(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSuccessMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(ChangePasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 is in both field masks, so both LiveData are reread and re-registered. The
            // watchers stay as installed, because they read mViewModel on each edit.
            mDirtyFlags |= 0x4L;
        }
        // 19 is the id setVariable accepts for the view model.
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the pass schedule a new one
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorMessage = null;
        java.lang.String viewModelErrorMessageGetValue = null;
        java.lang.String viewModelSuccessMessageGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSuccessMessage = null;
        // Read once so both fields come from the same view model during this pass.
        ChangePasswordViewModel viewModel = mViewModel;

        // 0xf is every bit; when none is set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd = 0x8 | 0x4 | 0x1, so errorMessage is reread after a full invalidation, a new
            // view model or a change to that LiveData. Example: only successMessage changed, flags
            // 0x2, and 0x2 & 0xd = 0, so errorMessage is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
                // Runs with null too, dropping any earlier observer in slot 0 when there is no
                // LiveData to watch.
                updateLiveDataRegistration(0, viewModelErrorMessage);

                if (viewModelErrorMessage != null) {
                    // read viewModel.errorMessage.getValue()
                    viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
                }
            }

            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.successMessage
                    viewModelSuccessMessage = viewModel.getSuccessMessage();
                }
                // Same as slot 0, for successMessage in slot 1.
                updateLiveDataRegistration(1, viewModelSuccessMessage);

                if (viewModelSuccessMessage != null) {
                    // read viewModel.successMessage.getValue()
                    viewModelSuccessMessageGetValue = viewModelSuccessMessage.getValue();
                }
            }
        }
        // The mask matches the read above, so the view is set only from a value computed in this
        // pass.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.edtNewPassword, viewModelErrorMessageGetValue);
        }
        // Watchers are installed only on a full invalidation; the three nulls leave the before, on
        // and after callbacks unset, so only the inverse listener runs.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.edtNewPassword, null, null, null, edtNewPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtOldPassword, null, null, null, edtOldPasswordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.edtOldPassword, viewModelSuccessMessageGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19 is accepted; any other id returns false.
        if (19 == variableId) {
            setViewModel((ChangePasswordViewModel) variable);
            return true;
        }
        return false;
    }
}
