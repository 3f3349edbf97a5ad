/*
 * Two-way binds the card number input to the cardNumber live data of CardFilterViewModel. Three
 * bits in dirtyFlags drive it: 0x1 when the live data changes, 0x2 when setViewModel runs, and 0x4
 * for a full rebind from invalidateAll. executeBindings re-registers the live data and sets the
 * text when any bit is set, and attaches cardNumberWatcher only on 0x4. The watcher then pushes
 * each edit back with setValue.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.cards.filter.viewmodel.CardFilterViewModel;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class CardStatusFilterBinding extends CardFilterBinding {

    /**
     * Slots 2 to 8 hold views without expressions. Slot 0 is the root ConstraintLayout and slot 1
     * is the card number input, giving the 9 entries that mapBindings fills.
     */
    public static final SparseIntArray viewIndexMap;

    static {

        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.constraint_start, 2);
        viewIndexMap.put(R.id.constraint_end, 3);
        viewIndexMap.put(R.id.apply_filter_card, 4);
        viewIndexMap.put(R.id.filter_card_status_image, 5);
        viewIndexMap.put(R.id.filter_card_number_image, 6);
        viewIndexMap.put(R.id.filter_card_number_txtinp_lay, 7);
        viewIndexMap.put(R.id.filter_card_status_spinner, 8);
    }

    // Writes the card number input back into the view model
    public final InverseBindingListener cardNumberWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String cardNumberGetValue = TextViewBindingAdapter.getTextString(cardNumberInput);
            // Reads viewModel2 at edit time, so edits made while no view model is set are dropped.
            CardFilterViewModel viewModel = viewModel2;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> cardNumber = viewModel.cardNumber;
                if (cardNumber != null) {
                    // The change comes back through onFieldChange as bit 0x1 and resets the same
                    // text. TextViewBindingAdapter.setText skips that write when the contents are
                    // unchanged.
                    cardNumber.setValue(cardNumberGetValue);
                }
            }
        }
    };

    /**
     * Starts at -1 until invalidateAll() in the constructor assigns 0x4. All access in the methods
     * below holds the lock on this binding.
     */
    public long dirtyFlags = -1;

    public CardStatusFilterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIndexMap));
    }

    private CardStatusFilterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is mapped but not passed on. The casts at slots 4, 1, 6, 7 and 8 must match the
        // view types in the layout.
        super(bindingComponent, root, (AlsavelButton) bindings[4], (AlsavelTextInputEditText) bindings[1],
                (AlsavelImageView) bindings[6], (AlsavelTextInputLayout) bindings[7],
                (AlsavelTextInputLayoutMultiSpinner) bindings[8]);
        this.cardNumberInput.setTag(null);
        ConstraintLayout mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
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
            // Assigns 0x4 alone. That bit is inside the 0x7 mask, so one pass reads the value,
            // sets the text and attaches the watcher.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, cardNumber, is observed. That is the same id passed to u() in
        // executeBindings().
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCardNumber((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelCardNumber(androidx.lifecycle.MutableLiveData<String> cardNumber, int fieldId) {
        if (fieldId == 0) {
            // Field id 0 is the id live data changes report. For example, a new card number sets
            // 0x1, and the next pass re-registers and sets the text but skips the watcher.
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CardFilterViewModel ViewModel) {
        this.viewModel2 = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 16 is the same variable id that setVariable maps to setViewModel.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelCardNumberGet = null;
        CardFilterViewModel viewModel = this.viewModel2;
        androidx.lifecycle.MutableLiveData<String> viewModelCardNumber = null;


        // Any of the three bits triggers the read, so setViewModel also re-registers slot 0
        // against the new view model's live data.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cardNumber
                    viewModelCardNumber = viewModel.cardNumber;
                }
                updateLiveDataRegistration(0, viewModelCardNumber);


                if (viewModelCardNumber != null) {
                    // read viewModel.cardNumber.getValue()
                    viewModelCardNumberGet = viewModelCardNumber.getValue();
                }
        }
        // Uses the same mask as the read above, so the text is set only from a value read in this
        // pass.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.cardNumberInput, viewModelCardNumberGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is attached only on the full rebind from invalidateAll(), never from
            // setViewModel.
            TextViewBindingAdapter.setTextWatcher(this.cardNumberInput, null, null, null, this.cardNumberWatcher);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (16 == variableId) {
            setViewModel((CardFilterViewModel) variable);
            return true;
        }
        return false;
    }
}
