/*
 * Abstract binding for a card editing form that holds each view of the form as a public final
 * field, plus the CardViewModel being shown. The constructor only stores the views it is given, so
 * a concrete subclass must supply them in parameter order. The subclass also implements
 * setViewModel, and getViewModel reads mViewModel back.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.card.viewModel.CardViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class CardEditBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0; 

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AlsavelTextInputLayout emailLayout;
    @NonNull
    public final SwitchCompat enabledSwitch;
    @NonNull
    public final AlsavelButton saveButton;
    @NonNull
    public final AlsavelTextInputEditText nameInput;
    @NonNull
    public final AlsavelImageView avatarImage;
    @NonNull
    public final AlsavelTextInputLayout phoneLayout;
    @NonNull
    public final AlsavelTextInputEditText phoneInput;
    @NonNull
    public final AlsavelImageView clearPhoneImage;
    @NonNull
    public final AlsavelTextInputLayout addressLayout;
    /**
     * addressBlock is one of several ConstraintLayout fields, along with accessBlock, floorBlock,
     * elevatorBlock, scheduleBlock and timeBlock. Each is kept as its own field apart from the
     * single widgets, so each can be reached directly.
     */
    @NonNull
    public final ConstraintLayout addressBlock;
    @NonNull
    public final AppCompatCheckBox primaryCheck;
    @NonNull
    public final AlsavelTextInputEditText addressInput;
    @NonNull
    public final RadioGroup roleGroup;
    @NonNull
    public final AlsavelTextInputEditText noteInput;
    @NonNull
    public final AppCompatCheckBox urgentCheck;
    @NonNull
    public final ConstraintLayout accessBlock;
    @NonNull
    public final AlsavelTextInputLayoutSpinner accessSpinner;
    @NonNull
    public final AlsavelTextView accessLabel;
    @NonNull
    public final AlsavelImageView accessIcon;
    @NonNull
    public final ConstraintLayout floorBlock;
    @NonNull
    public final AlsavelTextInputLayout floorLayout;
    @NonNull
    public final ConstraintLayout elevatorBlock;
    @NonNull
    public final ConstraintLayout scheduleBlock;
    @NonNull
    public final AlsavelTextInputEditText scheduleInput;
    @NonNull
    public final AlsavelTextInputLayout scheduleLayout;
    @NonNull
    public final ConstraintLayout timeBlock;
    @NonNull
    public final AlsavelImageView timeIcon;
    @NonNull
    public final AlsavelTextView timeLabel;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout extraRow;
    @NonNull
    public final AlsavelImageView extraIcon;
    @NonNull
    public final AlsavelTextView extraLabel;
    @NonNull
    public final View extraDivider;
    @NonNull
    public final AlsavelTextView statusLabel;
    /**
     * activeSwitch and visibleSwitch are separate SwitchCompat fields beside enabledSwitch, so
     * reading one switch says nothing about the others.
     */
    @NonNull
    public final SwitchCompat activeSwitch;
    @NonNull
    public final SwitchCompat visibleSwitch;
    @NonNull
    public final AlsavelTextInputEditText codeInput;

    /**
     * This field is public and mutable. It is null until something assigns it, and the abstract
     * setViewModel is the setter subclasses provide.
     */
    public CardViewModel mViewModel;

    /**
     * The views are taken by position, and there are eight ConstraintLayout and six
     * AlsavelTextInputEditText parameters. A caller that swaps two views of the same type still
     * compiles but stores the wrong widget in each field.
     */
    public CardEditBinding(Object _bindingComponent, View _root
        , ConstraintLayout rootLayout, ConstraintLayout contentLayout
        , AlsavelTextInputLayout emailLayout, SwitchCompat enabledSwitch, AlsavelButton saveButton
        , AlsavelTextInputEditText nameInput, AlsavelImageView avatarImage
        , AlsavelTextInputLayout phoneLayout, AlsavelTextInputEditText phoneInput
        , AlsavelImageView clearPhoneImage, AlsavelTextInputLayout addressLayout
        , ConstraintLayout addressBlock, AppCompatCheckBox primaryCheck
        , AlsavelTextInputEditText addressInput, RadioGroup roleGroup
        , AlsavelTextInputEditText noteInput, AppCompatCheckBox urgentCheck
        , ConstraintLayout accessBlock, AlsavelTextInputLayoutSpinner accessSpinner
        , AlsavelTextView accessLabel, AlsavelImageView accessIcon, ConstraintLayout floorBlock
        , AlsavelTextInputLayout floorLayout, ConstraintLayout elevatorBlock
        , ConstraintLayout scheduleBlock, AlsavelTextInputEditText scheduleInput
        , AlsavelTextInputLayout scheduleLayout, ConstraintLayout timeBlock, AlsavelImageView timeIcon
        , AlsavelTextView timeLabel, View divider, LinearLayout extraRow, AlsavelImageView extraIcon
        , AlsavelTextView extraLabel, View extraDivider, AlsavelTextView statusLabel
        , SwitchCompat activeSwitch, SwitchCompat visibleSwitch, AlsavelTextInputEditText codeInput) {
        // Reserves four observable slots in the base class for any LiveData or observables a
        // subclass registers.
        super(_bindingComponent, _root, 4);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.emailLayout = emailLayout;
        this.enabledSwitch = enabledSwitch;
        this.saveButton = saveButton;
        this.nameInput = nameInput;
        this.avatarImage = avatarImage;
        this.phoneLayout = phoneLayout;
        this.phoneInput = phoneInput;
        this.clearPhoneImage = clearPhoneImage;
        this.addressLayout = addressLayout;
        this.addressBlock = addressBlock;
        this.primaryCheck = primaryCheck;
        this.addressInput = addressInput;
        this.roleGroup = roleGroup;
        this.noteInput = noteInput;
        this.urgentCheck = urgentCheck;
        this.accessBlock = accessBlock;
        this.accessSpinner = accessSpinner;
        this.accessLabel = accessLabel;
        this.accessIcon = accessIcon;
        this.floorBlock = floorBlock;
        this.floorLayout = floorLayout;
        this.elevatorBlock = elevatorBlock;
        this.scheduleBlock = scheduleBlock;
        this.scheduleInput = scheduleInput;
        this.scheduleLayout = scheduleLayout;
        this.timeBlock = timeBlock;
        this.timeIcon = timeIcon;
        this.timeLabel = timeLabel;
        this.divider = divider;
        this.extraRow = extraRow;
        this.extraIcon = extraIcon;
        this.extraLabel = extraLabel;
        this.extraDivider = extraDivider;
        this.statusLabel = statusLabel;
        this.activeSwitch = activeSwitch;
        this.visibleSwitch = visibleSwitch;
        this.codeInput = codeInput;
    }
    public abstract void setViewModel(@Nullable CardViewModel ViewModel);

    /**
     * Returns mViewModel as it stands, which is null until something assigns it.
     */
    @Nullable
    public CardViewModel getViewModel() {
        return mViewModel;
    }
}
