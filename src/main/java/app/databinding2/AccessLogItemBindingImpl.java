/*
 * Binds an access log row layout that declares no variables. The constructor maps the views once,
 * keeps only the root RelativeLayout, marks the root with this binding and schedules a pass. That
 * pass only clears dirtyFlags, and setVariable and onFieldChange turn down every input, so no view
 * in the row is set from data here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

public final class AccessLogItemBindingImpl extends RootRelativeBinding  {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0, the root, is not listed, and
     * every slot must stay below the 8 passed to mapBindings.
     */
    public static final SparseIntArray sIdIndexes;
    static {
        sIdIndexes = new SparseIntArray();
        sIdIndexes.put(R.id.iv_access_user_photo, 1);
        sIdIndexes.put(R.id.description_lays, 2);
        sIdIndexes.put(R.id.tv_access_user_name, 3);
        sIdIndexes.put(R.id.tv_event_message, 4);
        sIdIndexes.put(R.id.tv_event_detail, 5);
        sIdIndexes.put(R.id.tv_event_time, 6);
        sIdIndexes.put(R.id.iv_hardware_info, 7);
    }

    public long dirtyFlags = -1L;

    public AccessLogItemBindingImpl(DataBindingComponent bs, View root) {
        this(bs, root, ViewDataBinding.mapBindings(bs, root, 8, null, sIdIndexes));
    }

    // The views are mapped once and then handed to the super constructor
    private AccessLogItemBindingImpl(DataBindingComponent bs, View root, Object[] bindings) {
        super(bs, root,
        ((RelativeLayout) bindings[0])
        );
        this.rootLayout.setTag(null);
        // Lets DataBindingUtil.getBinding on the root return this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with bit 0x1, so hasPendingBindings() stays true until
                // executeBindings() clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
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
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, so the value is not stored.
        return false;
    }
}
