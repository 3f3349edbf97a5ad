/*
 * Holds typed references to one device status row: its title and description texts, its status
 * image and its separator line. All four are assigned once in the constructor from views that a
 * subclass has located.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class DeviceStatusItemBinding extends ViewDataBinding {

  public final AlsavelTextView descriptionText;

  public final AlsavelImageView deviceStatusImage;

  public final AlsavelTextView titleText;

  public final View viewLine;

  public DeviceStatusItemBinding(Object bindingComponent, View root
      ,   AlsavelTextView descriptionText
      ,   AlsavelImageView deviceStatusImage
      ,   AlsavelTextView titleText
      ,   View viewLine
      ) {
    // Zero local fields means the row observes no values.
    super(bindingComponent, root, 0);
    this.descriptionText = descriptionText;
    this.deviceStatusImage = deviceStatusImage;
    this.titleText = titleText;
    this.viewLine = viewLine;
  }
}
