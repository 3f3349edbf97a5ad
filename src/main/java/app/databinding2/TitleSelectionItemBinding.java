/*
 * Builds the selection row binding from its root. mapBindings fills three slots, and the
 * constructor casts slots 2 and 1 into the icon and title fields, clears the root's tag, stores
 * itself on the root and requests a first pass that only resets the dirty flags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class TitleSelectionItemBinding extends TitleSelectionBinding {

    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // The title gets slot 1 and the selection image slot 2, which is why the constructor
        // passes bindings[2] first, for the icon.
        VIEWS_WITH_IDS.put(R.id.title_text, 1);
        VIEWS_WITH_IDS.put(R.id.imgSelection, 2);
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

    public TitleSelectionItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, VIEWS_WITH_IDS));
    }

    private TitleSelectionItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (ImageView) bindings[2], (AlsavelTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
