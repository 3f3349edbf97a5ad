/*
 * Declares the user detail screen's views, an included CropImageBinding and a UserDetailViewModel
 * variable, all stored by position for a concrete subclass that fills and binds them. The 2 passed
 * to super reserves two observed-field slots for that subclass's listeners, and the model arrives
 * through the abstract setUserDetailViewModel. The included crop binding exposes its own
 * CropImageView, so the crop area is reached as cropBinding.cropImageView.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class UserDetailBinding extends ViewDataBinding {

    /**
     * Parameters of the same type, like the two text inputs, the four image views and the five
     * text views, can be swapped without a compile error, so the order must match the subclass's
     * arguments.
     */
    public UserDetailBinding(Object _bindingComponent, View _root, FrameLayout contentLayout, CropImageBinding cropBinding, MaterialToolbar toolbar, AlsavelTextInputEditText nameInput, AlsavelImageView avatarImage, AlsavelTextView titleText, AlsavelTextInputEditText emailInput, AlsavelImageView phoneImage, AlsavelTextView statusText, AlsavelTextView roleText, AlsavelTextView lastSeenText, AlsavelImageView editImage, AlsavelImageView deleteImage, AlsavelTextView infoText, View dividerView) {
        super(_bindingComponent, _root, 2);
        this.contentLayout = contentLayout;
        this.cropBinding = cropBinding;
        this.toolbar = toolbar;
        this.nameInput = nameInput;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.emailInput = emailInput;
        this.phoneImage = phoneImage;
        this.statusText = statusText;
        this.roleText = roleText;
        this.lastSeenText = lastSeenText;
        this.editImage = editImage;
        this.deleteImage = deleteImage;
        this.infoText = infoText;
        this.dividerView = dividerView;
    }

    // variables
    public UserDetailViewModel userDetailViewModel;
    public final FrameLayout contentLayout;
    public final CropImageBinding cropBinding;
    public final MaterialToolbar toolbar;
    public final AlsavelTextInputEditText nameInput;
    public final AlsavelImageView avatarImage;
    public final AlsavelTextView titleText;
    public final AlsavelTextInputEditText emailInput;
    public final AlsavelImageView phoneImage;
    public final AlsavelTextView statusText;
    public final AlsavelTextView roleText;
    public final AlsavelTextView lastSeenText;
    public final AlsavelImageView editImage;
    public final AlsavelImageView deleteImage;
    public final AlsavelTextView infoText;
    /**
     * Typed as a plain View, so any view class in the layout can fill it.
     */
    public final View dividerView;

    public abstract void setUserDetailViewModel(UserDetailViewModel userDetailViewModel);

}
