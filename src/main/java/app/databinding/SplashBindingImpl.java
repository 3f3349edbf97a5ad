/*
 * Builds the splash binding by mapping the root and the appLogo view, tagging the root with itself
 * and marking a rebind as pending. executeBindings() only clears the flag, so a rebind touches
 * neither the views nor the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.splash.viewModel.SplashViewModel;

public final class SplashBindingImpl extends SplashBinding {
    public static final SparseIntArray indexByViewId;

    public long dirtyFlags = 0xffffffffffffffffL;

    static {
        indexByViewId = new SparseIntArray();
        // appLogo fills slot 1 after the root in slot 0, which gives the array size of 2 below.
        indexByViewId.put(R.id.appLogo, 1);
    }

    public SplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, indexByViewId));
    }
    private SplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Storing the binding under R.id.dataBinding lets code that holds only the root view get
        // this instance back.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Other bindings use 0x1 here. Only whether the value is non-zero matters to
            // hasPendingBindings().
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(SplashViewModel viewModel) {
        // Stores the model only. It sets no dirty bit and schedules no rebind, and setVariable()
        // below does not route to it.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the model can be given only through setViewModel().
        return false;
    }
}
