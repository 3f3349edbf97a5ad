/*
 * Binds a swipeable door list row: the public constructor maps the root and nine views through
 * viewIds into a ten-slot array, and the private one passes seven of them to SwipeListItemBinding
 * by position before tagging the root and calling invalidateAll(). The dirtyFlags field is read
 * and written only inside synchronized (this) blocks; invalidateAll() sets it and requests a
 * rebind, executeBindings() clears it, and hasPendingBindings() reports whether it is nonzero. No
 * view values are set during execution, and no variable or observed field is accepted.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelProgressButton;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.core.widget.swipeListComponent.SwipeView;

public final class DoorItemBinding extends SwipeListItemBinding {
    public static final SparseIntArray viewIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll() call then replaces it with 0x1.
     */
    public long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.swipeListContainer, 1);
        viewIds.put(R.id.swipeRight, 2);
        viewIds.put(R.id.favouriteButton, 3);
        viewIds.put(R.id.doorContainerCardView, 4);
        viewIds.put(R.id.door_container, 5);
        viewIds.put(R.id.door_name, 6);
        viewIds.put(R.id.last_updated_label, 7);
        viewIds.put(R.id.last_updated, 8);
        viewIds.put(R.id.trigger, 9);
    }

    public DoorItemBinding(DataBindingComponent bindingComponent, View root) {
        // Size 10 is the highest index in viewIds, 9, plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIds));
    }

    // bindings holds the layout's views, indexed as in viewIds (0 is the root)
    private DoorItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AlsavelTextView) bindings[6],
                (AlsavelProgressButton) bindings[3],
                (AlsavelTextView) bindings[8],
                (AlsavelTextView) bindings[7]
                , (SwipeView) bindings[1]
                , (LinearLayout) bindings[2]
                , (AlsavelProgressButton) bindings[9]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Called only after super(...) has stored every view field and the root carries this
        // binding's tag.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clears all pending bits under the lock, so hasPendingBindings() then reports false.
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever marks this row dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
