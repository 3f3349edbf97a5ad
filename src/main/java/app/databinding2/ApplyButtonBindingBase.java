/*
 * Base binding that exposes one apply button. Its static inflate helper inflates
 * R.layout.fragment_assign_location through DataBindingUtil and returns the binding for it. The 0
 * passed to ViewDataBinding registers no observable fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.core.widget.AlsavelButton;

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

  public static ApplyButtonBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the caller must add the inflated view to a parent itself.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_assign_location, root, attachToRoot);
  }
}
