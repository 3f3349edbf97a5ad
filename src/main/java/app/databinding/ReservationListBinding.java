/*
 * Exposes a list screen's recycler view and action button along with a HelpViewModel slot, and
 * inflates the screen from R.layout.fragment_faq through DataBindingUtil. The one local field
 * reserved in the constructor is the one ReservationListBindingImpl uses to observe the model's
 * isLoading.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import ui.help.HelpViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class ReservationListBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;

  public final AlsavelButton actionButton;

  public final AlsavelRecyclerView reservationList;
  public HelpViewModel viewModel;

  public ReservationListBinding(Object bindingComponent, View root
      ,   AlsavelRecyclerView reservationList
      ,   AlsavelButton actionButton
      ) {
    super(bindingComponent, root, 1);
    this.reservationList = reservationList;
    this.actionButton = actionButton;
  }

  public abstract void setViewModel(HelpViewModel viewModel);

  /**
   * DataBindingUtil returns the subclass mapped to fragment_faq, so calling setViewModel() on the
   * result reaches the implemented method.
   */
  public static ReservationListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_faq, root, attachToRoot);
  }
}
