/*
 * Base binding for a user list screen, with final fields for an empty-state text and image, a
 * title, a swipe refresh layout and a recycler view, plus the mViewModel variable that subclasses
 * set through setViewModel. The 4 passed to ViewDataBinding reserves four observable slots, so a
 * subclass can register observables under local ids 0–3. inflate inflates
 * R.layout.fragment_user_list through DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.alsavel.R;
import io.alsavel.admin.userList.viewModel.UserListViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class UserListBindingBase extends ViewDataBinding {
  public static final int DEFAULT_FLAG;

  public final AlsavelTextView emptyText;

  public final AlsavelImageView ivEmpty;

  public final AlsavelTextView titleText;

  public final SwipeRefreshLayout userRefreshLayout;

  public final AlsavelRecyclerViewOld userRecyclerView;

  /**
   * Null until setViewModel stores a view model.
   */
  public UserListViewModel mViewModel;

  static {
    DEFAULT_FLAG = 0;
  }

  public UserListBindingBase(Object _bindingComponent, View _root,
      AlsavelTextView emptyText, AlsavelImageView ivEmpty, AlsavelTextView titleText,
      SwipeRefreshLayout userRefreshLayout, AlsavelRecyclerViewOld userRecyclerView) {
    super(_bindingComponent, _root, 4);
    this.emptyText = emptyText;
    this.ivEmpty = ivEmpty;
    this.titleText = titleText;
    this.userRefreshLayout = userRefreshLayout;
    this.userRecyclerView = userRecyclerView;
  }

  public abstract void setViewModel(UserListViewModel viewModel);

  public static UserListBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_user_list, root, attachToRoot);
  }
}
