/*
 * Holds typed references to the seven views of a check-in layout, which a subclass passes in after
 * locating them. Callers then reach the button, image, texts, containers and divider without
 * repeated view lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class CheckInBinding extends ViewDataBinding {

  public final AlsavelButton button;

  public final RelativeLayout container;

  public final View divider;

  public final AlsavelImageView image;

  public final AlsavelTextView label;

  public final RelativeLayout rootLayout;

  public final AlsavelTextView text;

  public CheckInBinding(Object bindingComponent, View root
      ,   RelativeLayout rootLayout
      ,   AlsavelImageView image
      ,   AlsavelTextView text
      ,   AlsavelButton button
      ,   AlsavelTextView label
      ,   RelativeLayout container
      ,   View divider
      ) {
    // Zero tells ViewDataBinding that no observable local fields are tracked, so no field-change
    // registrations are ever made for this binding.
    super(bindingComponent, root, 0);
    this.rootLayout = rootLayout;
    this.image = image;
    this.text = text;
    this.button = button;
    this.label = label;
    this.container = container;
    this.divider = divider;
  }
}
