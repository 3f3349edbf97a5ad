package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import textbinding.TextBindingAdapters;

/**
 * Dirty bits are 0x1 endDate changed, 0x2 startDate changed, 0x4 viewModel replaced, and 0x8 the
 * full initial pass. In h(), 0xd = 0x1|0x4|0x8 refreshes firstInput and 0xe = 0x2|0x4|0x8
 * refreshes secondInput.
 */
public final class AuditLogFilterBindingImpl extends AuditLogFilterBinding {

    public static final SparseIntArray sIdIndexes;
    static {
        sIdIndexes = new SparseIntArray();
        sIdIndexes.put(R.id.event_start_date_image, 3);
        sIdIndexes.put(R.id.event_start_date_input_lays, 4);
        sIdIndexes.put(R.id.et_event_start_date, 5);
        sIdIndexes.put(R.id.event_end_date_image, 6);
        sIdIndexes.put(R.id.event_end_date_input_lays, 7);
        sIdIndexes.put(R.id.et_event_end_date, 8);
        sIdIndexes.put(R.id.user_name_image, 9);
        sIdIndexes.put(R.id.user_name_input_lays, 10);
        sIdIndexes.put(R.id.description_image, 11);
        sIdIndexes.put(R.id.user_description_input_lays, 12);
        sIdIndexes.put(R.id.bottomCardView, 13);
        sIdIndexes.put(R.id.filter_apply_button, 14);
    }

    // Writes the text of the first input back to viewModel.endDate
    public final InverseBindingListener mFirstInputListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            AuditLogFilterBinding binding = AuditLogFilterBindingImpl.this;
            // Null checks at both levels mean an edit made before setViewModel, or while endDate
            // is null, is dropped.
            java.lang.String callbackArg_0 = TextBindingAdapters.getText(binding.firstInput);
            AuditLogFilterViewModel viewModel = binding.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEndDate = viewModel.endDate;
                if (viewModelEndDate != null) {
                    viewModelEndDate.setValue(callbackArg_0);
                }
            }
        }
    };

    // Writes the text of the second input back to viewModel.startDate
    public final InverseBindingListener mSecondInputListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            AuditLogFilterBinding binding = AuditLogFilterBindingImpl.this;
            java.lang.String callbackArg_0 = TextBindingAdapters.getText(binding.secondInput);
            AuditLogFilterViewModel viewModel = binding.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStartDate = viewModel.startDate;
                if (viewModelStartDate != null) {
                    viewModelStartDate.setValue(callbackArg_0);
                }
            }
        }
    };

    public long dirtyFlags = -1L;

    public AuditLogFilterBindingImpl(DataBindingComponent bs, View root) {
        // The 15 covers indices 0 to 14. Index 0 is the root ScrollView, and 1 and 2 are the text
        // inputs, which have no id entry above.
        this(bs, root, ViewDataBinding.o(bs, root, 15, null, sIdIndexes));
    }

    // The views are mapped once and then handed to the super constructor
    private AuditLogFilterBindingImpl(DataBindingComponent bs, View root, Object[] bindings) {
        // Argument order follows AuditLogFilterBinding's constructor. firstInput is index 2 and
        // secondInput index 1, and endDateTime is index 8 while startDateTime is index 5.
        super(bs, root,
        ((AlsavelTextInputEditText) bindings[2]),
        ((AlsavelDateTime) bindings[8]),
        ((AlsavelDateTime) bindings[5]),
        ((AlsavelTextInputEditText) bindings[1]),
        ((AlsavelButton) bindings[14])
        );
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        ((ScrollView) bindings[0])
            .setTag(null);
        root.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void m() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x8 lies in 0xd, 0xe and 0xf, so any bit it
                // overwrites would be refreshed anyway.
                dirtyFlags = 0x8L;
        }
        r();
    }
    @Override
    public final boolean k() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * localFieldId 0 is endDate and 1 is startDate, matching the u(0, ...) and u(1, ...) calls in
     * h(). Only fieldId 0 marks them dirty, and every other id returns false.
     */
    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void setViewModel(AuditLogFilterViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new viewModel re-reads both dates.
            dirtyFlags |= 0x4L;
        }
        g(10);
        r();
    }

    @Override
    public final void h() {
        // Flags are copied and cleared under the lock, then read only from the local copy, so bits
        // set by p() during this pass are kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AuditLogFilterViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEndDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStartDate = null;
        java.lang.String viewModelStartDateInputText = null;
        java.lang.String viewModelEndDateInputText = null;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    ViewModelEndDate = viewModel.endDate;
                }
                u(0, ViewModelEndDate);

                if (ViewModelEndDate != null) {
                    viewModelEndDateInputText = ViewModelEndDate.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    ViewModelStartDate = viewModel.startDate;
                }
                u(1, ViewModelStartDate);

                if (ViewModelStartDate != null) {
                    viewModelStartDateInputText = ViewModelStartDate.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextBindingAdapters.setText(this.firstInput, viewModelEndDateInputText);
        }
        // Watchers are attached only on a pass with bit 0x8, which m() sets. setViewModel and date
        // changes alone do not reattach them.
        if ((dirtyFlags & 0x8L) != 0) {
            TextBindingAdapters.setTextWatcher(this.firstInput, null, mFirstInputListener);
            TextBindingAdapters.setTextWatcher(this.secondInput, null, mSecondInputListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextBindingAdapters.setText(this.secondInput, viewModelStartDateInputText);
        }
    }
}
