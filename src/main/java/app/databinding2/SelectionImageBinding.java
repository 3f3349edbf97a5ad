/*
 * Concrete binding for a selectable row that shows a ReaderAccessMode's label next to an image.
 * setItem stores the item, sets dirty bit 1 and requests a rebind, and executeBindings later
 * copies getLabel() into the label text view. invalidateAll sets bit 2, and either bit makes
 * executeBindings write the text.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.galdalin.ReaderAccessMode;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class SelectionImageBinding extends SelectableItemBindingBase {
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Only the image has an id entry, at slot 2; the label at slot 1 has no entry, so
        // mapBindings finds it through its binding tag, which the constructor then clears.
        sparseIntArray.put(io.alsavel.R.id.imgSelection, 2);
    }

    public SelectionImageBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, VIEWS_WITH_IDS));
    }

    // Receives the views mapped from the layout by their binding index.
    private SelectionImageBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (ImageView) bindings[2], (AlsavelTextView) bindings[1]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.label.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReaderAccessMode readerAccessMode = this.mItem;
        // Mask 3 selects bit 1 (item set) and bit 2 (invalidate all). For example, flags 2 after
        // construction give 2, so the label is written even before any item exists.
        long itemFlags = 3 & flags;
        String str = null;
        // When a bit is set but the item is null, str stays null and setText receives null.
        if (!(itemFlags == 0 || readerAccessMode == null)) {
            str = readerAccessMode.getLabel();
        }
        if (itemFlags != 0) {
            TextViewBindingAdapter.setText(this.label, str);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void setItem(ReaderAccessMode readerAccessMode) {
        this.mItem = readerAccessMode;
        synchronized (this) {
            // The OR keeps a pending invalidate-all bit: flags of 2 become 3, and executeBindings
            // still writes the label only once.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setItem((ReaderAccessMode) variable);
            return true;
        }
        return false;
    }
}
