/*
 * Abstract binding for a list screen. It holds one recycler view and a view model variable, and
 * reserves four observable field slots for the subclass that implements setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class PeltaLinBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final AlsavelRecyclerView recyclerView;

  public PeltaLinViewModel viewModel;

  public PeltaLinBinding(Object _bindingComponent, View _root,
      AlsavelRecyclerView recyclerView) {
    super(_bindingComponent, _root, 4);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(PeltaLinViewModel viewModel);
}
