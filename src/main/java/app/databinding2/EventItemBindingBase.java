/*
 * Base binding for an event row, with nine final view fields set once by the subclass constructor:
 * user photo, user name, event message, building, detail and time texts, a video icon, a hardware
 * info icon and the root layout. Subclasses must follow the parameter order, which puts
 * imgVideoIcon first and rootLayout fourth. No variables or observable fields are declared.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelFontAwesomeView;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class EventItemBindingBase extends ViewDataBinding {
  public final AlsavelImageView accessUserPhoto;

  public final ConstraintLayout rootLayout;

  public final AlsavelTextView tvAccessUserName;

  public final AlsavelTextView tvBuildingEvent;

  public final AlsavelTextView tvEventDetail;

  /**
   * This is an AlsavelFontAwesomeView, unlike the AlsavelTextView type of the other tv fields.
   */
  public final AlsavelFontAwesomeView tvEventMessage;

  public final AlsavelTextView tvEventTime;

  public final AlsavelImageView imgVideoIcon;

  public final AlsavelImageView ivHardwareInfo;

  public EventItemBindingBase(Object _bindingComponent, View _root,
      AlsavelImageView imgVideoIcon, AlsavelImageView accessUserPhoto, AlsavelImageView ivHardwareInfo,
      ConstraintLayout rootLayout, AlsavelTextView tvAccessUserName, AlsavelTextView tvBuildingEvent,
      AlsavelTextView tvEventDetail, AlsavelFontAwesomeView tvEventMessage,
      AlsavelTextView tvEventTime) {
    super(_bindingComponent, _root, 0);
    this.accessUserPhoto = accessUserPhoto;
    this.imgVideoIcon = imgVideoIcon;
    this.ivHardwareInfo = ivHardwareInfo;
    this.rootLayout = rootLayout;
    this.tvAccessUserName = tvAccessUserName;
    this.tvBuildingEvent = tvBuildingEvent;
    this.tvEventDetail = tvEventDetail;
    this.tvEventMessage = tvEventMessage;
    this.tvEventTime = tvEventTime;
  }
}
