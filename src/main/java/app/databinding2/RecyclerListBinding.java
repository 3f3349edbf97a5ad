/*
 * Abstract binding exposing a LinearLayout and an AlsavelRecyclerView, with a public field for a
 * PelreZaViewModel that implementations receive through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import pelreza.PelreZaViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
    public static final int NONE;
    public final LinearLayout containerLayout;
    public final AlsavelRecyclerView listView;

    static {
        NONE = 0;
    }

    public RecyclerListBinding(Object _bindingComponent, View _root, LinearLayout containerLayout,
                               AlsavelRecyclerView listView) {
        // Reserves five observable slots, so an implementation may register observables under
        // local field ids 0 to 4.
        super(_bindingComponent, _root, 5);

        this.containerLayout = containerLayout;
        this.listView = listView;
    }

    public PelreZaViewModel listViewModel;

    public abstract void setViewModel(PelreZaViewModel viewModel);
}
