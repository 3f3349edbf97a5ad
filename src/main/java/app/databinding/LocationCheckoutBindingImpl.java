/*
 * Locates the checkout views by id, passes them to LocationCheckoutBinding and tags the root with
 * the binding. The dirty flag only says whether a rebind is pending, and executeBindings() clears
 * it without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextView;

public final class LocationCheckoutBindingImpl extends LocationCheckoutBinding {
    /**
     * Three ids fill slots 1 to 3 after the root in slot 0, which is why four slots are requested
     * below.
     */
    public static final SparseIntArray indexByViewId;

    public long dirtyFlags = 0xffffffffffffffffL;

    static {
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.location_name, 1);
        indexByViewId.put(R.id.registration_status, 2);
        indexByViewId.put(R.id.checkout_button, 3);
    }

    public LocationCheckoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, indexByViewId));
    }
    private LocationCheckoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the button first, so slot 3 goes in before slots 1 and 2. The
        // RelativeLayout in slot 0 is the root.
        super(bindingComponent, root
            , (AlsavelButton) bindings[3]
            , (AlsavelTextView) bindings[1]
            , (AlsavelTextView) bindings[2]
            );
        ((RelativeLayout) bindings[0]).setTag(null);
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
            // Any non-zero value makes hasPendingBindings() report pending work.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so any change notice is reported as unhandled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because there is no variable to set.
        return false;
    }
}
