/*
 * Binding for a layout whose only mapped child is a multi-choice spinner input. The constructor
 * maps the root and that spinner, passes the spinner to the parent binding, tags the root and
 * marks the binding pending. With no variables or observed fields, the rebind cycle just moves
 * dirtyFlags between 1 and 0, and setVariable rejects every id.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;

public final class MultiChoiceSpinnerBinding extends SpinnerItemBinding  {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The spinner fills slot 1 and the root ConstraintLayout fills slot 0, which is why the
        // array size passed to mapBindings is 2.
        viewIdMap.put(R.id.custom_attribute_multi_choice_spinner, 1);
    }

    /**
     * Starts at -1 so hasPendingBindings() is true before the first executeBindings();
     * invalidateAll() sets it to 1.
     */
    public long dirtyFlags = -1L;

    public MultiChoiceSpinnerBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, null, viewIdMap));
    }

    private MultiChoiceSpinnerBinding(DataBindingComponent _bindingComponent, View _root,
            Object[] _bindings) {
        super(_bindingComponent, _root
                , (io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner) _bindings[1]
                );
        ((ConstraintLayout) _bindings[0]).setTag(null);
            _root.setTag(R.id.dataBinding, this);
        // invalidateAll() runs last, after the root is tagged, so the binding starts out marked as
        // pending.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int localFieldId1) {
         { return false; }
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false is the library's signal that this binding has no variable with the given
        // id, so any variable set on it is not applied.
        return false;
    }
}
