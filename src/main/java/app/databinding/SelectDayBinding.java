/*
 * Declares the binding for a day-selection layout with a recycler view, a confirm button and the
 * current SelectDayViewModel; subclasses implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SelectDayBinding extends ViewDataBinding {
    
    
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    public io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel mViewModel;

    public SelectDayBinding(Object _bindingComponent, View _root
        , io.alsavel.core.widget.AlsavelRecyclerView recycleView
        , io.alsavel.core.widget.AlsavelButton confirmButton
    ) {
        // The 3 reserves slots for three observed fields in the subclass.
        super(_bindingComponent, _root, 3);
        this.recycleView = recycleView;
        this.confirmButton = confirmButton;
    }

    //variables
    public final io.alsavel.core.widget.AlsavelRecyclerView recycleView;
    public final io.alsavel.core.widget.AlsavelButton confirmButton;

    //setters
    public abstract void setViewModel(io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel viewModel);
    //Statics
    public static final int viewModelId = 0;
}
