/*
 * Holds the access modes screen's apply button, list, toolbar and tip text as final fields, each
 * set once by the subclass constructor. The 0 passed to ViewDataBinding means this binding tracks
 * no observable fields.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class AccessModesBindingBase extends ViewDataBinding {
  public final AlsavelButton applyButton;

  public final RecyclerView rvAccessModes;

  public final Toolbar toolbar;

  public final AlsavelTextView txtTipInfo;

  public AccessModesBindingBase(Object _bindingComponent, View _root,
      AlsavelButton applyButton, RecyclerView rvAccessModes, Toolbar toolbar,
      AlsavelTextView txtTipInfo) {
    super(_bindingComponent, _root, 0);
    this.applyButton = applyButton;
    this.rvAccessModes = rvAccessModes;
    this.toolbar = toolbar;
    this.txtTipInfo = txtTipInfo;
  }
}
