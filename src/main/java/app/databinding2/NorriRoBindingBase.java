/*
 * Base binding that exposes only the root ConstraintLayout as a final field. The 0 passed to super
 * means no observable fields are tracked.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class NorriRoBindingBase extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public NorriRoBindingBase(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
  }
}
