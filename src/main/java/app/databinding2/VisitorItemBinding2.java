/*
 * Abstract binding for a list row with one icon and four text views. It declares four bound
 * variables: a name, a PinData status, a listener and an enabled flag. Each variable has an
 * abstract setter that the subclass implements.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.callback2.OnResultListener;
import app.callback2.PinEditClickListener;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import app.pins.model.PinListModel.PinData;

public abstract class VisitorItemBinding2 extends ViewDataBinding {
  public final AlsavelImageView iconImage;

  public final AlsavelTextView labelOne;

  public final AlsavelTextView labelTwo;

  public final AlsavelTextView labelThree;

  public final AlsavelTextView labelFour;

  public String name;

  public PinData status;

  public OnResultListener visitor;

  /**
   * enabled is a boxed Boolean that starts out null, so unboxing it before setEnabled has run
   * throws a NullPointerException.
   */
  public Boolean enabled;

  public VisitorItemBinding2(Object _bindingComponent, View _root,
      AlsavelImageView iconImage, AlsavelTextView labelOne, AlsavelTextView labelTwo,
      AlsavelTextView labelThree, AlsavelTextView labelFour) {
    super(_bindingComponent, _root, 0);
    this.iconImage = iconImage;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
  }

  public abstract void setName(String name);

  public abstract void setStatus(PinData status);

  public abstract void setVisitor(PinEditClickListener visitor);

  public abstract void setEnabled(Boolean enabled);
}
