/*
 * Concrete binding for the error and web view layout with no variables. The constructor maps view
 * ids to array slots, hands them to the parent in its parameter order and registers itself on the
 * root. Its dirty state only records whether a first pass is still pending.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class ErrorBindingImpl extends ErrorBinding {
	public static final SparseIntArray sparseIndexes = new SparseIntArray();
	public long dirtyFlags;

	static {
		// Maps each view id to its slot in the eight-entry array built by mapBindings. Slot 0 is
		// the root FrameLayout. Example: error_title goes to slot 5, which the constructor passes
		// as the title.
		sparseIndexes.put(R.id.progressBar, 1);
		sparseIndexes.put(R.id.web_view, 2);
		sparseIndexes.put(R.id.no_info_view, 3);
		sparseIndexes.put(R.id.error_image, 4);
		sparseIndexes.put(R.id.error_title, 5);
		sparseIndexes.put(R.id.error_detail, 6);
		sparseIndexes.put(R.id.try_again, 7);
	}

	public ErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sparseIndexes));
	}

	private ErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are reordered to the parent's parameters, with slot 6 passed as detail and slot 5
		// as title.
		super(root, (WebView) bindings[2], (LinearLayout) bindings[3], (ContentLoadingProgressBar) bindings[1], (AlsavelButton) bindings[7], (AlsavelImageView) bindings[4], (AlsavelTextView) bindings[6], (AlsavelTextView) bindings[5], bindingComponent);
		// Uses a single dirty bit: invalidateAll() sets 1 and executeBindings() only clears it,
		// because no view here depends on a variable.
		this.dirtyFlags = -1;
		((FrameLayout) bindings[0]).setTag(null);
		root.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override // androidx.databinding.ViewDataBinding
	public final void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		// True from construction until the first executeBindings() pass.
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
        // With no variables declared, every id is refused.
        return false;
    }
}
