/*
 * Abstract binding for the fragment_custom_attributes layout, holding a RecyclerView, an included
 * ButtonBinding as stateView and a bindable adapter value that a subclass sets through setAdapter.
 * inflate creates the concrete binding through DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CustomAttributesViewModel;
import app.databinding3.ButtonBinding;
import io.alsavel.R;

public abstract class ListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @Bindable
    public CustomAttributesViewModel adapter;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ButtonBinding stateView;

    static {
        DEFAULT_VALUE = 0;
    }

    public ListBinding(Object _bindingComponent, View _root, @NonNull RecyclerView recyclerView, @NonNull ButtonBinding stateView) {
        // The 2 is the number of local observable slots handed to the base class for the subclass
        // to register.
        super(_bindingComponent, _root, 2);
        this.recyclerView = recyclerView;
        this.stateView = stateView;
    }

    public abstract void setAdapter(@Nullable CustomAttributesViewModel adapter);

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The binding type is taken from the declared return type, so a layout that maps to
        // another binding class fails here with a ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_custom_attributes, root, attachToRoot);
    }

}
