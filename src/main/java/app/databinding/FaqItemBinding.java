/*
 * Binds an FAQ item layout whose LinearLayout root holds seven views found by id: a container,
 * title, arrow image, expandable container, description, read-more button and line view. The
 * constructor casts each mapped view to its type and passes them to CheckInBinding in that
 * constructor's argument order, so a slot mismatch either throws ClassCastException or wires the
 * wrong view. There are no variables; setVariable rejects every id and a rebind pass just clears
 * the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Binding for FAQ item
 */
public final class FaqItemBinding extends CheckInBinding {
    /**
     * Each id maps to the slot the constructor reads; slot 0 is left for the root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_faq_container, 1);
        sViewsWithIds.put(R.id.faq_title, 2);
        sViewsWithIds.put(R.id.faq_arrow_image, 3);
        sViewsWithIds.put(R.id.expand_faq_container, 4);
        sViewsWithIds.put(R.id.faq_description, 5);
        sViewsWithIds.put(R.id.faq_read_more_button, 6);
        sViewsWithIds.put(R.id.item_faq_view_line, 7);
    }

    public long mDirtyFlags = -1L;

    public FaqItemBinding(
            DataBindingComponent component,
            View root
    ) {
        // Eight slots: the root plus the seven id-mapped views.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, sViewsWithIds));
    }

    private FaqItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the expandable container
        // from slot 4 comes first and the item container from slot 1 comes near the end.
        super(component, root,
                (RelativeLayout) bindings[4],
                (AlsavelImageView) bindings[3],
                (AlsavelTextView) bindings[5],
                (AlsavelButton) bindings[6],
                (AlsavelTextView) bindings[2],
                (RelativeLayout) bindings[1],
                (View) bindings[7]);
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets the flags to 1 and requests a rebind, so hasPendingBindings stays true until
        // executeBindings clears them.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int variableId, Object object, int index) {
        return false;
    }

    /**
     * Are there pending bindings?
     *
     * @return <code>true</code> if bindings are pending, <code>false</code> otherwise.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
