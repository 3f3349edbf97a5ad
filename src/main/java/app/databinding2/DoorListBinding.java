/*
 * Declares the door list screen's binding: the view model slot, the list, refresh and status views
 * as final fields, and a static inflate that builds the binding for the door list layout through
 * DataBindingUtil. Subclasses supply setViewModel and the binding logic.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.alsavel.R;
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class DoorListBinding extends ViewDataBinding {

    public static final int BASE_FLAGS = 0;

    // viewModel
    public DoorListViewModel viewModel;
    // views
    public final AlsavelRecyclerViewOld recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final AlsavelTextView emptyText;
    public final AlsavelImageView statusIcon;
    public final AlsavelTextView countText;
    public final LinearLayout listContainer;
    public final AlsavelTextView footerText;

    public DoorListBinding(Object obj, View view, AlsavelRecyclerViewOld recyclerView, SwipeRefreshLayout refreshLayout, AlsavelTextView emptyText, AlsavelImageView statusIcon, AlsavelTextView countText, LinearLayout listContainer, AlsavelTextView footerText) {
        // The 1 reserves one slot in the library base class for an observed field.
        super(obj, view, 1);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.statusIcon = statusIcon;
        this.countText = countText;
        this.listContainer = listContainer;
        this.footerText = footerText;
    }

    public abstract void setViewModel(DoorListViewModel doorListViewModel);

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout params, and a null root is then allowed.
     */
    public static DoorListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_door_list, root, attachToRoot);
    }

}
