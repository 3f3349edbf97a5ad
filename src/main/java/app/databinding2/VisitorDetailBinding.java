/*
 * Declares the edit visitor form: first and last name inputs with their layouts, a phone input, a
 * country code picker and a save button, plus an EditVisitorDetailViewModel variable that a
 * subclass stores through the abstract setter. The 2 passed to super reserves two observed-field
 * slots.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker;

public abstract class VisitorDetailBinding extends ViewDataBinding {

    /**
     * The three text inputs and the two input layouts repeat the same types, so swapping, for
     * example, the first and last name arguments compiles but wires the wrong fields.
     */
    public VisitorDetailBinding(Object _bindingComponent, View _root, AlsavelTextInputEditText firstNameInput, AlsavelTextInputLayout firstNameLayout, AlsavelTextInputEditText lastNameInput, AlsavelTextInputLayout lastNameLayout, AlsavelTextInputEditText phoneInput, AlsavelCountryCodePicker countryCodePicker, AlsavelButton saveButton) {
        super(_bindingComponent, _root, 2);
        this.firstNameInput = firstNameInput;
        this.firstNameLayout = firstNameLayout;
        this.lastNameInput = lastNameInput;
        this.lastNameLayout = lastNameLayout;
        this.phoneInput = phoneInput;
        this.countryCodePicker = countryCodePicker;
        this.saveButton = saveButton;
    }

    // variables
    public EditVisitorDetailViewModel editVisitorDetailViewModel;
    public final AlsavelTextInputEditText firstNameInput;
    public final AlsavelTextInputLayout firstNameLayout;
    public final AlsavelTextInputEditText lastNameInput;
    public final AlsavelTextInputLayout lastNameLayout;
    public final AlsavelTextInputEditText phoneInput;
    public final AlsavelCountryCodePicker countryCodePicker;
    public final AlsavelButton saveButton;

    public abstract void setEditVisitorDetailViewModel(EditVisitorDetailViewModel editVisitorDetailViewModel);

    public static final int NO_ID = 0;
}
