/*
 * Declares the binding for a location-selection layout with a recycler view, a location name text
 * view, a submit button and the current SelectLocationViewModel; subclasses implement
 * setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel;

public abstract class SelectLocationBinding extends ViewDataBinding {
    
    
    /**
     * Stored for subclasses; this class offers no getter for it.
     */
    public SelectLocationViewModel mViewModel;

    public SelectLocationBinding(Object _bindingComponent, View _root
        , io.alsavel.core.widget.AlsavelRecyclerView recycleView
        , io.alsavel.core.widget.AlsavelTextView tvSelectLocationName
        , io.alsavel.core.widget.AlsavelButton tvSubmit
    ) {
        // The 3 reserves slots for three observed fields in a subclass.
        super(_bindingComponent, _root, 3);
        this.recycleView = recycleView;
        this.tvSelectLocationName = tvSelectLocationName;
        this.tvSubmit = tvSubmit;
    }

    //variables
    public final io.alsavel.core.widget.AlsavelRecyclerView recycleView;
    public final io.alsavel.core.widget.AlsavelTextView tvSelectLocationName;
    public final io.alsavel.core.widget.AlsavelButton tvSubmit;

    //setters
    public abstract void setViewModel(SelectLocationViewModel viewModel);
    //Statics
    public static final int viewModelId = 0;
}
