/*
 * Abstract binding for a screen with a toolbar, an empty state view and a recycler view, plus one
 * view model variable. inflate builds the concrete binding from its layout resource.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import norriro.NorriRoViewModel;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;
import io.alsavel.R;

public abstract class ToolbarListBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final AlsavelRecyclerView recyclerView;

  public final AlsavelEmptyStateView emptyState;

  public final MaterialToolbar toolbar;

  public NorriRoViewModel items;

  /**
   * The binding component comes last here, unlike in ViewDataBinding's own constructor, so
   * subclasses must pass it in that position. Four observable slots are reserved.
   */
  public ToolbarListBinding(View _root, MaterialToolbar toolbar,
      AlsavelEmptyStateView emptyState, AlsavelRecyclerView recyclerView,
      Object _bindingComponent) {
    super(_bindingComponent, _root, 4);
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.toolbar = toolbar;
  }

  public abstract void setItems(NorriRoViewModel items);

  public static ToolbarListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_custom_role_list, root, attachToRoot);
  }
}
