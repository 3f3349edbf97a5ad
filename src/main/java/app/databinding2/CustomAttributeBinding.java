/*
 * Binding for a layout with one text input layout, its edit text and no binding expressions. It
 * maps the views, passes them to TextInputBinding and keeps a single pending bit, which
 * executeBindings clears.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public final class CustomAttributeBinding extends TextInputBinding  {

    public static final SparseIntArray viewIndexMap;

    static {

        // Slot 0 is the root ConstraintLayout and slots 1 and 2 are the input layout and edit
        // text, so mapBindings fills 3 entries.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.custom_attribute_txtinp_lay, 1);
        viewIndexMap.put(R.id.custom_attribute_editext, 2);
    }

    public long dirtyFlags = -1;

    public CustomAttributeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIndexMap));
    }

    private CustomAttributeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the edit text from slot 2 before the input layout from slot 1.
        super(bindingComponent, root, (AlsavelTextInputEditText) bindings[2], (AlsavelTextInputLayout) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        // There is nothing to bind, so a pass only clears the pending bit, after which
        // hasPendingBindings() returns false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }
}
