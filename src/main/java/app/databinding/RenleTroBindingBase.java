/*
 * Declares the root layout, the activation-code TextInputLayout and the binding of an included
 * button layout for a screen bound to a RenleTroViewModel, built by RenleTroBindingImpl.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import app.databinding3.ButtonBinding;
import io.alsavel.renleTro.viewModel.RenleTroViewModel;

public abstract class RenleTroBindingBase extends ViewDataBinding {
    public RenleTroBindingBase(Object bindingComponent, View root, RelativeLayout root1, ButtonBinding buttonBinding, TextInputLayout activationCode) {
        // One observable slot is reserved; RenleTroBindingImpl's onFieldChange treats local id 0
        // as the included button binding.
        super(bindingComponent, root, 1);
        rootLayout = root1;
        buttonWithLineBinding = buttonBinding;
        activationCodeLayout = activationCode;
    }
    public abstract void setViewModel(RenleTroViewModel mvm);

    /**
     * This is the binding of the included alsavel_button_with_line layout. The Impl forwards
     * invalidation, pending checks and the lifecycle owner to it.
     */
    public final ButtonBinding buttonWithLineBinding;

    public final TextInputLayout activationCodeLayout;
    public final RelativeLayout rootLayout;
    /**
     * Assigned only through setViewModel.
     */
    public RenleTroViewModel viewModel;
    public static final int VIEW_MODEL_ID = 0;

}
