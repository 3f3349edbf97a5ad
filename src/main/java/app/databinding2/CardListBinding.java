/*
 * Abstract binding for a card list screen: a recycler list, an extended floating add button, an
 * image with title and subtitle texts, and a SwipeRefreshLayout. It also holds a CardListViewModel
 * that subclasses set through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.alsavel.admin.cardList.viewModel.CardListViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class CardListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0; 

    @NonNull
    public final AlsavelRecyclerViewOld cardList;
    @NonNull
    public final ExtendedFloatingActionButton addButton;
    @NonNull
    public final AlsavelImageView emptyImage;
    @NonNull
    public final AlsavelTextView titleText;
    @NonNull
    public final AlsavelTextView subtitleText;
    public final SwipeRefreshLayout refreshLayout;

    public CardListViewModel mViewModel;

    public CardListBinding(Object _bindingComponent, View _root
        , AlsavelRecyclerViewOld cardList, ExtendedFloatingActionButton addButton
        , AlsavelImageView emptyImage, AlsavelTextView titleText, AlsavelTextView subtitleText
        , SwipeRefreshLayout refreshLayout) {
        // Reserves four observable slots for LiveData that a subclass registers.
        super(_bindingComponent, _root, 4);
        this.cardList = cardList;
        this.addButton = addButton;
        this.emptyImage = emptyImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.refreshLayout = refreshLayout;
    }
    public abstract void setViewModel(@Nullable CardListViewModel ViewModel);

    /**
     * Returns mViewModel unchanged, which is null until it is assigned.
     */
    @Nullable
    public CardListViewModel getViewModel() {
        return mViewModel;
    }
}
