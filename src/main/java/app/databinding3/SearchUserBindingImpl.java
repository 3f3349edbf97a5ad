/*
 * Concrete binding for a search-result row with no variables. The constructor takes the views
 * mapBindings collects by id, passes them to the parent and registers itself on the root. The
 * dirty state only tracks whether the first pass is pending.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class SearchUserBindingImpl extends SearchUserBinding {
	public static final SparseIntArray sparseIndexes = new SparseIntArray();
	public long dirtyFlags;

	static {
		// Slots 1 and 2 are guidelines, and 3 to 7 are the user image, select icon, name, email
		// and tenant-name views. Slot 0 holds the container.
		sparseIndexes.put(R.id.constraint_start, 1);
		sparseIndexes.put(R.id.constraint_end, 2);
		sparseIndexes.put(R.id.search_user_image, 3);
		sparseIndexes.put(R.id.search_user_select_imageview, 4);
		sparseIndexes.put(R.id.search_name_textview, 5);
		sparseIndexes.put(R.id.txtHostEmail, 6);
		sparseIndexes.put(R.id.txtHostTenantName, 7);
	}

	public SearchUserBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sparseIndexes));
	}

	private SearchUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the parent's order, not slot order: slot 5 is the name, 3 the user
		// image and 4 the select icon.
		super(bindingComponent, root, (ConstraintLayout) bindings[0], (AlsavelTextView) bindings[5], (AlsavelImageView) bindings[3], (AlsavelImageView) bindings[4], (AlsavelTextView) bindings[6], (AlsavelTextView) bindings[7]);
		this.dirtyFlags = -1;
		// The guidelines are only type-checked; they carry no bindings.
		Guideline constraintEnd = (Guideline) bindings[2];
		Guideline constraintStart = (Guideline) bindings[1];
		// itemContainer is the ConstraintLayout field. The bare root on the next line is the
		// constructor's View parameter.
		this.itemContainer.setTag(null);
		root.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override // androidx.databinding.ViewDataBinding
	public final void executeBindings() {
		// No variables are bound, so executeBindings() only clears the single bit that
		// invalidateAll() sets.
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			// True only between invalidateAll() and the next executeBindings().
			if (this.dirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
		return false;
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused with false.
        return false;
    }
}
