/*
 * Abstract binding for a PIN form. It keeps the form's layouts, inputs, toggles, spinner field and
 * submit button as final fields that a subclass passes in, and it declares one view model variable
 * for that subclass to set through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.pin.viewModel.PinViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;

public abstract class PinBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final ConstraintLayout container;

  public final SwitchCompat switchOption;

  public final AlsavelButton submitButton;

  public final AlsavelTextInputEditText pinInput;

  public final AlsavelTextInputLayout pinLayout;

  public final ConstraintLayout layoutTop;

  public final ConstraintLayout layoutCenter;

  public final ConstraintLayout layoutBottom;

  public final SwitchCompat switchTwo;

  public final AppCompatCheckBox checkBoxFirst;

  public final AlsavelTextInputEditText inputSecond;

  public final AlsavelTextInputEditText inputThird;

  public final AppCompatCheckBox checkBoxSecond;

  public final AlsavelTextInputEditText inputFourth;

  public final AlsavelTextInputLayout layoutFourth;

  public final AlsavelTextInputLayoutSpinner spinnerField;

  public final AlsavelTextInputEditText inputFifth;

  /**
   * Stays null until a subclass assigns it, because nothing in this class writes it.
   */
  public PinViewModel pinViewModel;

  /**
   * Each view is stored exactly as passed, so the parameter order, not the names, decides which
   * mapped view ends up in which field. A subclass must keep to that order.
   */
  public PinBinding(Object _bindingComponent, View _root,
      ConstraintLayout container, SwitchCompat switchOption, AlsavelButton submitButton,
      AlsavelTextInputEditText pinInput, AlsavelTextInputLayout pinLayout,
      ConstraintLayout layoutTop, ConstraintLayout layoutCenter, ConstraintLayout layoutBottom,
      SwitchCompat switchTwo, AppCompatCheckBox checkBoxFirst, AlsavelTextInputEditText inputSecond,
      AlsavelTextInputEditText inputThird, AppCompatCheckBox checkBoxSecond,
      AlsavelTextInputEditText inputFourth, AlsavelTextInputLayout layoutFourth,
      AlsavelTextInputLayoutSpinner spinnerField, AlsavelTextInputEditText inputFifth) {
    // One observable slot is reserved, so the implementing subclass can register a single observed
    // field, in slot 0.
    super(_bindingComponent, _root, 1);
    this.container = container;
    this.switchOption = switchOption;
    this.submitButton = submitButton;
    this.pinInput = pinInput;
    this.pinLayout = pinLayout;
    this.layoutTop = layoutTop;
    this.layoutCenter = layoutCenter;
    this.layoutBottom = layoutBottom;
    this.switchTwo = switchTwo;
    this.checkBoxFirst = checkBoxFirst;
    this.inputSecond = inputSecond;
    this.inputThird = inputThird;
    this.checkBoxSecond = checkBoxSecond;
    this.inputFourth = inputFourth;
    this.layoutFourth = layoutFourth;
    this.spinnerField = spinnerField;
    this.inputFifth = inputFifth;
  }

  public abstract void setViewModel(PinViewModel pinViewModel);
}
