/*
 * Abstract binding for a visitor type selection screen with a toolbar, a card, a button, an empty
 * state view and a recycler view. inflate creates the concrete binding from its layout, and
 * getViewModel returns the value the subclass's setViewModel last stored.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import io.alsavel.R;
import io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class VisitorTypeBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final MaterialCardView cardView;

  public final AlsavelButton button;

  public final AlsavelEmptyStateView emptyState;

  public final AlsavelRecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  /**
   * This field is protected rather than public, so code outside the class reaches it through
   * getViewModel. It is null until setViewModel assigns it.
   */
  protected SelectVisitorTypeViewModel mViewModel;

  public VisitorTypeBinding(View _root, MaterialToolbar toolbar, MaterialCardView cardView,
      AlsavelButton button, AlsavelEmptyStateView emptyState, AlsavelRecyclerView recyclerView,
      Object _bindingComponent) {
    super(_bindingComponent, _root, 4);
    this.cardView = cardView;
    this.button = button;
    this.emptyState = emptyState;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(SelectVisitorTypeViewModel viewModel);

  public SelectVisitorTypeViewModel getViewModel() {
    return mViewModel;
  }

  public static VisitorTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_select_visitor_type, root, attachToRoot);
  }
}
