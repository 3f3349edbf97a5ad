/*
 * Binds an upcoming visitor card: mapBindings collects the root and eight views by viewIds into a
 * nine-slot array, and eight of those slots, including the root, are passed by position to
 * ContentCardBinding. After the root's tags are set, invalidateAll() marks the binding dirty under
 * the lock and requests a rebind; executeBindings() clears the flags without writing to any view,
 * and neither variables nor observed fields are accepted.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class UpcomingVisitorBinding extends ContentCardBinding {
    public static final SparseIntArray viewIds;
    public UpcomingVisitorBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the highest index in viewIds is 8, plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIds));
    }

    // bindings holds the layout's views, indexed as in viewIds (0 is the root)
    private UpcomingVisitorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AlsavelImageView) bindings[5],
                (AlsavelTextView) bindings[4],
                (AlsavelTextView) bindings[3],
                (AlsavelImageView) bindings[2],
                (AlsavelImageView) bindings[1],
                (ConstraintLayout) bindings[0],
                (AlsavelTextView) bindings[8],
                (AlsavelTextView) bindings[7]);
        // rootLayout is inherited from ContentCardBinding; its tag is cleared before the binding
        // is stored under the dataBinding key on root.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The last step, so the parent has stored every view before the rebind is requested.
        invalidateAll();
    }
    /**
     * Declared after the constructor, but Java runs this initializer as soon as super(...)
     * returns, before the rest of the body. So invalidateAll() still overwrites the -1.
     */
    public long mDirtyFlags = -1;
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field is tracked, so a change report never marks this card dirty.
        return false;
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.upcoming_visitor_image, 1);
        viewIds.put(R.id.upcoming_status_image, 2);
        viewIds.put(R.id.upcoming_host_timing, 3);
        viewIds.put(R.id.txtHostDetail, 4);
        viewIds.put(R.id.multiDateImage, 5);
        viewIds.put(R.id.upcoming_visitor_dropdown_image, 6);
        viewIds.put(R.id.upcoming_visitor_status, 7);
        viewIds.put(R.id.upcoming_visitor_name, 8);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
