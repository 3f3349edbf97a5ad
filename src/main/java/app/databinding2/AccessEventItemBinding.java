/*
 * Binds an event row layout that has no variables. The static table gives each child view id a
 * slot. mapBindings fills a 9-slot array from the root view, and the constructor hands slots 1–8,
 * plus the root in slot 0, to EventItemBindingBase in that base's parameter order. Because nothing
 * is bound, the dirty flag only records the full refresh that invalidateAll() asks for.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelFontAwesomeView;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class AccessEventItemBinding extends EventItemBindingBase  {

    /**
     * Maps view ids to array slots for mapBindings. Slot 0 is kept for the root, so ids start at 1
     * and the array needs 9 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_access_user_photo, 1);
        sViewsWithIds.put(R.id.tv_access_user_name, 2);
        sViewsWithIds.put(R.id.tv_event_message, 3);
        sViewsWithIds.put(R.id.tv_building_event, 4);
        sViewsWithIds.put(R.id.tv_event_detail, 5);
        sViewsWithIds.put(R.id.tv_event_time, 6);
        sViewsWithIds.put(R.id.imgVideoIcon, 7);
        sViewsWithIds.put(R.id.iv_hardware_info, 8);
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll() replaces it with 0x1.
     * Every read and write is synchronized on this.
     */
    public long mDirtyFlags = -1L;

    public AccessEventItemBinding(DataBindingComponent bindingComponent, View root) {
        // The length 9 covers slots 0 through 8, and the null means there are no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private AccessEventItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow EventItemBindingBase's parameter order, not slot order: the video icon
        // (slot 7) comes first and the root layout (slot 0) fourth.
        super(bindingComponent, root, (AlsavelImageView) bindings[7], (AlsavelImageView) bindings[1], (AlsavelImageView) bindings[8], (ConstraintLayout) bindings[0], (AlsavelTextView) bindings[2], (AlsavelTextView) bindings[4], (AlsavelTextView) bindings[5], (AlsavelFontAwesomeView) bindings[3], (AlsavelTextView) bindings[6]);
        // Clears the root's layout tag once mapBindings has run.
        this.rootLayout.setTag(null);

        // Lets DataBindingUtil.getBinding(root) find this binding later.
        root.setTag(R.id.dataBinding, this);
        // Sets 0x1 and schedules the first pass, which only resets the flag.
        invalidateAll();
    }

    /**
     * Nothing is bound here, so executeBindings() only clears the single bit set by
     * invalidateAll().
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any nonzero value, including the 0x1 from the constructor, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }
}
