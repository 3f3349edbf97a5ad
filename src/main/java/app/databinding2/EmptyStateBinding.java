/*
 * Base type for a layout whose single bound view is an empty-state view, reached through
 * emptyState.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelEmptyStateView;

public abstract class EmptyStateBinding extends ViewDataBinding {
    public final AlsavelEmptyStateView emptyState;

    public EmptyStateBinding(Object _bindingComponent, View _root
        , AlsavelEmptyStateView emptyState) {
        // Declares 2 local observable slots.
        super(_bindingComponent, _root, 2);
        this.emptyState = emptyState;
    }
}
