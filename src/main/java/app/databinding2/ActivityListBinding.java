/*
 * Base binding for a list screen whose layout pairs an empty-state LinearLayout with an
 * AlsavelRecyclerView; concrete subclasses pass the mapped views to the constructor and keep the
 * model in mModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.callbacks.MeldaNiaViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

/**
 * Holds a LinearLayout and a recycler view. The MeldaNiaViewModel is supplied through
 * setAdapterModel, which subclasses implement.
 */
public abstract class ActivityListBinding extends ViewDataBinding {
    public static final int NONE;
    public MeldaNiaViewModel mModel;
    public final LinearLayout noItemsAvailableView;
    public final AlsavelRecyclerView recyclerView;

    static {
        NONE = 0;
    }

    public ActivityListBinding(Object obj, View view, LinearLayout linearLayout, AlsavelRecyclerView alsavelRecyclerView) {
        // Reserves five observable-field slots in ViewDataBinding for subclasses to register
        // against.
        super(obj, view, 5);
        this.noItemsAvailableView = linearLayout;
        this.recyclerView = alsavelRecyclerView;
    }

    public abstract void setAdapterModel(MeldaNiaViewModel meldaNiaViewModel);
}
