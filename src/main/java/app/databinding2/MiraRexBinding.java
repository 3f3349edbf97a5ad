/*
 * Holds the upcoming visitor screen's add button and list as final fields, plus the view model
 * that subclasses set through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class MiraRexBinding extends ViewDataBinding {

    public static final int BASE_FLAGS = 0;

    // viewModel
    public UpcomingVisitorViewModel viewModel;
    // views
    public final ExtendedFloatingActionButton addButton;
    public final AlsavelRecyclerView visitorList;

    public MiraRexBinding(Object obj, View view, ExtendedFloatingActionButton addButton, AlsavelRecyclerView visitorList) {
        // Reserves six slots in the library base class for observed fields, which subclasses index
        // from 0 to 5.
        super(obj, view, 6);
        this.addButton = addButton;
        this.visitorList = visitorList;
    }

    public abstract void setViewModel(UpcomingVisitorViewModel upcomingVisitorViewModel);

}
