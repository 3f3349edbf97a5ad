/*
 * Binds a revert plan form layout that declares no variables. The constructor maps eleven view
 * slots, hands seven to the parent constructor, marks the root with this binding and schedules a
 * pass. setVariable and onFieldChange refuse every input, so no view here is set from data.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextView;

public final class RevertPlanBindingImpl extends FormBinding  {

    /**
     * Slots 1 to 10 come from these ids and slot 0 is the root. Each must stay below the 11 passed
     * to mapBindings.
     */
    public static final SparseIntArray sIdIndexes;
    static {
        sIdIndexes = new SparseIntArray();
        sIdIndexes.put(R.id.revert_plan_title, 1);
        sIdIndexes.put(R.id.revert_plan_close, 2);
        sIdIndexes.put(R.id.revert_plan_notes_view_container, 3);
        sIdIndexes.put(R.id.plan_status_info_view, 4);
        sIdIndexes.put(R.id.revert_plan_notes_textinput_lay, 5);
        sIdIndexes.put(R.id.revert_plan_notes_edit_text, 6);
        sIdIndexes.put(R.id.revert_plan_notes_image_view, 7);
        sIdIndexes.put(R.id.revert_plan_button_container, 8);
        sIdIndexes.put(R.id.cancel_button, 9);
        sIdIndexes.put(R.id.revert_button, 10);
    }

    public long dirtyFlags = -1L;

    public RevertPlanBindingImpl(DataBindingComponent bs, View root) {
        // mapBindings walks the layout once and returns the views indexed by slot.
        this(bs, root, ViewDataBinding.mapBindings(bs, root, 11, null, sIdIndexes));
    }

    // The views are mapped once and then handed to the super constructor
    private RevertPlanBindingImpl(DataBindingComponent bs, View root, Object[] bindings) {
        // The casts follow the parent constructor's order. Two buttons share a type, so swapping
        // slots 9 and 10 would compile but bind the other button.
        super(bs, root,
        ((AlsavelButton) bindings[9]),
        ((AlsavelTextView) bindings[4]),
        ((AlsavelButton) bindings[10]),
        ((LinearLayout) bindings[8]),
        ((AlsavelImageView) bindings[2]),
        ((FrameLayout) bindings[0]),
        ((AlsavelTextInputEditText) bindings[6])
        );
        this.rootLayout.setTag(null);
        // Lets DataBindingUtil.getBinding on the root return this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Replaces the initial -1 with the single bit 0x1, so hasPendingBindings() reports pending work
     * until executeBindings() clears it.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
        // No field is observed, so no change ever triggers a rebind.
        return false;
    }

    /**
     * Nothing here is bound, so executeBindings() only clears the pending bits.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused and nothing is stored.
        return false;
    }
}
