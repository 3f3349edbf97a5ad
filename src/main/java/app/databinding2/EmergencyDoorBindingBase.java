/*
 * Base binding for an emergency door screen. It holds fourteen final view fields: the lockdown and
 * hold-open switches with their labels, status and lockdown overlays, an error panel, a progress
 * bar, a status banner and a door list. It also holds the mViewModel variable, which subclasses
 * set through setViewModel. The static inflate inflates R.layout.fragment_emergency_doors through
 * DataBindingUtil, and the 0 passed to ViewDataBinding registers no observable fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelSlideSwitch2;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class EmergencyDoorBindingBase extends ViewDataBinding {
  public static final int DEFAULT_FLAG;

  public final AlsavelTextView lockdownLabel;

  public final ConstraintLayout statusOverlay;

  public final RelativeLayout emergencyContent;

  public final AlsavelTextView errorDetail;

  public final AlsavelImageView errorImage;

  public final AlsavelSlideSwitch2 slideSwitchHold;

  public final LinearLayout errorLayout;

  public final AlsavelTextView statusBanner;

  public final ProgressBar progressBar;

  public final AlsavelTextView holdOpenLabel;

  public final AlsavelTextView errorTitle;

  public final ConstraintLayout lockdownOverlay;

  public final AlsavelSlideSwitch2 slideSwitchLockdown;

  public final AlsavelTextView doorList;

  /**
   * Null until a view model is set through setViewModel.
   */
  public EmergencyDoorViewModel mViewModel;

  static {
    DEFAULT_FLAG = 0;
  }

  /**
   * Parameters run in a different order from the fields: emergencyContent is second and statusBanner
   * third. Subclasses must pass views in this parameter order.
   */
  public EmergencyDoorBindingBase(Object _bindingComponent, View _root,
      AlsavelTextView lockdownLabel, RelativeLayout emergencyContent, AlsavelTextView statusBanner,
      AlsavelTextView holdOpenLabel, ConstraintLayout lockdownOverlay, ConstraintLayout statusOverlay,
      AlsavelTextView errorDetail, AlsavelImageView errorImage, AlsavelTextView errorTitle,
      LinearLayout errorLayout, ProgressBar progressBar, AlsavelSlideSwitch2 slideSwitchHold,
      AlsavelSlideSwitch2 slideSwitchLockdown, AlsavelTextView doorList) {
    super(_bindingComponent, _root, 0);
    // Each assignment matches its parameter by name, so the differing field order does no harm
    // here. Still, several parameters share the AlsavelTextView and ConstraintLayout types, so
    // swapped arguments compile and bind the wrong views.
    this.lockdownLabel = lockdownLabel;
    this.emergencyContent = emergencyContent;
    this.statusBanner = statusBanner;
    this.holdOpenLabel = holdOpenLabel;
    this.lockdownOverlay = lockdownOverlay;
    this.statusOverlay = statusOverlay;
    this.errorDetail = errorDetail;
    this.errorImage = errorImage;
    this.errorTitle = errorTitle;
    this.errorLayout = errorLayout;
    this.progressBar = progressBar;
    this.slideSwitchHold = slideSwitchHold;
    this.slideSwitchLockdown = slideSwitchLockdown;
    this.doorList = doorList;
  }

  public abstract void setViewModel(EmergencyDoorViewModel viewModel);

  /**
   * With attachToRoot false, the caller adds the returned binding's root view to a parent.
   */
  public static EmergencyDoorBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_emergency_doors, root, attachToRoot);
  }
}
