/*
 * Builds the custom attribute row binding. mapBindings fills three slots, and the private
 * constructor casts them into the base fields, clears the root's tag, registers itself on the root
 * and requests a first pass. Each pass only clears the dirty flags, since no variable or field is
 * observed.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class CustomAttributesItemBinding extends CustomAttributesBinding2 {

    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    /**
     * All bits are set until executeBindings first runs, so a pending pass is reported from
     * construction.
     */
    public long dirtyFlags = -1L;

    static {
        VIEWS_WITH_IDS.put(R.id.custom_attributes_label, 1);
        VIEWS_WITH_IDS.put(R.id.custom_attributes_value, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writers, so a check from another thread sees the
            // latest flags.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int j, Object obj, int i) {
        return false;
    }

    public CustomAttributesItemBinding(DataBindingComponent dataBindingComponent, View view) {
        // Three slots: 0 for the root, and 1 and 2 for the ids above; null means no included
        // layouts.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, VIEWS_WITH_IDS));
    }

    private CustomAttributesItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (AlsavelTextView) bindings[1], (AlsavelTextView) bindings[2], (RelativeLayout) bindings[0]);
        // The casts follow the slot numbers above. A layout whose ids point at other view types
        // fails here with ClassCastException.
        // container is the root, so this clears the root's layout tag once mapping has read it.
        this.container.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
