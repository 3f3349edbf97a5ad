package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.activityLog.peltaLinFilter.viewModel.PeltaLinFilterViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateDate;
import io.alsavel.core.widget.AlsavelTextInputEditText;

/**
 * Base binding for the visitor log filter: a search box, a date range, two name inputs and an
 * apply button.
 */
public abstract class PeltaLinFilterBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final AlsavelTextInputEditText searchInput;

  public final AlsavelDateDate fromDate;

  public final AlsavelDateDate toDate;

  public final AlsavelTextInputEditText visitorNameInput;

  public final AlsavelTextInputEditText hostNameInput;

  public final AlsavelButton applyButton;

  public PeltaLinFilterViewModel viewModel;

  /**
   * From and to dates are separate views, and nothing here checks that one comes before the other.
   */
  public PeltaLinFilterBinding(Object _bindingComponent, View _root,
      AlsavelTextInputEditText searchInput, AlsavelDateDate fromDate, AlsavelDateDate toDate,
      AlsavelTextInputEditText visitorNameInput, AlsavelTextInputEditText hostNameInput,
      AlsavelButton applyButton) {
    super(_root, 3, _bindingComponent);
    this.searchInput = searchInput;
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.visitorNameInput = visitorNameInput;
    this.hostNameInput = hostNameInput;
    this.applyButton = applyButton;
  }

  public abstract void setViewModel(PeltaLinFilterViewModel viewModel);
}
