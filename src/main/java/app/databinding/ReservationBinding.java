/*
 * Holds the current reservation screen's floating action button and list, plus a
 * CurrentReservationViewModel slot that subclasses set through setViewModel().
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.alsavel.core.widget.AlsavelRecyclerView;
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel;

public abstract class ReservationBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;
  public CurrentReservationViewModel viewModel;

  public final ExtendedFloatingActionButton reservationFab;

  public final AlsavelRecyclerView reservationList;

  public ReservationBinding(Object bindingComponent, View root
      ,   ExtendedFloatingActionButton reservationFab
      ,   AlsavelRecyclerView reservationList
      ) {
    // The value 3 tells ViewDataBinding how many local observable fields to reserve slots for, and
    // a subclass fills those slots when it registers observers.
    super(bindingComponent, root, 3);
    this.reservationFab = reservationFab;
    this.reservationList = reservationList;
  }

  public abstract void setViewModel(CurrentReservationViewModel viewModel);
}
