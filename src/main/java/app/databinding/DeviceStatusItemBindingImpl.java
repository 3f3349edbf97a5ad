/*
 * Builds a device status row binding by looking up its views by id and passing four of them to
 * DeviceStatusItemBinding. Its dirty flag only tracks whether a rebind is pending.
 * executeBindings() resets the flag and changes no views, and the binding accepts no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class DeviceStatusItemBindingImpl extends DeviceStatusItemBinding {
    /**
     * Slot numbers start at 1 because mapBindings puts the root view in slot 0. With five ids, the
     * array is sized 6.
     */
    public static final SparseIntArray indexByViewId;

    public long dirtyFlags = 0xffffffffffffffffL;

    static {
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.llText, 1);
        indexByViewId.put(R.id.title_text, 2);
        indexByViewId.put(R.id.description_text, 3);
        indexByViewId.put(R.id.imageDeviceStatus, 4);
        indexByViewId.put(R.id.viewLine, 5);
    }

    public DeviceStatusItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, indexByViewId));
    }
    private DeviceStatusItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the superclass's parameter order: description (3),
        // image (4), title (2) and line (5).
        super(bindingComponent, root
            , (AlsavelTextView) bindings[3]
            , (AlsavelImageView) bindings[4]
            , (AlsavelTextView) bindings[2]
            , (View) bindings[5]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores the binding on the root under R.id.dataBinding, so a later lookup from the view
        // returns this instance.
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
            // Any non-zero value makes hasPendingBindings() true until executeBindings() clears it.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
