/*
 * Binds the card edit layout to a CardViewModel. Four LiveData values drive two switches, the
 * progress bar and the scroll view's visibility, and five click handlers push events back into the
 * view model. Each pending change is a bit in mDirtyFlags, set by a LiveData change, by
 * setViewModel or by invalidateAll; requestRebind asks the base class to run executeBindings.
 * executeBindings takes and clears the bits under the instance lock and updates only the views
 * whose masks those bits hit. The constructor must end with invalidateAll so that the first pass
 * registers the observers and attaches the click listeners.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import io.alsavel.R;
import io.alsavel.admin.card.viewModel.CardViewModel;
import io.alsavel.core.utils.ConsumableValue;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;
import io.alsavel.core.widget.AlsavelTextView;

import app.tasks.LiveDataUtils;
import app.binding.adapters.ViewBindingAdapterKt;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.click.ItemClickHandler;

/**
 * {@link ViewDataBinding} class for the card screen bound to {@link CardViewModel}
 */
public final class CardEditBinding2 extends CardEditBinding implements ItemClickHandler.ItemClickCallback {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource ids of views that carry only an id to their slots in the bindings array;
     * slots 0 to 11 hold views that mapBindings finds through their binding tags.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_start, 12);
        sViewsWithIds.put(R.id.constraint_end, 13);
        sViewsWithIds.put(R.id.llWarningMsg, 14);
        sViewsWithIds.put(R.id.warningText, 15);
        sViewsWithIds.put(R.id.select_user_new_card_inplays_icon, 16);
        sViewsWithIds.put(R.id.select_user_new_card_inplays, 17);
        sViewsWithIds.put(R.id.key_card_image, 18);
        sViewsWithIds.put(R.id.mobile_key_image, 19);
        sViewsWithIds.put(R.id.key_card_text, 20);
        sViewsWithIds.put(R.id.mobile_key_text, 21);
        sViewsWithIds.put(R.id.main_card_format_container, 22);
        sViewsWithIds.put(R.id.card_format_container, 23);
        sViewsWithIds.put(R.id.card_bit_radio_group, 24);
        sViewsWithIds.put(R.id.fc_card_format_container, 25);
        sViewsWithIds.put(R.id.card_format_spinner, 26);
        sViewsWithIds.put(R.id.cf_reset_image, 27);
        sViewsWithIds.put(R.id.card_format_title, 28);
        sViewsWithIds.put(R.id.facilty_code_inplays, 29);
        sViewsWithIds.put(R.id.facilty_code_editext, 30);
        sViewsWithIds.put(R.id.facility_code_title, 31);
        sViewsWithIds.put(R.id.no_mobile_access, 32);
        sViewsWithIds.put(R.id.assign_card_number_icon, 33);
        sViewsWithIds.put(R.id.assign_card_number_inplays, 34);
        sViewsWithIds.put(R.id.assign_card_number_editext, 35);
        sViewsWithIds.put(R.id.badge_type_text_input_icon, 36);
        sViewsWithIds.put(R.id.badge_type_text_input_lays, 37);
        sViewsWithIds.put(R.id.overwrite_admin_setting_switch, 38);
        sViewsWithIds.put(R.id.activation_date_container, 39);
        sViewsWithIds.put(R.id.activation_date_icon, 40);
        sViewsWithIds.put(R.id.activation_date_textinput_layout, 41);
        sViewsWithIds.put(R.id.card_activation_immediate_radio, 42);
        sViewsWithIds.put(R.id.expiration_date_container, 43);
        sViewsWithIds.put(R.id.deactivation_date_icon, 44);
        sViewsWithIds.put(R.id.de_activation_date_textinput_layout, 45);
        sViewsWithIds.put(R.id.card_expiration_immediate_radio, 46);
        sViewsWithIds.put(R.id.blur_view, 47);
        sViewsWithIds.put(R.id.dates_container_blur_view, 48);
        sViewsWithIds.put(R.id.activation_date_blur_view, 49);
        sViewsWithIds.put(R.id.expiration_date_blur_view, 50);
    }
    // views
    public final ProgressBar progressBar;
    /**
     * Its visibility is derived in executeBindings from both contentHidden and isLoading, so a
     * change to either one recomputes it.
     */
    public final ScrollView scrollView;
    // listeners
    public final ItemClickHandler callback5;
    /**
     * Each handler carries the id that onItemClick switches on: callback5 is attached to
     * saveButton, callback3 to addressInput, callback4 to noteInput, callback1 to divider and
     * callback2 to extraDivider.
     */
    public final ItemClickHandler callback3;
    public final ItemClickHandler callback2;
    public final ItemClickHandler callback4;
    public final ItemClickHandler callback1;

    /**
     * Initializes data binding for the card screen
     * @param bindingComponent data binding component
     * @param root {@link android.view.View} parent view
     */
    public CardEditBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array of 51 slots (0 to 50),
        // which the private constructor unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to the widget type the superclass constructor expects at that position, so
     * the argument order must match that constructor; a slot holding a view of another type fails
     * here with a ClassCastException.
     */
    private CardEditBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (ConstraintLayout) bindings[49]
                , (ConstraintLayout) bindings[39]
                , (AlsavelTextInputLayout) bindings[41]
                , (SwitchCompat) bindings[10]
                , (AlsavelButton) bindings[9]
                , (AlsavelTextInputEditText) bindings[35]
                , (AlsavelImageView) bindings[33]
                , (AlsavelTextInputLayout) bindings[34]
                , (AlsavelTextInputEditText) bindings[6]
                , (AlsavelImageView) bindings[36]
                , (AlsavelTextInputLayout) bindings[37]
                , (ConstraintLayout) bindings[47]
                , (AppCompatCheckBox) bindings[42]
                , (AlsavelTextInputEditText) bindings[7]
                , (RadioGroup) bindings[24]
                , (AlsavelTextInputEditText) bindings[8]
                , (AppCompatCheckBox) bindings[46]
                , (ConstraintLayout) bindings[23]
                , (AlsavelTextInputLayoutSpinner) bindings[26]
                , (AlsavelTextView) bindings[28]
                , (AlsavelImageView) bindings[27]
                , (ConstraintLayout) bindings[48]
                , (AlsavelTextInputLayout) bindings[45]
                , (ConstraintLayout) bindings[50]
                , (ConstraintLayout) bindings[43]
                , (AlsavelTextInputEditText) bindings[30]
                , (AlsavelTextInputLayout) bindings[29]
                , (ConstraintLayout) bindings[25]
                , (AlsavelImageView) bindings[18]
                , (AlsavelTextView) bindings[20]
                , (View) bindings[4]
                , (LinearLayout) bindings[14]
                , (AlsavelImageView) bindings[19]
                , (AlsavelTextView) bindings[21]
                , (View) bindings[5]
                , (AlsavelTextView) bindings[32]
                , (SwitchCompat) bindings[38]
                , (SwitchCompat) bindings[11]
                , (AlsavelTextInputEditText) bindings[3]
        );
        // The tags on these bound views held the markers mapBindings used to find them, and they
        // are reset to null once the views are in place; together these are exactly slots 0 to 11.
        this.enabledSwitch.setTag(null);
        this.saveButton.setTag(null);
        this.phoneInput.setTag(null);
        this.addressInput.setTag(null);
        this.noteInput.setTag(null);
        this.divider.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // progressBar and scrollView live in this class rather than the superclass, taken from
        // slots 1 and 2.
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.scrollView = (ScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.extraDivider.setTag(null);
        this.visibleSwitch.setTag(null);
        this.codeInput.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so the binding can later be
        // looked up from that view.
        root.setTag(R.id.dataBinding, this);
        // listeners
        callback5 = new ItemClickHandler(this, 5);
        callback3 = new ItemClickHandler(this, 3);
        callback2 = new ItemClickHandler(this, 2);
        callback4 = new ItemClickHandler(this, 4);
        callback1 = new ItemClickHandler(this, 1);
        // Replaces the -1 start value with the full-rebind bit 0x20, which every read mask in
        // executeBindings includes. The first pass therefore reads all four LiveData values and
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * Reads the flags under the same lock that executeBindings uses to take and clear them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 18, the same id setViewModel reports through notifyPropertyChanged, is
        // accepted. Any other id returns false and leaves the binding unchanged, and a value of
        // another type at id 18 fails with a ClassCastException.
        if (18 == variableId) {
            setViewModel((CardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets [CardViewModel] as binding variable for this binding object
     *
     * @param ViewModel [CardViewModel] for this binding scope
     */
    @Override
    public void setViewModel(@Nullable CardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x10 is in every read mask, so the next pass re-reads all four LiveData from the
            // new model and moves the observer slots to them. With a null model the slots are
            // given null and every value falls back to false.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        // Asks the base class to run executeBindings; the view updates happen there, not here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // visibleChecked, 1 contentHidden, 2 isLoading, 3 enabledChecked. A true result tells the
        // base class that a rebind is needed, and unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelVisibleChecked((LiveData<?>) object, fieldId);
            case 1:
                return onChangeViewModelContentHidden((LiveData<?>) object, fieldId);
            case 2:
                return onChangeViewModelIsLoading((LiveData<?>) object, fieldId);
            case 3:
                return onChangeViewModelEnabledChecked((LiveData<?>) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 only for fieldId 0, the id a LiveData change arrives with; any other fieldId is
     * ignored and no rebind follows.
     */
    private boolean onChangeViewModelVisibleChecked(LiveData<?> ViewModelVisibleChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 feeds only mask 0x36, so a contentHidden change recomputes the scroll view's
     * visibility but leaves the progress bar alone.
     */
    private boolean onChangeViewModelContentHidden(LiveData<?> ViewModelContentHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 lies in both 0x34 and 0x36, so a loading change updates the progress bar and the
     * scroll view together.
     */
    private boolean onChangeViewModelIsLoading(LiveData<?> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 reaches only mask 0x38, which re-applies the checked state of enabledSwitch.
     */
    private boolean onChangeViewModelEnabledChecked(LiveData<?> ViewModelEnabledChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Click Listener
     *
     * @param position id of the listener that was clicked
     * @param view     the clicked view
     */
    @Override
    public void onItemClick(int position, View view) {
        // Each case copies mViewModel once and does nothing when it is null, so a click before
        // setViewModel is dropped. Positions other than 1 to 5 match no case and have no effect.
        switch (position) {
            case 1: {
                // localize variables for thread safety
                CardViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // A click on divider sends true and a click on extraDivider sends false on
                    // keyTypeEvent, each wrapped in a new ConsumableValue and set directly on the
                    // LiveData from the click's thread.
                    viewModel.keyTypeEvent.setValue(new ConsumableValue<Boolean>(true));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                CardViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.keyTypeEvent.setValue(new ConsumableValue<Boolean>(false));
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                CardViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // addressInput reports "active" and noteInput reports "expire" on
                    // dateTypeEvent, both through LiveDataUtils.postValue rather than a direct
                    // setValue.
                    LiveDataUtils.postValue("active", viewModel.dateTypeEvent);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                CardViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    LiveDataUtils.postValue("expire", viewModel.dateTypeEvent);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                CardViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // A click on saveButton wraps true in a new ConsumableValue on saveEvent.
                    viewModel.saveEvent.setValue(new ConsumableValue<Boolean>(true));
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives while the views
        // are being updated sets fresh bits and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean viewModelVisibleCheckedGetBooleanValue = false;
        boolean viewModelContentHiddenGetBooleanValueB = false;
        boolean viewModelIsLoadingGetBooleanValue = false;
        boolean viewModelEnabledCheckedGetBooleanValue = false;
        boolean scrollViewVisible = false;

        // Bits are 0x1 visibleChecked, 0x2 contentHidden, 0x4 isLoading, 0x8 enabledChecked, 0x10
        // new view model and 0x20 full rebind. 0x40 and 0x80 are set only inside this method to
        // record the contentHidden result. Each mask below is the bits of its own values plus 0x10
        // and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {

                // read viewModel.visibleChecked
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisibleChecked = viewModel != null ? viewModel.visibleChecked : null;
                // Registering in slot 0 replaces any earlier observer there, so a new view model
                // moves the observation to its LiveData; a null LiveData clears the slot.
                updateLiveDataRegistration(0, viewModelVisibleChecked);


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleChecked.getValue())
                viewModelVisibleCheckedGetBooleanValue = ViewDataBinding.safeUnbox(viewModelVisibleChecked != null ? viewModelVisibleChecked.getValue() : null);
            }
            if ((dirtyFlags & 0x36L) != 0) {

                // read viewModel.contentHidden
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelContentHidden = viewModel != null ? viewModel.contentHidden : null;
                updateLiveDataRegistration(1, viewModelContentHidden);


                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.contentHidden.getValue())
                viewModelContentHiddenGetBooleanValueB = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelContentHidden != null ? viewModelContentHidden.getValue() : null));
                if (viewModelContentHiddenGetBooleanValueB) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                // read viewModel.isLoading
                viewModelIsLoading = viewModel != null ? viewModel.isLoading() : null;
                updateLiveDataRegistration(2, viewModelIsLoading);


                // read viewModel.isLoading.getValue()
                viewModelIsLoadingGetValue = viewModelIsLoading != null ? viewModelIsLoading.getValue() : null;


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                viewModelIsLoadingGetBooleanValue = ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                // read viewModel.enabledChecked
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnabledChecked = viewModel != null ? viewModel.enabledChecked : null;
                updateLiveDataRegistration(3, viewModelEnabledChecked);


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.enabledChecked.getValue())
                viewModelEnabledCheckedGetBooleanValue = ViewDataBinding.safeUnbox(viewModelEnabledChecked != null ? viewModelEnabledChecked.getValue() : null);
            }
        }
        // Runs only when the contentHidden step found the content not hidden, and re-reads
        // isLoading even if the 0x34 step already did. Example: isLoading true gives
        // scrollViewVisible false, and a null isLoading value gives true.
        if ((dirtyFlags & 0x80L) != 0) {

            // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
            if (viewModel != null) {
                viewModelIsLoading = viewModel.isLoading();
            }
            updateLiveDataRegistration(2, viewModelIsLoading);
            // When the LiveData itself is null, the earlier raw read is used, which is then null
            // too, so a null view model leaves the scroll view visible.
            scrollViewVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : viewModelIsLoadingGetValue));
        }
        // the content is shown only when it is not hidden and nothing is loading
        if ((dirtyFlags & 0x36L) == 0 || !viewModelContentHiddenGetBooleanValueB) {
            // When the 0x36 step did not run, this false is never applied, because the scroll view
            // is updated only under that same mask.
            scrollViewVisible = false;
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The adapter's setChecked skips the call when the switch already has that state, so
            // no needless checked-change callbacks fire.
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, viewModelEnabledCheckedGetBooleanValue);
        }
        // Listeners and input types depend on no data, so they are set only on the full-rebind bit
        // 0x20 and not on a new view model; the handlers read mViewModel at click time.
        if ((dirtyFlags & 0x20L) != 0) {

            this.saveButton.setOnClickListener(this.callback5);
            this.addressInput.setOnClickListener(this.callback3);
            this.noteInput.setOnClickListener(this.callback4);
            this.divider.setOnClickListener(this.callback1);
            this.extraDivider.setOnClickListener(this.callback2);
            // The input types are applied only when the build reports API level 3 or newer:
            // phoneInput and codeInput get 0x8000, while addressInput and noteInput get 0.
            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                this.phoneInput.setInputType(0x8000);
                this.addressInput.setInputType(0);
                this.noteInput.setInputType(0);
                this.codeInput.setInputType(0x8000);
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The loading flag is passed on as is, with null counted as false, so the progress bar
            // follows isLoading directly.
            ViewBindingAdapterKt.setVisibleFlag(this.progressBar, viewModelIsLoadingGetBooleanValue);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            ViewBindingAdapterKt.setVisibleFlag(this.scrollView, scrollViewVisible);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // visibleSwitch follows visibleChecked the same way enabledSwitch follows
            // enabledChecked.
            CompoundButtonBindingAdapter.setChecked(this.visibleSwitch, viewModelVisibleCheckedGetBooleanValue);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced. 0x20 lies in every mask, so
            // the next pass still re-reads every value.
            mDirtyFlags = 0x20L;
        }
        super.requestRebind();
    }

    /**
     * Dirty bits of the pending bindings; {@link #executeBindings()} resets them to 0.
     */
    public long mDirtyFlags = -1L;
}
