package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelSlideSwitch2;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class EmergencyDoorBindingBase extends ViewDataBinding {
  public static final int DEFAULT_FLAG;

  public final AlsavelTextView addressText;

  public final ConstraintLayout bottomLayout;

  public final RelativeLayout contentLayout;

  public final AlsavelTextView emergencyText;

  public final AlsavelImageView imgDoor;

  public final AlsavelSlideSwitch2 lockSwitch;

  public final LinearLayout loadingLayout;

  public final AlsavelTextView nameText;

  public final ProgressBar progressBar;

  public final AlsavelTextView statusText;

  public final AlsavelTextView timeText;

  public final ConstraintLayout topLayout;

  public final AlsavelSlideSwitch2 unlockSwitch;

  /**
   * Nothing in this class assigns it. It is set through the abstract setViewModel.
   */
  public EmergencyDoorViewModel mViewModel;

  static {
    DEFAULT_FLAG = 0;
  }

  /**
   * Parameters run in a different order from the fields: contentLayout is second and nameText
   * third. Subclasses must pass views in this parameter order.
   */
  public EmergencyDoorBindingBase(Object _bindingComponent, View _root,
      AlsavelTextView addressText, RelativeLayout contentLayout, AlsavelTextView nameText,
      AlsavelTextView statusText, ConstraintLayout topLayout, ConstraintLayout bottomLayout,
      AlsavelTextView emergencyText, AlsavelImageView imgDoor, AlsavelTextView timeText,
      LinearLayout loadingLayout, ProgressBar progressBar, AlsavelSlideSwitch2 lockSwitch,
      AlsavelSlideSwitch2 unlockSwitch) {
    super(_bindingComponent, _root, 0);
    this.addressText = addressText;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.statusText = statusText;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.emergencyText = emergencyText;
    this.imgDoor = imgDoor;
    this.timeText = timeText;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.lockSwitch = lockSwitch;
    this.unlockSwitch = unlockSwitch;
  }

  /**
   * Implementations decide which flags to raise and how the new view model reaches the views.
   */
  public abstract void setViewModel(EmergencyDoorViewModel viewModel);
}
