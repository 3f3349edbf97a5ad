/*
 * Declares the binding for the change-password layout. It holds three password fields with their
 * input layouts, two check-mark images, the update button and the current ChangePasswordViewModel.
 * A subclass supplies setViewModel and the binding logic, and inflate creates that subclass from
 * R.layout.fragment_change_password through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.changePassword.viewModel.ChangePasswordViewModel;

public abstract class ChangePasswordBinding extends ViewDataBinding {
    
    
    /**
     * Set by the implementation's setViewModel and read there by the text listeners and
     * executeBindings, as well as by getViewModel.
     */
    public ChangePasswordViewModel mViewModel;

    public ChangePasswordBinding(Object _bindingComponent, View _root
        , android.widget.ImageView checkMarkConPass
        , android.widget.ImageView checkMarkNewPass
        , io.alsavel.core.widget.AlsavelTextInputEditText edtConfirmNewPass
        , io.alsavel.core.widget.AlsavelTextInputEditText edtNewPassword
        , io.alsavel.core.widget.AlsavelTextInputEditText edtOldPassword
        , io.alsavel.core.widget.AlsavelTextInputLayout inputLayoutConPass
        , io.alsavel.core.widget.AlsavelTextInputLayout inputLayoutNewPass
        , io.alsavel.core.widget.AlsavelTextInputLayout inputLayoutOldPass
        , io.alsavel.core.widget.AlsavelButton updatePassword
    ) {
        // Two observed fields: the implementation uses slot 0 for errorMessage and slot 1 for
        // successMessage.
        super(_bindingComponent, _root, 2);
        this.checkMarkConPass = checkMarkConPass;
        this.checkMarkNewPass = checkMarkNewPass;
        this.edtConfirmNewPass = edtConfirmNewPass;
        this.edtNewPassword = edtNewPassword;
        this.edtOldPassword = edtOldPassword;
        this.inputLayoutConPass = inputLayoutConPass;
        this.inputLayoutNewPass = inputLayoutNewPass;
        this.inputLayoutOldPass = inputLayoutOldPass;
        this.updatePassword = updatePassword;
    }

    //variables
    public final android.widget.ImageView checkMarkConPass;
    public final android.widget.ImageView checkMarkNewPass;
    public final io.alsavel.core.widget.AlsavelTextInputEditText edtConfirmNewPass;
    public final io.alsavel.core.widget.AlsavelTextInputEditText edtNewPassword;
    public final io.alsavel.core.widget.AlsavelTextInputEditText edtOldPassword;
    public final io.alsavel.core.widget.AlsavelTextInputLayout inputLayoutConPass;
    public final io.alsavel.core.widget.AlsavelTextInputLayout inputLayoutNewPass;
    public final io.alsavel.core.widget.AlsavelTextInputLayout inputLayoutOldPass;
    public final io.alsavel.core.widget.AlsavelButton updatePassword;

    //setters
    public abstract void setViewModel(ChangePasswordViewModel viewModel);

    /**
     * Returns the last model stored, or null before setViewModel is called.
     */
    public ChangePasswordViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Returns the concrete binding registered for the layout; attachToRoot has the same meaning as
     * in LayoutInflater.inflate.
     */
    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, root, attachToRoot);
    }
    //Statics
    public static final int viewModelId = 0;
}
