/*
 * Declares the visitor suggestion screen's binding: the search icon, input, its layout and the
 * suggestion list as final fields, a protected view model read through getViewModel, and a static
 * inflate for the suggestion layout. Subclasses implement setViewModel.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public abstract class VisitorSuggestionBinding extends ViewDataBinding {

    public static final int BASE_FLAGS = 0;

    // viewModel
    protected VisitorSuggestionViewModel mViewModel;
    // views
    public final AlsavelImageView searchIcon;
    public final AlsavelTextInputEditText searchInput;
    public final AlsavelTextInputLayout searchLayout;
    public final AlsavelRecyclerView suggestionList;

    public VisitorSuggestionBinding(Object obj, View view, AlsavelImageView searchIcon, AlsavelTextInputEditText searchInput, AlsavelTextInputLayout searchLayout, AlsavelRecyclerView suggestionList) {
        // Reserves four slots in the library base class for observed fields.
        super(obj, view, 4);
        this.searchIcon = searchIcon;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.suggestionList = suggestionList;
    }

    public abstract void setViewModel(VisitorSuggestionViewModel visitorSuggestionViewModel);

    public VisitorSuggestionViewModel getViewModel() {
        // Null until mViewModel is assigned.
        return mViewModel;
    }

    /**
     * Inflates the suggestion layout into a binding; attachToRoot true adds the view to root,
     * while false only uses root for layout params.
     */
    public static VisitorSuggestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_visitor_suggestion, root, attachToRoot);
    }

}
