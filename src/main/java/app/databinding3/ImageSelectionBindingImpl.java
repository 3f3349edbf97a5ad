/*
 * Shows a SelectionItem's name in the label. setItem() stores the item, marks bit 1 and requests a
 * rebind. executeBindings() then reads the name and writes it to the label. The image is only held
 * for callers and is never bound here.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;
import multiselect.SelectionItem;

public final class ImageSelectionBindingImpl extends ImageSelectionBinding {
	public static final SparseIntArray sparseIndexes = new SparseIntArray();
	public long dirtyFlags;

	static {
		// Only the image is looked up by id, into slot 2. Slot 1, the label, has no entry in this
		// map, and slot 0 is the root ConstraintLayout.
		sparseIndexes.put(R.id.imgSelection, 2);
	}

	public ImageSelectionBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sparseIndexes));
	}

	private ImageSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (ImageView) bindings[2], (AlsavelTextView) bindings[1]);
		// Bits: 1 item, 2 full rebind, and mask 3 covers either. After construction the value is
		// 2. setItem makes it 3, and executeBindings() clears it to 0.
		this.dirtyFlags = -1;
		((ConstraintLayout) bindings[0]).setTag(null);
		this.selectionLabel.setTag(null);
		root.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override // androidx.databinding.ViewDataBinding
	public final void executeBindings() {
		long dirtyFlagsLocal;
		synchronized (this) {
			dirtyFlagsLocal = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		SelectionItem item = this.mItem;
		String name = null;
		// A null item leaves name null, so the label is set to null and the old name is cleared.
		// Example: setItem(null) makes dirtyFlags 1, and the next pass passes null to setText.
		if ((3 & dirtyFlagsLocal) != 0 && item != null) {
			name = item.getName();
		}
		if ((dirtyFlagsLocal & 3) != 0) {
			TextViewBindingAdapter.setText(this.selectionLabel, name);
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
	public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
		return false;
	}

	@Override // app.databinding3.ImageSelectionBinding
	public final void setItem(SelectionItem item) {
		this.mItem = item;
		synchronized (this) {
			this.dirtyFlags |= 1;
		}
		notifyPropertyChanged(57);
		requestRebind();
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 57 is the id setItem() passes to notifyPropertyChanged(). A value of another type
        // throws ClassCastException.
        if (57 == variableId) {
            setItem((SelectionItem) variable);
            return true;
        }
        return false;
    }
}
