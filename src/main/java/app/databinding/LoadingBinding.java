package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.loadingView.viewModel.LoadingViewModel;

/**
 * Super class for LoadingBindingImpl.
 */
public abstract class LoadingBinding extends ViewDataBinding {
    /**
     * Passed as the second super argument, where the other bindings here pass a literal 0.
     */
    public static final int DEFAULT_ID = 0;

    // Variables
    public LoadingViewModel viewModel;

    /**
     * Constructor for superclass.
     *
     * @param component Associated component
     * @param root      View root
     */
    public LoadingBinding(Object component, View root) {
        super(component, root, DEFAULT_ID);
    }

    /**
     * Setter for viewmodel
     *
     * @param viewModel viewModel instance
     */
    public abstract void setViewModel(LoadingViewModel viewModel);

    public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_loading_view, root, attachToRoot);
    }
}
