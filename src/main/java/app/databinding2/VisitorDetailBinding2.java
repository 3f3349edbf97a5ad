/*
 * Binds the visitor detail edit layout to an EditVisitorDetailViewModel in both directions. Its
 * two MutableLiveData strings are observed under local ids 0 and 1. A change reaches
 * onFieldChange, sets that field's dirty bit and leads to executeBindings, which copies the toast
 * message into firstNameInput and the error message into lastNameInput. On a full refresh,
 * executeBindings also attaches text watchers whose inverse listeners write user edits back into
 * the same two LiveData values. Setting a new view model marks bit 2, which re-reads both values
 * and moves both observers to the new model's LiveData.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import io.alsavel.R;
import io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker;

public final class VisitorDetailBinding2 extends VisitorDetailBinding  {

    /**
     * Holds only slots 3–14. Slots 1 and 2 are the two bound inputs, which mapBindings finds by
     * their binding tags, and slot 0 is the ScrollView root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_start, 3);
        sViewsWithIds.put(R.id.constraint_end, 4);
        sViewsWithIds.put(R.id.viewBottomLine, 5);
        sViewsWithIds.put(R.id.update_visitor_button, 6);
        sViewsWithIds.put(R.id.add_visitor_name_image, 7);
        sViewsWithIds.put(R.id.add_visitor_mail_image, 8);
        sViewsWithIds.put(R.id.add_visitor_phone_image, 9);
        sViewsWithIds.put(R.id.add_visitor_name_txtinp_lay, 10);
        sViewsWithIds.put(R.id.add_visitor_mail_txtinp_lay, 11);
        sViewsWithIds.put(R.id.country_code_picker, 12);
        sViewsWithIds.put(R.id.add_visitor_phone_txtinp_lay, 13);
        sViewsWithIds.put(R.id.add_visitor_phone_editext, 14);
    }

    /**
     * Uses the bits listed in executeBindings(). All bits stay set until the constructor's
     * invalidateAll() leaves only 0x8.
     */
    public long mDirtyFlags = -1L;

    public VisitorDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private VisitorDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the super constructor's order, not slot order: slot 2, the mail input layout
        // (11), slot 1, the name input layout (10), the phone edit text (14), the country code
        // picker (12) and the update button (6).
        super(bindingComponent, root, (AlsavelTextInputEditText) bindings[2], (AlsavelTextInputLayout) bindings[11], (AlsavelTextInputEditText) bindings[1], (AlsavelTextInputLayout) bindings[10], (AlsavelTextInputEditText) bindings[14], (AlsavelCountryCodePicker) bindings[12], (AlsavelButton) bindings[6]);
        // Views without a field are only type-checked
        AlsavelImageView mailImage = (AlsavelImageView) bindings[8];
        AlsavelImageView nameImage = (AlsavelImageView) bindings[7];
        AlsavelImageView phoneImage = (AlsavelImageView) bindings[9];
        AlsavelTextInputLayout phoneLayout = (AlsavelTextInputLayout) bindings[13];
        Guideline constraintEnd = (Guideline) bindings[4];
        Guideline constraintStart = (Guideline) bindings[3];
        View bottomLine = (View) bindings[5];
        // Clears the binding tags on the two bound inputs now that mapping is done.
        this.firstNameInput.setTag(null);
        this.lastNameInput.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);
        // Sets 0x8 so the first pass reads both LiveData values and attaches the watchers. With no
        // view model yet, both inputs get null text.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen under the lock, so bits set by a LiveData change during
            // this pass stay for the next one.
            mDirtyFlags = 0;
        }
        // Bit 0: errorMessage, bit 1: toastMessage, bit 2: view model, bit 3: first binding
        EditVisitorDetailViewModel viewModel = this.editVisitorDetailViewModel;
        java.lang.String viewModelErrorMessageValue = null;
        java.lang.String viewModelToastMessageValue = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers bits 0, 2 and 3. The error message is re-read when it changes, when the
            // view model changes or on a full refresh, but not on a toast-only change.
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorMessage = null;
                if (viewModel != null) {
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
                // Moves the observer for local id 0 to this LiveData. With a null view model,
                // nothing stays observed under that id.
                updateLiveDataRegistration(0, viewModelErrorMessage);
                if (viewModelErrorMessage != null) {
                    viewModelErrorMessageValue = viewModelErrorMessage.getValue();
                }
            }
            // 0xe covers bits 1, 2 and 3. For example, a toast change gives flags 0x2: 0x2 & 0xd
            // is 0 and 0x2 & 0xe is 2, so only the toast value is re-read and only firstNameInput
            // is written.
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelToastMessage = null;
                if (viewModel != null) {
                    viewModelToastMessage = viewModel.getToastMessage();
                }
                updateLiveDataRegistration(1, viewModelToastMessage);
                if (viewModelToastMessage != null) {
                    viewModelToastMessageValue = viewModelToastMessage.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // TextViewBindingAdapter.setText leaves the view unchanged when the text already
            // matches, so an edit echoed back through the LiveData does not rewrite the input.
            TextViewBindingAdapter.setText(this.firstNameInput, viewModelToastMessageValue);
        }
        // Bit 3 is set only by invalidateAll(), so the text listeners are attached on a full
        // refresh and not on each value change.
        if ((dirtyFlags & 0x8L) != 0) {
            // The last argument is the inverse listener, which fires after each text change. The
            // three nulls register no other callbacks.
            TextViewBindingAdapter.setTextWatcher(this.firstNameInput, null, null, null, androidxDatabindingInverseBindingListenerNameListener);
            TextViewBindingAdapter.setTextWatcher(this.lastNameInput, null, null, null, androidxDatabindingInverseBindingListenerMailListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.lastNameInput, viewModelErrorMessageValue);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // This is an assignment, so pending field bits are dropped. Bit 3 alone still
                // passes both the 0xd and 0xe masks, so both values are re-read anyway.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setEditVisitorDetailViewModel(EditVisitorDetailViewModel EditVisitorDetailViewModel) {
        // The inherited field is stored before the bit is set, so the pass scheduled below uses
        // the new model.
        this.editVisitorDetailViewModel = EditVisitorDetailViewModel;
        synchronized(this) {
            // Bit 2 passes both 0xd and 0xe, so both values are re-read and both registrations
            // move to the new model's LiveData.
            mDirtyFlags |= 0x4L;
        }
        // Announces the change under id 30, the id that setVariable accepts.
        notifyPropertyChanged(30);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given with each field in executeBindings(). Any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return flagMaplocalFieldIdViewModelErrorMessage0((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return flagMapremoteFieldIdViewModelToastMessage1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean flagMapremoteFieldIdViewModelToastMessage1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelToastMessage, int fieldId) {
        // LiveData changes arrive with fieldId 0, and only those mark bit 1. Returning true makes
        // ViewDataBinding schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean flagMaplocalFieldIdViewModelErrorMessage0(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelErrorMessage, int fieldId) {
        // Follows the same rule for the error message, marking bit 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Instance initializers run right after super(), so both listeners exist before the
     * constructor reaches invalidateAll().
     */
    public final NameChangeListener androidxDatabindingInverseBindingListenerNameListener = new  NameChangeListener();
    public final MailChangeListener androidxDatabindingInverseBindingListenerMailListener = new  MailChangeListener();
    public class NameChangeListener implements InverseBindingListener {
        @Override
        public final void onChange() {
            // Writes the edited text of firstNameInput back to viewModel.toastMessage
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(VisitorDetailBinding2.this.firstNameInput);
            // Read at edit time, so edits go to whichever view model is current. With a null view
            // model or a null LiveData, the edit is dropped.
            EditVisitorDetailViewModel viewModel = VisitorDetailBinding2.this.editVisitorDetailViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelToastMessage = viewModel.getToastMessage();
                if (viewModelToastMessage != null) {
                    // setValue notifies the observer registered under id 1, so the change comes
                    // back through onFieldChange as bit 1.
                    viewModelToastMessage.setValue(callbackArg_0);
                }
            }
        }
    }
    public class MailChangeListener implements InverseBindingListener {
        @Override
        public final void onChange() {
            // Writes the edited text of lastNameInput back to viewModel.errorMessage
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(VisitorDetailBinding2.this.lastNameInput);
            // Works the same way as the name listener, but targets the error message registered
            // under id 0.
            EditVisitorDetailViewModel viewModel = VisitorDetailBinding2.this.editVisitorDetailViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorMessage = viewModel.getErrorMessage();
                if (viewModelErrorMessage != null) {
                    viewModelErrorMessage.setValue(callbackArg_0);
                }
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused. An object that is not an EditVisitorDetailViewModel, passed
        // with id 30, fails the cast with ClassCastException.
        if (30 == variableId) {
            setEditVisitorDetailViewModel((EditVisitorDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
