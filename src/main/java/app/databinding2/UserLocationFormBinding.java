/*
 * Abstract binding for a user location form. It holds twenty-two views plus the binding of an
 * included button layout, a LocationViewModel field and an abstract setViewModel.
 * UserLocationFormBindingImpl builds it from a 34-slot bindings array, fills viewModel through
 * setViewModel, and drives the visibility of several of these views from the model's LiveData.
 * This base class only stores references: it reads no state and sets no listeners.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ButtonBinding;
import io.alsavel.admin.location.viewModel.LocationViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class UserLocationFormBinding extends ViewDataBinding {
    public static final int NONE;
    /**
     * Binding of the included button layout rather than a View; the implementation treats it as a
     * contained binding and invalidates it, runs it and gives it a lifecycle owner together with
     * this binding.
     */
    public final ButtonBinding buttonBinding;
    public final AlsavelTextInputLayoutMultiSpinner typeLayout;
    public final AlsavelTextInputEditText nameEdit;
    public final AlsavelTextInputLayoutMultiSpinner groupLayout;
    /**
     * ConstraintLayout Group helpers, which show or hide the views they reference as one; the
     * implementation fills optionalGroup from index 26 and extraGroup from index 22.
     */
    public final Group optionalGroup;
    public final Group extraGroup;
    public final AlsavelTextInputLayout addressLayout;
    public final AlsavelTextView labelText;
    public final AlsavelImageView iconImage;
    public final AlsavelTextView hintText;
    public final AlsavelTextInputLayoutSpinner floorLayout;
    public final AlsavelImageView floorIcon;
    public final AlsavelTextInputLayoutMultiSpinner accessLayout;
    public final AlsavelTextInputEditText accessEdit;
    public final AlsavelTextInputLayout unitLayout;
    public final AlsavelImageView unitIcon;
    public final AlsavelImageView buildingIcon;
    public final AlsavelImageView elevatorIcon;
    public final AlsavelTextInputLayoutSpinner roleLayout;
    public final AlsavelTextInputLayoutSpinner statusLayout;
    public final AlsavelTextInputEditText codeEdit;
    public final AlsavelImageView clearIcon;
    public final AlsavelTextInputLayout tenantLayout;
    static {
        NONE = 0;
    }

    /**
     * Twenty-three views arrive by position, and many neighbours share a type (AlsavelImageView,
     * AlsavelTextInputLayoutMultiSpinner), so an argument out of order compiles and binds the wrong
     * view.
     */
    public UserLocationFormBinding(Object _bindingComponent, View _root, ButtonBinding buttonBinding,
                                   AlsavelTextInputLayoutMultiSpinner typeLayout, AlsavelTextInputEditText nameEdit,
                                   AlsavelTextInputLayoutMultiSpinner groupLayout, Group optionalGroup, Group extraGroup,
                                   AlsavelTextInputLayout addressLayout, AlsavelTextView labelText, AlsavelImageView iconImage,
                                   AlsavelTextView hintText, AlsavelTextInputLayoutSpinner floorLayout, AlsavelImageView floorIcon,
                                   AlsavelTextInputLayoutMultiSpinner accessLayout, AlsavelTextInputEditText accessEdit,
                                   AlsavelTextInputLayout unitLayout, AlsavelImageView unitIcon, AlsavelImageView buildingIcon,
                                   AlsavelImageView elevatorIcon, AlsavelTextInputLayoutSpinner roleLayout,
                                   AlsavelTextInputLayoutSpinner statusLayout, AlsavelTextInputEditText codeEdit,
                                   AlsavelImageView clearIcon, AlsavelTextInputLayout tenantLayout) {
        // Reserves four observable slots, ids 0 to 3, which is the range the implementation's
        // onFieldChange and updateLiveDataRegistration calls use.
        super(_bindingComponent, _root, 4);

        this.buttonBinding = buttonBinding;
        this.typeLayout = typeLayout;
        this.nameEdit = nameEdit;
        this.groupLayout = groupLayout;
        this.optionalGroup = optionalGroup;
        this.extraGroup = extraGroup;
        this.addressLayout = addressLayout;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.hintText = hintText;
        this.floorLayout = floorLayout;
        this.floorIcon = floorIcon;
        this.accessLayout = accessLayout;
        this.accessEdit = accessEdit;
        this.unitLayout = unitLayout;
        this.unitIcon = unitIcon;
        this.buildingIcon = buildingIcon;
        this.elevatorIcon = elevatorIcon;
        this.roleLayout = roleLayout;
        this.statusLayout = statusLayout;
        this.codeEdit = codeEdit;
        this.clearIcon = clearIcon;
        this.tenantLayout = tenantLayout;
    }

    /**
     * Written by setViewModel in the implementation and read once per pass in executeBindings;
     * when it is null, every LiveData read there comes back null.
     */
    public LocationViewModel viewModel;

    /**
     * UserLocationFormBindingImpl stores the model, marks bit 16 dirty, notifies property id 45
     * and requests a rebind.
     */
    public abstract void setViewModel(LocationViewModel locationViewModel);
}
