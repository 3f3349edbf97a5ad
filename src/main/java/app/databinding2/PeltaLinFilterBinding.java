/*
 * Keeps three text inputs in step with three MutableLiveData fields of a filter view model. Edits
 * flow out through the three InverseBindingListener fields, which the text watchers call. Model
 * changes flow back through onFieldChange, which sets one dirty bit per field, and executeBindings
 * then refreshes only the inputs whose bits are set. Replacing the view model or a full invalidate
 * refreshes all three inputs, and only the full invalidate installs the watchers.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import com.google.android.material.card.MaterialCardView;
import io.alsavel.R;
import io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateDate;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;

/**
 * Base binding for the visitor log filter: a search box, a date range, two name inputs and an
 * apply button.
 *
 * Binds the layout fragment_visitor_log_filter, linking three text inputs both ways to the view
 * model's hostName, checkOutDate and checkInDate. The dirty bits are 0x1 for checkInDate, 0x2 for
 * hostName, 0x4 for checkOutDate, 0x8 for the view model and 0x10 for a full rebind.
 */
@SuppressWarnings("unchecked")
public final class PeltaLinFilterBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final AlsavelTextInputEditText searchInput;

  public final AlsavelDateDate fromDate;

  public final AlsavelDateDate toDate;

  public final AlsavelTextInputEditText visitorNameInput;

  public final AlsavelTextInputEditText hostNameInput;

  public final AlsavelButton applyButton;

  /**
   * Written only by setViewModel. The listeners and executeBindings read it at call time, so while
   * it is null, edits are dropped and the next rebind clears all three inputs.
   */
  public PeltaLinFilterViewModel viewModel;

  private PeltaLinFilterBinding(Object _bindingComponent, View _root,
      AlsavelTextInputEditText searchInput, AlsavelDateDate fromDate, AlsavelDateDate toDate,
      AlsavelTextInputEditText visitorNameInput, AlsavelTextInputEditText hostNameInput,
      AlsavelButton applyButton) {
    // Three observable slots, ids 0 to 2, are reserved, one for each live data field that
    // executeBindings registers.
    super(_bindingComponent, _root, 3);
    this.searchInput = searchInput;
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.visitorNameInput = visitorNameInput;
    this.hostNameInput = hostNameInput;
    this.applyButton = applyButton;
  }


    public static final SparseIntArray viewIdIndexes;
    public final InverseBindingListener
    nameChangeListener = new InverseBindingListener() {

        @Override
        public void onChange() {

            // The text watcher on searchInput calls this after each edit, and the text is stored
            // into hostName. Storing it reaches onChangeHostName, so the following rebind writes
            // the same text back, which setText skips because the contents are unchanged. A null
            // view model or a null hostName makes this a no-op.
            String nameInputTextValue = TextViewBindingAdapter.getTextString(searchInput);

            PeltaLinFilterViewModel viewModel = PeltaLinFilterBinding.this.viewModel;

            boolean viewModelNameAvailable = viewModel != null;

            if (viewModelNameAvailable) {
                MutableLiveData<String> viewModelHostName = viewModel.hostName;
                boolean viewModelHostNameObservableAvailable = viewModelHostName != null;
                if (viewModelHostNameObservableAvailable) {

                    viewModelHostName.setValue(nameInputTextValue);
                }
            }
        }
    }
    ;
    public final InverseBindingListener
    mailChangeListener = new InverseBindingListener() {

        @Override
        public void onChange() {

            // Follows the same path for visitorNameInput: its text goes into checkOutDate, which
            // sets bit 0x4.
            String emailInputTextValue = TextViewBindingAdapter.getTextString(visitorNameInput);

            PeltaLinFilterViewModel viewModel = PeltaLinFilterBinding.this.viewModel;

            boolean viewModelNameAvailable = viewModel != null;

            if (viewModelNameAvailable) {
                MutableLiveData<String> viewModelCheckOutDate = viewModel.checkOutDate;
                boolean viewModelCheckOutDateObservableAvailable = viewModelCheckOutDate != null;
                if (viewModelCheckOutDateObservableAvailable) {

                    viewModelCheckOutDate.setValue(emailInputTextValue);
                }
            }
        }
    }
    ;
    public final InverseBindingListener
    hostChangeListener = new InverseBindingListener() {

        @Override
        public void onChange() {

            // Follows the same path for hostNameInput: its text goes into checkInDate, which sets
            // bit 0x1.
            String hostNameInputTextValue = TextViewBindingAdapter.getTextString(hostNameInput);

            PeltaLinFilterViewModel viewModel = PeltaLinFilterBinding.this.viewModel;

            boolean viewModelNameAvailable = viewModel != null;

            if (viewModelNameAvailable) {
                MutableLiveData<String> viewModelCheckInDate = viewModel.checkInDate;
                boolean viewModelCheckInDateObservableAvailable = viewModelCheckInDate != null;
                if (viewModelCheckInDateObservableAvailable) {

                    viewModelCheckInDate.setValue(hostNameInputTextValue);
                }
            }
        }
    }
    ;
    // Bits 0-2: the view model's live data fields, bit 3: the view model, bit 4: full rebind.
    public long mDirtyFlags = -1L;

    static {
        // These ids fill slots 4 to 16. Slots 0 to 3 are not in this map: they hold the root
        // ScrollView and the three bound inputs, whose tags the constructor clears. Together that
        // makes the 17 slots requested.
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.default_visitor_container, 4);
        viewIdIndexes.put(R.id.visitor_name_image, 5);
        viewIdIndexes.put(R.id.visitor_name_input_lays, 6);
        viewIdIndexes.put(R.id.visitor_mail_image, 7);
        viewIdIndexes.put(R.id.visitor_mail_input_lays, 8);
        viewIdIndexes.put(R.id.host_name_image, 9);
        viewIdIndexes.put(R.id.visitor_host_name, 10);
        viewIdIndexes.put(R.id.sign_in_date_image, 11);
        viewIdIndexes.put(R.id.sign_in_input_lays, 12);
        viewIdIndexes.put(R.id.et_sign_in_date, 13);
        viewIdIndexes.put(R.id.et_sign_out_date, 14);
        viewIdIndexes.put(R.id.bottomCardView, 15);
        viewIdIndexes.put(R.id.filter_apply_button, 16);
    }

    public PeltaLinFilterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, viewIdIndexes));
    }

    private PeltaLinFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Passes the mapped views to the field-assigning constructor in the order it expects. Slot
        // 3 becomes searchInput, slot 2 visitorNameInput, slot 1 hostNameInput, slots 13 and 14
        // the two date views, and slot 16 the button.
        this(bindingComponent,
                root,
                (AlsavelTextInputEditText) bindings[3],
                (AlsavelDateDate) bindings[13],
                (AlsavelDateDate) bindings[14],
                (AlsavelTextInputEditText) bindings[2],
                (AlsavelTextInputEditText) bindings[1],
                (AlsavelButton) bindings[16]
        );

        // None of these locals is kept. The casts only check the view types, and a slot holding a
        // different type fails here with a ClassCastException.
        MaterialCardView bottomCardView = (MaterialCardView) bindings[15];


        ConstraintLayout defaultVisitorContainer = (ConstraintLayout) bindings[4];


        AlsavelImageView hostNameImage = (AlsavelImageView) bindings[9];


        AlsavelImageView signInDateImage = (AlsavelImageView) bindings[11];


        AlsavelTextInputLayout signInInputLays = (AlsavelTextInputLayout) bindings[12];


        AlsavelTextInputLayout visitorHostName = (AlsavelTextInputLayout) bindings[10];


        AlsavelImageView visitorMailImage = (AlsavelImageView) bindings[7];


        AlsavelTextInputLayout visitorMailInputLays = (AlsavelTextInputLayout) bindings[8];


        AlsavelImageView visitorNameImage = (AlsavelImageView) bindings[5];


        AlsavelTextInputLayout visitorNameInputLays = (AlsavelTextInputLayout) bindings[6];


        searchInput.setTag(null);

        visitorNameInput.setTag(null);

        hostNameInput.setTag(null);

        ((ScrollView) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        // Sets bit 0x10 and schedules the first rebind, which installs the watchers and reads all
        // three fields.
        invalidateAll();
    }

    @Override

    public final void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {
            // Copies and clears the flags under the lock. A change that arrives while the views
            // are being updated then sets fresh bits for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String vmHostNameGetValue = null;

        PeltaLinFilterViewModel viewModel = PeltaLinFilterBinding.this.viewModel;

        String vmCheckInDateGetValue = null;

        String vmCheckOutDateGetValue = null;
        // Mask 0x1f covers all five bits. Each inner mask pairs one field bit with 0x8 and 0x10.
        // For example, 0x19 = 0x1 | 0x8 | 0x10, so checkInDate is re-read when it changed, when
        // the view model was replaced, or on a full rebind.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                MutableLiveData<String> vmCheckInDateGet = null;
                if (viewModel != null) {
                    vmCheckInDateGet = viewModel.checkInDate;
                }

                // Moves the slot-0 observer to the current model's live data, or drops it when the
                // field is null. The same slot id comes back in onFieldChange.
                updateLiveDataRegistration(0, vmCheckInDateGet);

                if (vmCheckInDateGet != null) {
                    vmCheckInDateGetValue = vmCheckInDateGet.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                MutableLiveData<String> vmHostNameGet = null;
                if (viewModel != null) {
                    vmHostNameGet = viewModel.hostName;
                }

                updateLiveDataRegistration(1, vmHostNameGet);

                if (vmHostNameGet != null) {
                    vmHostNameGetValue = vmHostNameGet.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                MutableLiveData<String> vmCheckOutDateGet = null;
                if (viewModel != null) {
                    vmCheckOutDateGet = viewModel.checkOutDate;
                }

                updateLiveDataRegistration(2, vmCheckOutDateGet);

                if (vmCheckOutDateGet != null) {
                    vmCheckOutDateGetValue = vmCheckOutDateGet.getValue();
                }
            }
        }

        // searchInput shows hostName. visitorNameInput shows checkOutDate (mask 0x1c), and
        // hostNameInput shows checkInDate (mask 0x19). If only bit 0x4 is set, only
        // visitorNameInput is rewritten.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.searchInput, vmHostNameGetValue);
        }
        // setViewModel sets only 0x8, so the watchers are attached only on a full rebind. They
        // need no reattaching because the listeners look up the view model each time they run.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, nameChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.visitorNameInput, null, null, null, mailChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.hostNameInput, null, null, null, hostChangeListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.visitorNameInput, vmCheckOutDateGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.hostNameInput, vmCheckInDateGetValue);
        }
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

    @Override

    public final void invalidateAll() {

        synchronized (this) {
            // Assigns rather than ORs, so 16 replaces any pending bits. That loses nothing,
            // because 0x10 is part of every mask that executeBindings tests.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    private boolean onChangeCheckInDate(MutableLiveData<String> vmCheckInDate, int fieldId) {

        // Field id 0 is the id a LiveData change arrives with. Returning true makes the library
        // schedule a rebind, while other ids leave the flags alone. The three handlers set bits
        // 0x1, 0x2 and 0x4 respectively.
        if (fieldId == 0) {

            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHostName(MutableLiveData<String> vmHostName, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCheckOutDate(MutableLiveData<String> vmCheckOutDate, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final void setViewModel(@Nullable PeltaLinFilterViewModel Variable) {

        // Stores the model before setting bit 0x8, so the rebind scheduled just after it reads the
        // new model for all three inputs.
        this.viewModel = Variable;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot id is the one passed to updateLiveDataRegistration: 0 is checkInDate, 1 is
        // hostName and 2 is checkOutDate. Any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeCheckInDate((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeHostName((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeCheckOutDate((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    public static PeltaLinFilterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_visitor_log_filter, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 78 is accepted, which is the id that setViewModel passes to
        // notifyPropertyChanged. A value of another type fails the cast with a ClassCastException.
        if (78 == variableId) {
            setViewModel((PeltaLinFilterViewModel) variable);
            return true;
        }
        return false;
    }
}
