/*
 * Abstract binding for a location selection screen, with a recycler list, a toolbar and a
 * SelectLocationViewModel field. It also provides a static helper that inflates its layout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.R;

import io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class LocationListBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0; 

    @NonNull
    public final AlsavelRecyclerView locationList;
    @NonNull
    public final MaterialToolbar toolbar;

    public SelectLocationViewModel mViewModel;

    public LocationListBinding2(Object _bindingComponent, View _root
        , AlsavelRecyclerView locationList, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, 4);
        this.locationList = locationList;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(@Nullable SelectLocationViewModel ViewModel);


    /**
     * DataBindingUtil inflates fragment_select_location_list and builds the binding class for that
     * layout. With attachToRoot false, the view gets root's layout params but is not added to
     * root. Generic inference casts the result to this type, so a layout bound to another class
     * would throw ClassCastException.
     */
    public static LocationListBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_select_location_list, root, attachToRoot);
    }
}
