/*
 * Declares the filter panel's views, an included ButtonBinding header and a FilterViewModel
 * variable for a concrete subclass to fill and bind. The constructor only stores the views it is
 * given by position, and the 5 passed to super reserves that many observed-field slots for the
 * subclass's listeners. The view model is set through the abstract setFilterViewModel, which the
 * subclass supplies.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding3.ButtonBinding;
import io.alsavel.admin.filter.viewModel.FilterViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class FilterBinding extends ViewDataBinding {

    /**
     * Several parameters share a type, such as the two text inputs, the two single spinners, the
     * two text views and the three image views, so swapped arguments still compile but wire the
     * wrong views.
     */
    public FilterBinding(Object _bindingComponent, View _root, ButtonBinding filterHeader, AlsavelImageView filterClearIcon, AlsavelTextInputLayoutMultiSpinner filterStatusSpinner, AlsavelTextInputEditText searchInput, AlsavelTextInputEditText nameInput, AlsavelTextInputLayoutSpinner categorySpinner, AlsavelImageView refreshIcon, AlsavelTextInputLayoutSpinner typeSpinner, AlsavelTextView resultLabel, AlsavelImageView clearIcon, AlsavelTextView resultText) {
        super(_bindingComponent, _root, 5);
        this.filterHeader = filterHeader;
        this.filterClearIcon = filterClearIcon;
        this.filterStatusSpinner = filterStatusSpinner;
        this.searchInput = searchInput;
        this.nameInput = nameInput;
        this.categorySpinner = categorySpinner;
        this.refreshIcon = refreshIcon;
        this.typeSpinner = typeSpinner;
        this.resultLabel = resultLabel;
        this.clearIcon = clearIcon;
        this.resultText = resultText;
    }

    public final AlsavelTextInputEditText searchInput;
    // variables
    public FilterViewModel filterViewModel;
    public final AlsavelImageView filterClearIcon;
    public final AlsavelTextInputLayoutMultiSpinner filterStatusSpinner;
    public final AlsavelTextInputEditText nameInput;
    public final AlsavelTextInputLayoutSpinner categorySpinner;
    public final AlsavelImageView refreshIcon;
    public final AlsavelTextInputLayoutSpinner typeSpinner;
    public final AlsavelTextView resultLabel;
    public final AlsavelImageView clearIcon;
    public final AlsavelTextView resultText;
    // include
    public final ButtonBinding filterHeader;

    public abstract void setFilterViewModel(FilterViewModel filterViewModel);

    public static final int NO_ID = 0;
}
