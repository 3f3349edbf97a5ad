/*
 * Binding for a user event row that only looks up views. It fills the superclass's view fields
 * from a 7-slot array and has no data-driven updates, and no variable is stored or observer
 * registered. Its dirty flags exist so that hasPendingBindings and invalidateAll behave as the
 * base class expects, and executeBindings only clears them.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelFontAwesomeView;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class UserEventItemBinding extends IconRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids to slots 1 to 6; slot 0 is the tagged root container, so mapBindings needs 7 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user_photo, 1);
        sViewsWithIds.put(R.id.description_lays, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.tv_event_message, 4);
        sViewsWithIds.put(R.id.tv_event_time, 5);
        sViewsWithIds.put(R.id.iv_hardware_info, 6);
    }

    public UserEventItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private UserEventItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order, which is not the
        // slot order: slot 6 comes first and slot 0 third.
        super(bindingComponent, root
            , (AlsavelImageView) bindings[6]
            , (AlsavelImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (AlsavelFontAwesomeView) bindings[4]
            , (AlsavelTextView) bindings[5]
            , (AlsavelTextView) bindings[3]
            );
        // Only the container carried a binding tag, so only its tag is reset.
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so every field change returns false and never triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, since no view here depends on data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit 0x1 is enough to make hasPendingBindings report true until the next
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }

    /**
     * Dirty bits of the pending bindings; {@link #executeBindings()} resets them to 0.
     */
    public long mDirtyFlags = -1L;
}
