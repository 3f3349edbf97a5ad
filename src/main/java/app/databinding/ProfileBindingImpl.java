/*
 * Two-way binds two profile input fields to String LiveData in a ProfileViewModel; the rest of the
 * layout is only resolved for ProfileBindingBase. executeBindings reads the LiveData chosen by the
 * dirty bits, registers each for observation and pushes its value into emailInput or phoneInput. A
 * full invalidation also installs text watchers whose InverseBindingListeners write edits back.
 * Observed LiveData changes return through onFieldChange as dirty bits, and setViewModel forces
 * both fields to be reread.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import io.alsavel.R;
import io.alsavel.profile.viewModel.ProfileViewModel;

public final class ProfileBindingImpl extends ProfileBindingBase {

    /**
     * Slots 3 to 13 are views found by id; slot 0 is the root scroll view and slots 1 and 2 are
     * the bound inputs.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.defaultProfile, 3);
        sViewsWithIds.put(R.id.user_profile_image, 4);
        sViewsWithIds.put(R.id.input_layout_name, 5);
        sViewsWithIds.put(R.id.input_layout_email, 6);
        sViewsWithIds.put(R.id.imagePhoneIcon, 7);
        sViewsWithIds.put(R.id.country_code_picker, 8);
        sViewsWithIds.put(R.id.input_layout_phone, 9);
        sViewsWithIds.put(R.id.edtPhone, 10);
        sViewsWithIds.put(R.id.btnSave, 11);
        sViewsWithIds.put(R.id.txtChangePass, 12);
        sViewsWithIds.put(R.id.tv_version, 13);
    }

    public final InverseBindingListener emailInputandroidTextAttrChanged;
    public final InverseBindingListener nameInputandroidTextAttrChanged;
    /**
     * Bits: 0x1 emailState, 0x2 nameState, 0x4 new view model, 0x8 full invalidation.
     */
    public long mDirtyFlags;

    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14,
                null, sViewsWithIds));
    }

    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Eleven views go to the base constructor, including the root scroll view and views found
        // only by id, such as the save button and the country code picker.
        super(bindingComponent, root
                , (android.widget.ScrollView) bindings[0]
                , (io.alsavel.core.widget.AlsavelButton) bindings[11]
                , (io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker) bindings[8]
                , (io.alsavel.core.widget.AlsavelTextView) bindings[3]
                , (io.alsavel.core.widget.AlsavelTextInputEditText) bindings[2]
                , (io.alsavel.core.widget.AlsavelTextInputEditText) bindings[1]
                , (io.alsavel.core.widget.AlsavelTextInputEditText) bindings[10]
                , (io.alsavel.core.widget.AlsavelTextView) bindings[13]
                , (io.alsavel.core.widget.AlsavelButton) bindings[12]
                , (io.alsavel.core.widget.AlsavelImageView) bindings[4]
        );
        // Copies emailInput's text into emailState with setValue and does nothing while the view
        // model or the LiveData is null. The view model is read at edit time, so one set later is
        // used.
        this.emailInputandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(emailInput);
                // localize variables for thread safety
                // viewModel.emailState != null
                boolean viewModelEmailStateJavaLangObjectNull = false;
                // viewModel.emailState
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailState = null;
                // viewModel
                ProfileViewModel viewModel = ProfileBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelEmailState = viewModel.getEmailState();

                    viewModelEmailStateJavaLangObjectNull = (viewModelEmailState) != (null);
                    if (viewModelEmailStateJavaLangObjectNull) {

                        viewModelEmailState.setValue(((java.lang.String) callbackArg_0));
                    }
                }
            }
        };
        // Writes into nameState by the same rules; executeBindings registers it on phoneInput.
        this.nameInputandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public final void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneInput);
                // localize variables for thread safety
                // viewModel
                ProfileViewModel viewModel = ProfileBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.nameState != null
                boolean viewModelNameStateJavaLangObjectNull = false;
                // viewModel.nameState
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameState = null;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelNameState = viewModel.getNameState();

                    viewModelNameStateJavaLangObjectNull = (viewModelNameState) != (null);
                    if (viewModelNameStateJavaLangObjectNull) {

                        viewModelNameState.setValue(((java.lang.String) callbackArg_0));
                    }
                }
            }
        };
        // invalidateAll replaces this at once.
        mDirtyFlags = -1L;
        ((ScrollView) bindings[0]).setTag(null);
        emailInput.setTag(null);
        phoneInput.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is in every mask of executeBindings, so it rereads both fields and installs
            // the watchers.
            mDirtyFlags = 8L;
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
                return onChangeViewModelEmailState((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelNameState((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only fieldId 0 sets a bit; returning true asks the framework for a rebind.
     */
    private boolean onChangeViewModelEmailState(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNameState(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x4 lies in both field masks, so both LiveData are reread, while the watchers stay
            // as installed.
            mDirtyFlags |= 0x4L;
        }
        // 53 is the id setVariable accepts for the view model.
        notifyPropertyChanged(53);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change during this pass sets fresh bits for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailStateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailState = null;
        java.lang.String viewModelNameStateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameState = null;
        // Read once, so both fields come from the same view model during this pass.
        ProfileViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd = 0x8 | 0x4 | 0x1. Example: a nameState change sets only 0x2, and 0x2 & 0xd = 0,
            // so emailState is not touched.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.emailState
                    viewModelEmailState = viewModel.getEmailState();
                }
                // Called with null too, releasing slot 0's earlier observer when the view model or
                // its LiveData is gone.
                updateLiveDataRegistration(0, viewModelEmailState);

                if (viewModelEmailState != null) {
                    // read viewModel.emailState.getValue()
                    viewModelEmailStateGetValue = viewModelEmailState.getValue();
                }
            }

            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.nameState
                    viewModelNameState = viewModel.getNameState();
                }
                // Same as slot 0, for nameState in slot 1.
                updateLiveDataRegistration(1, viewModelNameState);

                if (viewModelNameState != null) {
                    // read viewModel.nameState.getValue()
                    viewModelNameStateGetValue = viewModelNameState.getValue();
                }
            }
        }
        // Same mask as the read, so setText only receives a value computed in this pass. setText
        // leaves the view untouched when the text is unchanged, so echoing a user edit back does
        // not refire the watcher.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.emailInput, viewModelEmailStateGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a full invalidation installs the watchers; the nulls leave the plain
            // TextWatcher callbacks unset.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, nameInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.phoneInput, viewModelNameStateGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 53 matches; any other id returns false.
        if (53 == variableId) {
            setViewModel((ProfileViewModel) variable);
            return true;
        }
        return false;
    }
}
