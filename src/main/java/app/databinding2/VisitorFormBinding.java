/*
 * Abstract binding for a person entry form. It keeps references to the form's text inputs and
 * their layouts, a country code picker, several image views, a dropdown, two recycler lists, two
 * constraint Groups, a caption, a count label and a save button. It also holds a nested
 * ButtonBinding and declares one view model variable for subclasses to set.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import adduser.AddUserViewModel;
import app.databinding3.ButtonBinding;
import io.alsavel.core.widget.AlsavelExposedDropDownView;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker;

public abstract class VisitorFormBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final AlsavelTextInputEditText nameInput;

  public final AlsavelTextInputLayout nameLayout;

  public final AlsavelTextInputEditText emailInput;

  public final AlsavelTextInputLayout emailLayout;

  public final AlsavelTextInputEditText phoneInput;

  public final AlsavelTextInputLayout phoneLayout;

  public final AlsavelTextInputEditText addressInput;

  public final AlsavelImageView photoImage;

  public final AlsavelTextInputLayout addressLayout;

  public final AlsavelCountryCodePicker countryCodePicker;

  /**
   * This field is another binding object, not a view, so its own views are reached through its
   * fields.
   */
  public final ButtonBinding phoneInputState;

  public final AlsavelImageView idImage;

  public final AlsavelExposedDropDownView dropDown;

  public final AlsavelTextInputEditText notesInput;

  public final AlsavelImageView attachImage;

  public final AlsavelTextInputLayout attachLayout;

  public final ExtendedFloatingActionButton saveButton;

  public final AlsavelRecyclerViewOld listFirst;

  public final AlsavelTextView countLabel;

  public final AlsavelImageView iconImage2;

  public final AlsavelTextView captionText;

  public final AlsavelRecyclerViewOld listSecond;

  /**
   * A constraint Group sets the visibility of all the views it references at once, and the Group's
   * visibility overrides that of its members.
   */
  public final Group groupFirst;

  public final Group groupSecond;

  /**
   * Stays null until a subclass assigns it through setViewModel, because nothing in this class
   * writes it.
   */
  public AddUserViewModel viewModel;

  /**
   * There are twenty-three views and one nested binding, each stored as passed. Because they are
   * matched by position, reordering the parameters changes which mapped view lands in which field.
   */
  public VisitorFormBinding(Object _bindingComponent, View _root,
      AlsavelTextInputEditText nameInput, AlsavelTextInputLayout nameLayout,
      AlsavelTextInputEditText emailInput, AlsavelTextInputLayout emailLayout,
      AlsavelTextInputEditText phoneInput, AlsavelTextInputLayout phoneLayout,
      AlsavelTextInputEditText addressInput, AlsavelImageView photoImage,
      AlsavelTextInputLayout addressLayout, AlsavelCountryCodePicker countryCodePicker,
      ButtonBinding phoneInputState, AlsavelImageView idImage, AlsavelExposedDropDownView dropDown,
      AlsavelTextInputEditText notesInput, AlsavelImageView attachImage,
      AlsavelTextInputLayout attachLayout, ExtendedFloatingActionButton saveButton,
      AlsavelRecyclerViewOld listFirst, AlsavelTextView countLabel, AlsavelImageView iconImage2,
      AlsavelTextView captionText, AlsavelRecyclerViewOld listSecond, Group groupFirst,
      Group groupSecond) {
    // Eleven observable slots, ids 0 to 10, are reserved for the implementing subclass.
    super(_bindingComponent, _root, 11);
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.phoneInput = phoneInput;
    this.phoneLayout = phoneLayout;
    this.addressInput = addressInput;
    this.photoImage = photoImage;
    this.addressLayout = addressLayout;
    this.countryCodePicker = countryCodePicker;
    this.phoneInputState = phoneInputState;
    this.idImage = idImage;
    this.dropDown = dropDown;
    this.notesInput = notesInput;
    this.attachImage = attachImage;
    this.attachLayout = attachLayout;
    this.saveButton = saveButton;
    this.listFirst = listFirst;
    this.countLabel = countLabel;
    this.iconImage2 = iconImage2;
    this.captionText = captionText;
    this.listSecond = listSecond;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
  }

  public abstract void setViewModel(AddUserViewModel viewModel);
}
