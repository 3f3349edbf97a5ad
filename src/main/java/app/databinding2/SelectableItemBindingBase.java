/*
 * Base binding for a selectable row: a selection image and a label as final fields, plus the mItem
 * variable holding a ReaderAccessMode, which subclasses store through setItem. No observable
 * fields are registered.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.galdalin.ReaderAccessMode;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class SelectableItemBindingBase extends ViewDataBinding {
  public final ImageView imgSelect;

  public final AlsavelTextView label;

  public ReaderAccessMode mItem;

  public SelectableItemBindingBase(Object _bindingComponent, View _root,
      ImageView imgSelect, AlsavelTextView label) {
    super(_bindingComponent, _root, 0);
    this.imgSelect = imgSelect;
    this.label = label;
  }

  public abstract void setItem(ReaderAccessMode item);
}
