/*
 * Base for actor row bindings: six final view fields set once from the subclass constructor, plus
 * the mActor variable that subclasses fill through setActor. The 0 passed to super registers no
 * observable fields. Subclasses must pass views in the parameter order, where imgDelete comes
 * second and txtName last.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import usergroup.UserGroup;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class ActorTypeBindingBase extends ViewDataBinding {
  public final ImageView imgActorTypeIcon;

  public final ImageView imgDelete;

  public final LinearLayout layoutActorType;

  public final AlsavelTextView txtActorType;

  public final AlsavelTextView txtDescription;

  public final AlsavelTextView txtName;

  /**
   * setActor in a subclass stores the actor here, and that subclass's executeBindings() reads it on
   * the next pass.
   */
  public UserGroup mActor;

  public ActorTypeBindingBase(Object _bindingComponent, View _root,
      ImageView imgActorTypeIcon, ImageView imgDelete, LinearLayout layoutActorType,
      AlsavelTextView txtActorType, AlsavelTextView txtDescription, AlsavelTextView txtName) {
    super(_bindingComponent, _root, 0);
    this.imgActorTypeIcon = imgActorTypeIcon;
    this.imgDelete = imgDelete;
    this.layoutActorType = layoutActorType;
    this.txtActorType = txtActorType;
    this.txtDescription = txtDescription;
    this.txtName = txtName;
  }

  /**
   * Implementations store the actor and schedule a rebind, and the shown one accepts null.
   */
  public abstract void setActor(UserGroup actor);
}
