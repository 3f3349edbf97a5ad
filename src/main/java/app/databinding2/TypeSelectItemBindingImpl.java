/*
 * Concrete binding for the type-select row. mapBindings gathers six slots: indices 1 to 5 are
 * found by the ids in sViewsWithIds, and index 0 is cast to the ConstraintLayout root. Four of
 * these views go to TypeSelectItemBinding. With no variables or observed fields, setVariable
 * refuses every id, onFieldChange returns false, and executeBindings merely resets the dirty flags
 * that the constructor's invalidateAll set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class TypeSelectItemBindingImpl extends TypeSelectItemBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.constraint_start, 1);
        sViewsWithIds.put(R.id.constraint_end, 2);
        sViewsWithIds.put(R.id.type_select_imageview, 3);
        sViewsWithIds.put(R.id.item_name, 4);
        sViewsWithIds.put(R.id.viewBottomLine, 5);
    }

    public long mDirtyFlags = -1L;

    public TypeSelectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private TypeSelectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (ConstraintLayout) bindings[0],
                (AlsavelTextView) bindings[4],
                (AlsavelImageView) bindings[3],
                (View) bindings[5]);
        // Clears the tag on rootLayout; the next line stores this binding on root under
        // R.id.dataBinding, which is where DataBindingUtil looks up a view's binding.
        this.rootLayout.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Setting the flag and then calling requestRebind schedules one executeBindings pass;
            // hasPendingBindings reports true until that pass zeroes the flag.
            mDirtyFlags = 1L;
        }
        requestRebind();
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
