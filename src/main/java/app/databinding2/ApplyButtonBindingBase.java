package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelButton;

/**
 * Base holding one view, the apply button. DEFAULT_FLAG is assigned 0 in the static block.
 */
public abstract class ApplyButtonBindingBase extends ViewDataBinding {
  public static final int DEFAULT_FLAG;

  public final AlsavelButton applyButton;

  static {
    DEFAULT_FLAG = 0;
  }

  public ApplyButtonBindingBase(Object _bindingComponent, View _root,
      AlsavelButton applyButton) {
    super(_bindingComponent, _root, 0);
    this.applyButton = applyButton;
  }
}
