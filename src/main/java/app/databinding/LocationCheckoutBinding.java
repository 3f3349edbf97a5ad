/*
 * Holds the location checkout screen's button and its two texts, the location name and the
 * registration status, as final references set once in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class LocationCheckoutBinding extends ViewDataBinding {

  public final AlsavelButton checkoutButton;

  public final AlsavelTextView locationName;

  public final AlsavelTextView registrationStatus;

  public LocationCheckoutBinding(Object bindingComponent, View root
      ,   AlsavelButton checkoutButton
      ,   AlsavelTextView locationName
      ,   AlsavelTextView registrationStatus
      ) {
    // Zero local fields means nothing here observes data, so callers set the text and listeners
    // themselves.
    super(bindingComponent, root, 0);
    this.checkoutButton = checkoutButton;
    this.locationName = locationName;
    this.registrationStatus = registrationStatus;
  }
}
