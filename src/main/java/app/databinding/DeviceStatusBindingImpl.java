/*
 * Locates the device status views by id, hands the list and version text to DeviceStatusBinding,
 * and keeps a dirty flag that only records whether a rebind is pending. The constructor maps the
 * views, tags the root with itself and calls invalidateAll(). executeBindings() then clears the
 * flag without updating any view, since this binding observes nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import devicestatus.DeviceStatusViewModel;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class DeviceStatusBindingImpl extends DeviceStatusBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * ids start at 1 and the array size passed below is 9.
     */
    public static final SparseIntArray indexByViewId;

    public long dirtyFlags = 0xffffffffffffffffL;

    static {
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.txtDeviceTitle, 1);
        indexByViewId.put(R.id.listDeviceStatus, 2);
        indexByViewId.put(R.id.txtGeneralLabel, 3);
        indexByViewId.put(R.id.layoutUpdateItem, 4);
        indexByViewId.put(R.id.linearAppUpdateLayout, 5);
        indexByViewId.put(R.id.txtAppUpdateTitle, 6);
        indexByViewId.put(R.id.txtAppVersion, 7);
        indexByViewId.put(R.id.btnAppUpdateStatus, 8);
    }

    public DeviceStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, indexByViewId));
    }
    /**
     * Slot 2 holds the view with id listDeviceStatus and slot 7 the view with id txtAppVersion,
     * and these become deviceStatusList and appVersion.
     */
    private DeviceStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (AlsavelTextView) bindings[7]
            );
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
            // 0x2 rather than 0x1. Only non-zero matters to hasPendingBindings().
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(DeviceStatusViewModel viewModel) {
        // Only stores the model. No dirty bit is set and no rebind is requested, so the views stay
        // as they are.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
