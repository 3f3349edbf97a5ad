/*
 * Binds a layout whose only recorded view is the custom_attribute_drop_down spinner. mapBindings
 * places it in slot 1 of a two-slot array, and it is handed to SpinnerBaseBinding. The dirty-flag
 * methods track only whether a rebind was requested; no view is written and no variable is
 * accepted.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;

public final class CustomAttributeSpinnerBinding extends SpinnerBaseBinding {

    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.custom_attribute_drop_down, 1);
    }

    public long mDirtyFlags = -1L;

    public CustomAttributeSpinnerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIdIndexes));
    }

    private CustomAttributeSpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent,
                root,

                (AlsavelTextInputLayoutSpinner) bindings[1]
        );

        ((ConstraintLayout) bindings[0]).setTag(null);

        // Slot 0 must already be a ConstraintLayout at this point, because the cast on it above
        // throws ClassCastException for any other root type.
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

    public final boolean hasPendingBindings() {

        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public final void invalidateAll() {

        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so this binding accepts no layout variables.
        return false;
    }
}
