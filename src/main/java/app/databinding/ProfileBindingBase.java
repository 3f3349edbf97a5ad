/*
 * Holds typed references to ten views of a profile form for a subclass that binds a
 * ProfileViewModel. These are text inputs for name, email and phone, a country code picker, two
 * buttons, two text views, an avatar image and a scroll container.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker;
import io.alsavel.profile.viewModel.ProfileViewModel;

public abstract class ProfileBindingBase extends ViewDataBinding {
    public ProfileBindingBase(Object bindingComponent, View root, ScrollView scrollView, AlsavelButton primary, AlsavelCountryCodePicker picker, AlsavelTextView label, AlsavelTextInputEditText email, AlsavelTextInputEditText phone, AlsavelTextInputEditText name, AlsavelTextView subtitle, AlsavelButton secondary, AlsavelImageView avatar) {
        // Two observable-field slots are reserved for a subclass's onFieldChange; the constructor
        // only assigns the views in the order they are passed.
        super(bindingComponent, root, 2);
        scrollContainer = scrollView;
        primaryButton = primary;
        countryCodePicker = picker;
        labelText = label;
        emailInput = email;
        phoneInput = phone;
        nameInput = name;
        subtitleText = subtitle;
        secondaryButton = secondary;
        avatarImage = avatar;
    }
    public abstract void setViewModel(ProfileViewModel mvm);

    public final AlsavelTextInputEditText phoneInput;
    public final AlsavelTextView subtitleText;
    public final AlsavelTextInputEditText nameInput;
    public final AlsavelButton primaryButton;
    public final ScrollView scrollContainer;
    public final AlsavelImageView avatarImage;
    public static final int VIEW_MODEL_ID = 0;

    public final AlsavelTextInputEditText emailInput;
    public final AlsavelTextView labelText;
    public final AlsavelButton secondaryButton;
    public final AlsavelCountryCodePicker countryCodePicker;
    /**
     * Mutable and left unset here; the abstract setViewModel is the subclass's hook for assigning
     * it.
     */
    public ProfileViewModel viewModel;

}
