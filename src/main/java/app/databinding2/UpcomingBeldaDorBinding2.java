/*
 * Binds a filter layout to UpcomingBeldaDorViewModel in both directions. Three LiveData values
 * (searchText, isLoading, filterEnabled) drive input text and visibility, two text watchers write
 * edited text back into searchText, and the click listener on submitButton publishes a filter
 * result. Dirty bits 0 to 2 follow the three LiveData slots, bit 3 marks a new view model and bit
 * 4 a full rebind. executeBindings takes and clears those bits under the instance lock and
 * refreshes only what they cover. The click listener, watchers and input types are set only on a
 * full rebind, which the constructor requests through invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapters.ViewBindingAdapterKt;
import app.click.ItemClickHandler;
import com.google.android.material.card.MaterialCardView;

import io.alsavel.R;
import io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel;
import io.alsavel.core.utils.ConsumableValue;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The binding is its own click callback: it passes itself to the ItemClickHandler built in the
 * constructor, and onItemClick below is the method that callback exposes.
 */
public final class UpcomingBeldaDorBinding2 extends UpcomingBeldaDorBinding implements ItemClickHandler.ItemClickCallback {

    /**
     * Puts views with no binding expression at slots 9 to 27. Slots 0 to 8 are bound views found
     * by their binding tags. The constructor's casts use these slot numbers.
     */
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.constraint_start, 9);
        viewIdMap.put(R.id.constraint_end, 10);
        viewIdMap.put(R.id.bottomCardView, 11);
        viewIdMap.put(R.id.filter_visitor_name_image, 12);
        viewIdMap.put(R.id.filter_visitor_name_textinp_lay, 13);
        viewIdMap.put(R.id.visitor_name_textinp_lay, 14);
        viewIdMap.put(R.id.filter_invitation_status_image, 15);
        viewIdMap.put(R.id.filter_invitation_status_spinner, 16);
        viewIdMap.put(R.id.imgTenantFilter, 17);
        viewIdMap.put(R.id.inputLayoutTenant, 18);
        viewIdMap.put(R.id.edtTenant, 19);
        viewIdMap.put(R.id.grpTenantViews, 20);
        viewIdMap.put(R.id.filter_invitation_date_image, 21);
        viewIdMap.put(R.id.filter_invitation_date_input_lays, 22);
        viewIdMap.put(R.id.filter_checked_in_date, 23);
        viewIdMap.put(R.id.imgVisitorType, 24);
        viewIdMap.put(R.id.inputLayoutVisitorType, 25);
        viewIdMap.put(R.id.edtVisitorType, 26);
        viewIdMap.put(R.id.grpVisitorType, 27);
    }

    // bits 0-2: view model LiveData fields, bit 3: view model, bit 4: full rebind
    public long dirtyFlags = -1L;

    /**
     * Slot 2. It receives the negation of isLoading, the opposite flag to progressBar.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Built once in the constructor from this binding and the number 1. It is set on submitButton
     * only in the full-rebind block of executeBindings.
     */
    public final ItemClickHandler clickListener;

    // androidx.databinding.InverseBindingListener
    public final InverseBindingListener nameTextWatcher = new InverseBindingListener() {
        // Called through the text watcher on searchInput. It reads this.viewModel when the text
        // changes, so a view model set after the watcher was attached is still used. The text is
        // stored only when the view model and its searchText LiveData are both non-null; otherwise
        // the edit goes nowhere.
        @Override
        public void onChange() {
            //         is viewModel
            io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel viewModel = UpcomingBeldaDorBinding2.this.viewModel;
            //         is TextViewBindingAdapter.getTextString(searchInput)
            java.lang.String searchInputText = null;
            searchInputText = TextViewBindingAdapter.getTextString(searchInput);
            //         is viewModel.searchText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchText = null;
            //         is viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            //         is viewModel.searchText != null
            boolean viewModelSearchTextJavaLangObjectNull = false;
            //         is viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSearchText = viewModel.getSearchText();
                //         is viewModel.searchText != null
                viewModelSearchTextJavaLangObjectNull = (viewModelSearchText) != (null);
                // setValue reaches this binding's own observer on slot 0, which sets bit 0. The
                // next executeBindings then writes the same text back.
                // TextViewBindingAdapter.setText leaves a view alone when its text already
                // matches, which stops the round trip from repeating.
                if (viewModelSearchTextJavaLangObjectNull) {




                    // read viewModel.searchText.setValue(TextViewBindingAdapter.getTextString(searchInput))
                    viewModelSearchText.setValue(searchInputText);
                }
            }
        }
    };
    // androidx.databinding.InverseBindingListener
    public final InverseBindingListener dateTextWatcher = new InverseBindingListener() {
        // Follows the same null checks and steps as nameTextWatcher, but reads its text from
        // remarksInput. It writes that text into the same searchText LiveData.
        @Override
        public void onChange() {
            //         is viewModel.searchText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchText = null;
            //         is viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            //         is TextViewBindingAdapter.getTextString(remarksInput)
            java.lang.String remarksInputText = null;
            //         is viewModel.searchText != null
            boolean viewModelSearchTextJavaLangObjectNull = false;
            //         is viewModel
            io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel viewModel = UpcomingBeldaDorBinding2.this.viewModel;

            //         is TextViewBindingAdapter.getTextString(remarksInput)
            remarksInputText = TextViewBindingAdapter.getTextString(remarksInput);
            //         is viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSearchText = viewModel.getSearchText();
                //         is viewModel.searchText != null
                viewModelSearchTextJavaLangObjectNull = (viewModelSearchText) != (null);
                if (viewModelSearchTextJavaLangObjectNull) {



                    // read viewModel.searchText.setValue(TextViewBindingAdapter.getTextString(remarksInput))
                    viewModelSearchText.setValue(remarksInputText);
                }
            }
        }
    };
    /**
     * Slot 1, held as a field of this class. It receives the isLoading flag.
     */
    public final ProgressBar progressBar;

    public UpcomingBeldaDorBinding2(DataBindingComponent bindingComponent, View root) {
        // 28 is the array length: slots 0 to 8 for bound views plus 9 to 27 from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, viewIdMap));
    }

    private UpcomingBeldaDorBinding2(DataBindingComponent bindingComponent, View root, Object[] fields) {
        // Each cast's index must hold a view of that class, or construction fails with
        // ClassCastException. The base-class views come from bound slots 3 to 8 and from id-mapped
        // slots.
        super(bindingComponent, root,
                (AlsavelButton) fields[3],
                (AlsavelTextInputEditText) fields[19],
                (AlsavelTextInputEditText) fields[26],
                (AlsavelDateTime) fields[23],
                (AlsavelTextInputEditText) fields[8],
                (AlsavelTextInputLayout) fields[7],
                (AlsavelTextInputLayoutMultiSpinner) fields[16],
                (AlsavelTextInputEditText) fields[4],
                (Group) fields[20],
                (Group) fields[27],
                (AlsavelTextInputLayout) fields[18],
                (AlsavelImageView) fields[6],
                (AlsavelTextInputEditText) fields[5]);
        // views that are not handed to the base class are only type-checked
        final MaterialCardView bottomCardView = (MaterialCardView) fields[11];
        final Guideline constraintEnd = (Guideline) fields[10];
        final Guideline constraintStart = (Guideline) fields[9];
        final AlsavelImageView filterInvitationDateImage = (AlsavelImageView) fields[21];
        final AlsavelTextInputLayout dateInputLayout = (AlsavelTextInputLayout) fields[22];
        final AlsavelImageView filterInvitationStatusImage = (AlsavelImageView) fields[15];
        final AlsavelImageView filterVisitorNameImage = (AlsavelImageView) fields[12];
        final AlsavelTextInputLayout filterVisitorNameTextinpLay = (AlsavelTextInputLayout) fields[13];
        final AlsavelImageView imgTenantFilter = (AlsavelImageView) fields[17];
        final AlsavelImageView imgVisitorType = (AlsavelImageView) fields[24];
        final AlsavelTextInputLayout inputLayoutVisitorType = (AlsavelTextInputLayout) fields[25];
        final AlsavelTextInputLayout visitorNameTextinpLay = (AlsavelTextInputLayout) fields[14];
        submitButton.setTag(null);
        hostNameInput.setTag(null);
        statusInputLayout.setTag(null);
        searchInput.setTag(null);
        final ConstraintLayout mboundView0 = (ConstraintLayout) fields[0];
        mboundView0.setTag(null);
        // Slots 1 and 2 go into this class's own final fields. Like the other bound views, their
        // binding tags are cleared after mapBindings has used them.
        progressBar = (ProgressBar) fields[1];
        progressBar.setTag(null);
        this.contentLayout = (ConstraintLayout) fields[2];
        this.contentLayout.setTag(null);
        clearIcon.setTag(null);
        remarksInput.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        clickListener = new ItemClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces pending bits with bit 4 alone. 0x10 is in every mask of executeBindings,
        // including the one-time listener block.
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(UpcomingBeldaDorViewModel viewModel) {
        // Bit 3 re-reads all three LiveData values but is outside the 0x10 mask, so the watchers
        // and click listener are not set again. They read this.viewModel each time they fire, so
        // they still act on the new view model.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        // 63 is the id setVariable accepts, so property-change listeners learn of the new view
        // model.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the registrations in executeBindings: 0 searchText, 1 isLoading, 2
        // filterEnabled. A true return makes the base class schedule a rebind; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSearchText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelFilterEnabled((LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSearchText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSearchText, int fieldId) {
        // fieldId 0 is what the LiveData observer reports for a new value. Any other id changes no
        // flags and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFilterEnabled(LiveData<java.lang.Boolean> ViewModelFilterEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change that arrives during the view
        // updates below sets new bits and causes another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchText = null;
        //         is viewModel.searchText.getValue()
        java.lang.String viewModelSearchTextGet = null;
        //         is androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
        boolean viewModelIsLoadingValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        //         is androidx.databinding.ViewDataBinding.safeUnbox(viewModel.filterEnabled.getValue())
        boolean viewModelFilterEnabledValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFilterEnabled = null;
        //         is viewModel.isLoading.getValue()
        java.lang.Boolean viewModelIsLoadingGet = null;
        io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel viewModel = this.viewModel;
        //         is !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
        boolean viewModelIsLoadingNot = false;

        // Example: setViewModel alone leaves 0x8. Then 0x8 & 0x19, 0x8 & 0x1a and 0x8 & 0x1c are
        // all nonzero, so every value is re-read. But 0x8 & 0x10 is 0, so the listener block is
        // skipped.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {
                        // read viewModel != null ? viewModel.searchText : null
                        viewModelSearchText = viewModel != null ? viewModel.getSearchText() : null;
                        // Moves the slot 0 observer to the current view model's searchText. With
                        // no view model, null is registered and the text becomes null.
                        updateLiveDataRegistration(0, viewModelSearchText);
                        // read viewModel.searchText.getValue()
                        viewModelSearchTextGet = viewModelSearchText != null ? viewModelSearchText.getValue() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel != null ? viewModel.isLoading() : null;
                        updateLiveDataRegistration(1, viewModelIsLoading);
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGet = viewModelIsLoading != null ? viewModelIsLoading.getValue() : null;
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                        viewModelIsLoadingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
                        // A null isLoading unboxes to false, so progressBar gets false and
                        // contentLayout gets true. The two views always receive opposite flags.
                        viewModelIsLoadingNot = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGet));
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                        // read viewModel.filterEnabled
                        viewModelFilterEnabled = viewModel != null ? viewModel.getFilterEnabled() : null;
                        updateLiveDataRegistration(2, viewModelFilterEnabled);
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.filterEnabled.getValue())
                        viewModelFilterEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFilterEnabled != null ? viewModelFilterEnabled.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Reached only when bit 4 is set, that is after invalidateAll. It attaches the click
            // listener, sets each input's watcher, and, when the build SDK check passes, sets the
            // input type on hostNameInput and searchInput.
            this.submitButton.setOnClickListener(clickListener);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, nameTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.remarksInput, null, null, null, dateTextWatcher);
            if (getBuildSdkInt() >= 3) {

                hostNameInput.setInputType(0x8000);
                searchInput.setInputType(0x8000);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Both views follow filterEnabled, with a null LiveData or value treated as false.
            ViewBindingAdapterKt.setVisibleFlag(this.statusInputLayout, viewModelFilterEnabledValue);
            ViewBindingAdapterKt.setVisibleFlag(this.clearIcon, viewModelFilterEnabledValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Both inputs receive the current searchText value, including null when the view model
            // or its LiveData is missing.
            TextViewBindingAdapter.setText(this.searchInput, viewModelSearchTextGet);
            TextViewBindingAdapter.setText(this.remarksInput, viewModelSearchTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Opposite flags from the same isLoading read: progressBar gets the value and
            // contentLayout its negation.
            ViewBindingAdapterKt.setVisibleFlag(this.progressBar, viewModelIsLoadingValue);
            ViewBindingAdapterKt.setVisibleFlag(this.contentLayout, viewModelIsLoadingNot);
        }
    }
    /**
     * Does nothing when the view model or its filterResponse is null. Otherwise it sets resetEvent
     * to null and then filterResult to a new ConsumableValue around buildFilterResult(). setValue
     * dispatches to active observers at once, so resetEvent observers run before filterResult
     * observers.
     */
    @Override
    public final void onItemClick(int position, android.view.View clickedView) {
        // localize variables for thread safety
        // viewModel
        io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.filterResponse != null
        boolean viewModelFilterResponseJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // read viewModel.filterResponse
            viewModelFilterResponseJavaLangObjectNull = (viewModel.getFilterResponse()) != (null);
            if (viewModelFilterResponseJavaLangObjectNull) {

                viewModel.getResetEvent().setValue(null);

                // read viewModel.filterResult.setValue(new ConsumableValue<>(viewModel.buildFilterResult()))
                viewModel.getFilterResult().setValue(new ConsumableValue<>(viewModel.buildFilterResult()));
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 63 is handled, cast to UpcomingBeldaDorViewModel and passed to setViewModel. Any
        // other id returns false so the caller knows the variable was not taken.
        if (63 == variableId) {
            setViewModel((UpcomingBeldaDorViewModel) variable);
            return true;
        }
        return false;
    }
}
