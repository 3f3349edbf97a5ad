/*
 * Keeps four text inputs of the access-log filter form in two-way sync with four string live data
 * fields of AccessLogFilterViewModel. The pairs are startDateInput with userName, endDateInput
 * with startDate, searchInput with endDate, and userInput with location. Live data changes reach
 * onFieldChange, while setViewModel and invalidateAll set their own bits in dirtyFlags under
 * synchronized(this), and a rebind follows. executeBindings takes and clears the flags in one
 * locked step, re-registers and reads only the dirty fields, and pushes their values into the
 * inputs. The four watchers carry user edits back by calling setValue on the paired live data.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Extends AccessLogFilterBinding, which holds the typed view fields and the viewModel field that
 * the watchers and executeBindings read.
 */
public final class AccessLogFilterBinding2 extends AccessLogFilterBinding {

    /**
     * Maps ids of views that carry no binding expression to their slots in the array that
     * mapBindings fills. Slots 5 to 20 are listed here. Slot 0 is the root ScrollView and slots 1
     * to 4 are the four bound inputs, which the constructor takes straight from the array.
     */
    public static final SparseIntArray viewIndexMap;

    static {

        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.event_start_date_image, 5);
        viewIndexMap.put(R.id.event_start_date_input_lays, 6);
        viewIndexMap.put(R.id.et_event_start_date, 7);
        viewIndexMap.put(R.id.event_end_date_image, 8);
        viewIndexMap.put(R.id.event_end_date_input_lays, 9);
        viewIndexMap.put(R.id.et_event_end_date, 10);
        viewIndexMap.put(R.id.user_name_image, 11);
        viewIndexMap.put(R.id.user_name_input_lays, 12);
        viewIndexMap.put(R.id.card_number_image, 13);
        viewIndexMap.put(R.id.card_number_input_lays, 14);
        viewIndexMap.put(R.id.description_image, 15);
        viewIndexMap.put(R.id.description_input_lays, 16);
        viewIndexMap.put(R.id.door_image, 17);
        viewIndexMap.put(R.id.door_input_lays, 18);
        viewIndexMap.put(R.id.bottomCardView, 19);
        viewIndexMap.put(R.id.filter_apply_button, 20);
    }

    // Writes the text of each input back into its live data on the view model
    public final InverseBindingListener startDateWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads startDateInput but stores into userName, matching the setText of
            // startDateInput from userName in executeBindings(). Changing only one side breaks the
            // round trip.
            String userNameGetValue = TextViewBindingAdapter.getTextString(startDateInput);
            // The view model is read when the edit happens, not captured when the watcher is
            // attached, so edits made before setViewModel, or while it is null, are dropped.
            AccessLogFilterViewModel viewModel = AccessLogFilterBinding2.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> userName = viewModel.userName;
                if (userName != null) {
                    // setValue notifies the live data observer, which sets bit 0x4 through
                    // onFieldChange. The rebind then writes the same text back into
                    // startDateInput, and TextViewBindingAdapter.setText leaves the view alone
                    // when the contents already match, so the edit does not loop.
                    userName.setValue(userNameGetValue);
                }
            }
        }
    };
    /**
     * Pairs endDateInput with startDate, the same pairing as its setText in executeBindings().
     */
    public final InverseBindingListener endDateWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String startDateGetValue = TextViewBindingAdapter.getTextString(endDateInput);
            AccessLogFilterViewModel viewModel = AccessLogFilterBinding2.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> startDate = viewModel.startDate;
                if (startDate != null) {
                    // As in the other watchers, a missing view model or a null startDate field
                    // turns the edit into a no-op.
                    startDate.setValue(startDateGetValue);
                }
            }
        }
    };
    /**
     * Pairs searchInput with endDate, the same pairing as its setText in executeBindings().
     */
    public final InverseBindingListener cardNumberWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String endDateGetValue = TextViewBindingAdapter.getTextString(searchInput);
            AccessLogFilterViewModel viewModel = AccessLogFilterBinding2.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> endDate = viewModel.endDate;
                if (endDate != null) {
                    endDate.setValue(endDateGetValue);
                }
            }
        }
    };
    /**
     * Pairs userInput with location, the same pairing as its setText in executeBindings().
     */
    public final InverseBindingListener statusWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String locationGetValue = TextViewBindingAdapter.getTextString(userInput);
            AccessLogFilterViewModel viewModel = AccessLogFilterBinding2.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> location = viewModel.location;
                if (location != null) {
                    location.setValue(locationGetValue);
                }
            }
        }
    };

    // Bits 0-3: location, endDate, userName, startDate; bit 4: view model; bit 5: full rebind
    public long dirtyFlags = -1;

    public AccessLogFilterBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills a 21-entry array, slots 0 to 20, matching the
        // highest index in viewIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, viewIndexMap));
    }

    private AccessLogFilterBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the mapped views in the order of the superclass constructor. The casts throw
        // ClassCastException if the layout puts another view type at slots 13, 14, 2, 3, 4, 10, 7,
        // 1, 20, 11 or 12.
        super(bindingComponent, root, (AlsavelImageView) bindings[13], (AlsavelTextInputLayout) bindings[14],
                (AlsavelTextInputEditText) bindings[2], (AlsavelTextInputEditText) bindings[3],
                (AlsavelTextInputEditText) bindings[4], (AlsavelDateTime) bindings[10], (AlsavelDateTime) bindings[7],
                (AlsavelTextInputEditText) bindings[1], (AlsavelButton) bindings[20], (AlsavelImageView) bindings[11],
                (AlsavelTextInputLayout) bindings[12]);
        this.startDateInput.setTag(null);
        this.endDateInput.setTag(null);
        this.searchInput.setTag(null);
        this.userInput.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        // Tagging the root with R.id.dataBinding lets DataBindingUtil.getBinding(root) return this
        // instance later.
        root.setTag(R.id.dataBinding, this);
        // Starts with only the full-rebind bit set. That bit lies in every mask in
        // executeBindings(), so the first pass sets all texts and attaches all watchers.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 0x20 alone selects every branch in
            // executeBindings().
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 is
        // location, 1 is endDate, 2 is userName and 3 is startDate. A true result makes the base
        // class request a rebind. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLocation((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelEndDate((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeViewModelStartDate((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLocation(androidx.lifecycle.MutableLiveData<String> location, int fieldId) {
        // Live data changes arrive with field id 0, and other ids are ignored. For example, a new
        // location value sets 0x1. The next pass then matches only the 0x31 checks, so only
        // userInput is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEndDate(androidx.lifecycle.MutableLiveData<String> endDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<String> userName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Bit 0x4 drives both the userName read and the setText of startDateInput, the
                // same input whose watcher writes back to userName.
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStartDate(androidx.lifecycle.MutableLiveData<String> startDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AccessLogFilterViewModel Viewmodel) {
        // Bit 0x10 lies in the 0x31, 0x32, 0x34 and 0x38 masks. The next pass therefore
        // re-registers all four live data fields against the new view model and resets all four
        // texts.
        this.viewModel = Viewmodel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        // Variable id 2 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Taking and zeroing the flags in one locked step means a change arriving during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelLocationGet = null;
        String viewModelEndDateGet = null;
        String viewModelUserNameGet = null;
        String viewModelStartDateGet = null;
        // Read once, so every block in this pass works from the same view model.
        AccessLogFilterViewModel viewModel = this.viewModel;

        // 0x3f covers all six bits, so a pass that starts with no bits set reads nothing and
        // writes nothing.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 combines location (0x1), view model (0x10) and full rebind (0x20). The next
            // three masks swap in their own field bit the same way: 0x2, 0x4 and 0x8.
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.lifecycle.MutableLiveData<String> viewModelLocation = null;
                if (viewModel != null) {
                    // read viewModel.location
                    viewModelLocation = viewModel.location;
                }
                // Points observer slot 0 at the current location live data, so its later changes
                // reach onFieldChange as local field 0.
                updateLiveDataRegistration(0, viewModelLocation);

                if (viewModelLocation != null) {
                    // read viewModel.location.getValue()
                    viewModelLocationGet = viewModelLocation.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.lifecycle.MutableLiveData<String> viewModelEndDate = null;
                if (viewModel != null) {
                    // read viewModel.endDate
                    viewModelEndDate = viewModel.endDate;
                }
                updateLiveDataRegistration(1, viewModelEndDate);

                if (viewModelEndDate != null) {
                    // read viewModel.endDate.getValue()
                    viewModelEndDateGet = viewModelEndDate.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.lifecycle.MutableLiveData<String> viewModelUserName = null;
                if (viewModel != null) {
                    // read viewModel.userName
                    viewModelUserName = viewModel.userName;
                }
                updateLiveDataRegistration(2, viewModelUserName);

                if (viewModelUserName != null) {
                    // read viewModel.userName.getValue()
                    viewModelUserNameGet = viewModelUserName.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                androidx.lifecycle.MutableLiveData<String> viewModelStartDate = null;
                if (viewModel != null) {
                    // read viewModel.startDate
                    viewModelStartDate = viewModel.startDate;
                }
                updateLiveDataRegistration(3, viewModelStartDate);

                if (viewModelStartDate != null) {
                    // read viewModel.startDate.getValue()
                    viewModelStartDateGet = viewModelStartDate.getValue();
                }
            }
        }
        // Uses the same 0x34 mask as the userName read. A wider mask here would write the null
        // default left behind when that read was skipped.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.startDateInput, viewModelUserNameGet);
        }
        // Watchers are attached only on a full rebind from invalidateAll(). setViewModel does not
        // reattach them.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.startDateInput, null, null, null, this.startDateWatcher);
            TextViewBindingAdapter.setTextWatcher(this.endDateInput, null, null, null, this.endDateWatcher);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.cardNumberWatcher);
            TextViewBindingAdapter.setTextWatcher(this.userInput, null, null, null, this.statusWatcher);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.endDateInput, viewModelStartDateGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.searchInput, viewModelEndDateGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.userInput, viewModelLocationGet);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 2, the view model, is taken here. Other ids return false so the caller
        // can tell the variable was not set.
        if (2 == variableId) {
            setViewModel((AccessLogFilterViewModel) variable);
            return true;
        }
        return false;
    }
}
