/*
 * Declares the typed view holder for the add-visitor layout. It keeps one public final field per
 * view reference, plus a mutable view model slot. Callers get an instance through inflate, which
 * has DataBindingUtil inflate fragment_add_visitors and return the binding for it. The constructor
 * stores each view argument once. setViewModel has no body here, so storing the view model and any
 * rebind it starts belong to a subclass. getViewModel reads the same slot back.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import io.alsavel.R;
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker;

/**
 * Abstract because setViewModel has no body in this class, so only a subclass that implements it
 * can be created.
 */
public abstract class AddVisitorBinding extends ViewDataBinding {
    /**
     * Final but assigned in the static block rather than at the declaration, so Java does not
     * treat it as a compile-time constant. Other classes read it when they run instead of copying
     * the 0 into their own code.
     */
    public static final int DEFAULT_VALUE;

    public final AlsavelEmptyStateView emptyStateView;

    public final ConstraintLayout rootLayout;

    public final AlsavelButton primaryButton;

    public final MaterialCardView cardView;

    public final AlsavelButton secondaryButton;

    public final AlsavelCountryCodePicker countryCodePicker;

    public final AlsavelButton cancelButton;

    public final AlsavelButton submitButton;

    public final AlsavelTextInputEditText nameInput;

    public final AlsavelTextInputEditText emailInput;

    public final AlsavelTextInputEditText phoneInput;

    public final ConstraintLayout contentLayout;

    public final Group dateGroup;

    public final AlsavelImageView startIcon;

    public final AlsavelImageView endIcon;

    public final AlsavelImageView arrowIcon;

    public final AlsavelImageView infoIcon;

    public final AlsavelTextInputLayout nameLayout;

    public final AlsavelTextInputLayout emailLayout;

    public final AlsavelTextInputLayout phoneLayout;

    public final ScrollView formScrollView;

    public final ProgressBar progressBar2;

    public final ScrollView contentScrollView;

    public final AlsavelRecyclerViewOld visitorList;

    public final AlsavelTextInputEditText searchInput;

    public final AlsavelTextInputLayout searchLayout;

    public final AlsavelTextInputEditText hostInput;

    public final AlsavelTextInputLayout hostLayout;

    public final AlsavelTextInputEditText companyInput;

    public final ConstraintLayout accessLayout;

    public final ConstraintLayout detailsLayout;

    public final AlsavelTextInputEditText noteInput;

    public final AlsavelTextInputLayout noteLayout;

    public final AlsavelTextInputEditText vehicleInput;

    public final AlsavelTextInputLayout vehicleLayout;

    public final AlsavelTextInputEditText plateInput;

    public final AlsavelTextInputLayout plateLayout;

    public final AlsavelTextInputEditText expiryInput;

    public final AlsavelTextInputLayout expiryLayout;

    public final AlsavelDateTime visitDate;

    public final AlsavelTextInputLayout visitDateLayout;

    public final AlsavelDateTime exitTime;

    public final AlsavelTextInputLayout exitLayout;

    public final AlsavelTextView hintText;

    public final View initialFocusView;

    public final ConstraintLayout optionsLayout;

    /**
     * The only non-final field. Java leaves it null until something assigns it, and getViewModel
     * returns whatever it holds at the time.
     */
    public AddVisitorViewModel viewModel5;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Only the signature is fixed here. Whether the value lands in viewModel5 and whether a rebind
     * follows is up to the implementing subclass.
     */
    public abstract void setViewModel(AddVisitorViewModel addVisitorViewModel);

    /**
     * Returns viewModel5 as it stands, so the result is null before any view model has been stored
     * there.
     */
    public AddVisitorViewModel getViewModel() {
        return viewModel5;
    }

    public AddVisitorBinding(
            Object _bindingComponent, View _root,
            AlsavelEmptyStateView emptyStateView,
            ConstraintLayout rootLayout,
            AlsavelButton primaryButton,
            MaterialCardView cardView,
            AlsavelButton secondaryButton,
            AlsavelCountryCodePicker countryCodePicker,
            AlsavelButton cancelButton,
            AlsavelButton submitButton,
            AlsavelTextInputEditText nameInput,
            AlsavelTextInputEditText emailInput,
            AlsavelTextInputEditText phoneInput,
            ConstraintLayout contentLayout,
            Group dateGroup,
            AlsavelImageView startIcon,
            AlsavelImageView endIcon,
            AlsavelImageView arrowIcon,
            AlsavelImageView infoIcon,
            AlsavelTextInputLayout nameLayout,
            AlsavelTextInputLayout emailLayout,
            AlsavelTextInputLayout phoneLayout,
            ScrollView formScrollView,
            ProgressBar progressBar2,
            ScrollView contentScrollView,
            AlsavelRecyclerViewOld visitorList,
            AlsavelTextInputEditText searchInput,
            AlsavelTextInputLayout searchLayout,
            AlsavelTextInputEditText hostInput,
            AlsavelTextInputLayout hostLayout,
            AlsavelTextInputEditText companyInput,
            ConstraintLayout accessLayout,
            ConstraintLayout detailsLayout,
            AlsavelTextInputEditText noteInput,
            AlsavelTextInputLayout noteLayout,
            AlsavelTextInputEditText vehicleInput,
            AlsavelTextInputLayout vehicleLayout,
            AlsavelTextInputEditText plateInput,
            AlsavelTextInputLayout plateLayout,
            AlsavelTextInputEditText expiryInput,
            AlsavelTextInputLayout expiryLayout,
            AlsavelDateTime visitDate,
            AlsavelTextInputLayout visitDateLayout,
            AlsavelDateTime exitTime,
            AlsavelTextInputLayout exitLayout,
            AlsavelTextView hintText,
            View initialFocusView,
            ConstraintLayout optionsLayout
     ) {
        // The 13 tells the base class how many observable local field slots to reserve. Those are
        // the ids a subclass can later pass when it registers LiveData or observables. The view
        // arguments below are stored without checks, so a null argument leaves a null field.
        super(_bindingComponent, _root, 13);
        this.emptyStateView = emptyStateView;
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.cardView = cardView;
        this.secondaryButton = secondaryButton;
        this.countryCodePicker = countryCodePicker;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.contentLayout = contentLayout;
        this.dateGroup = dateGroup;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.arrowIcon = arrowIcon;
        this.infoIcon = infoIcon;
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.phoneLayout = phoneLayout;
        this.formScrollView = formScrollView;
        this.progressBar2 = progressBar2;
        this.contentScrollView = contentScrollView;
        this.visitorList = visitorList;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.hostInput = hostInput;
        this.hostLayout = hostLayout;
        this.companyInput = companyInput;
        this.accessLayout = accessLayout;
        this.detailsLayout = detailsLayout;
        this.noteInput = noteInput;
        this.noteLayout = noteLayout;
        this.vehicleInput = vehicleInput;
        this.vehicleLayout = vehicleLayout;
        this.plateInput = plateInput;
        this.plateLayout = plateLayout;
        this.expiryInput = expiryInput;
        this.expiryLayout = expiryLayout;
        this.visitDate = visitDate;
        this.visitDateLayout = visitDateLayout;
        this.exitTime = exitTime;
        this.exitLayout = exitLayout;
        this.hintText = hintText;
        this.initialFocusView = initialFocusView;
        this.optionsLayout = optionsLayout;
    }

    /**
     * DataBindingUtil inflates the layout under root and returns the binding built for it. The
     * return type is inferred as AddVisitorBinding. With a null root, LayoutInflater attaches
     * nothing and the layout gets no parent layout params.
     */
    public static AddVisitorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_add_visitors, root, attachToRoot);
    }
}
