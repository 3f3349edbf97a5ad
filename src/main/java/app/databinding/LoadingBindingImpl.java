/*
 * Binds the loading screen layout: a ConstraintLayout root with a brand logo image and a progress
 * bar, both found by id and only type-checked, not kept. A view model can be stored through
 * setViewModel, but that call neither marks the binding dirty nor requests a rebind. setVariable
 * rejects every id, and executeBindings reads no variable, so a rebind pass only clears the dirty
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.loadingView.viewModel.LoadingViewModel;

/**
 * Binding for LoadingView as completed by `Data Binding Library`.
 */
public final class LoadingBindingImpl extends LoadingBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.brand_logo, 1);
        sViewsWithIds.put(R.id.progressView, 2);
    }

    public long mDirtyFlags = -1L;

    public LoadingBindingImpl(
            DataBindingComponent component,
            View root
    ) {
        // Three slots: the root at 0, the logo at 1 and the progress bar at 2.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private LoadingBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        // Views the binding does not keep are still type-checked
        AlsavelImageView brandLogo = (AlsavelImageView) bindings[1];
        ProgressBar progressView = (ProgressBar) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int variableId, Object object, int index) {
        return false;
    }

    /**
     * Are there pending bindings?
     *
     * @return <code>true</code> if bindings are pending, <code>false</code> otherwise.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation; since executeBindings tests no bit, the value
            // only matters for hasPendingBindings returning true.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(LoadingViewModel viewModel) {
        // Only stores the reference; no dirty bit, notification or rebind follows.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
