/*
 * Builds the binding for a single-view frame layout and keeps only a dirty-flag word, so a rebind
 * has nothing to apply.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

/**
 * There are no variables or observed fields, so executeBindings() only clears the flags and p()
 * always returns false.
 */
public final class FrameBindingImpl extends FrameBinding {

	public long mDirtyFlags;

	public FrameBindingImpl(DataBindingComponent dataBindingComponent, View view) {
		// With a count of one and no include or id tables, the mapped array holds only the root
		// FrameLayout at index 0.
		this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null));
	}

	private FrameBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
		super(view, dataBindingComponent);
		this.mDirtyFlags = -1L;
		((FrameLayout) objects[0]).setTag((Object) null);
		view.setTag(R.id.dataBinding, (Object) this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			long flags = this.mDirtyFlags;
			if (flags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Any nonzero value would do, since executeBindings() tests no bit and
			// hasPendingBindings() only compares with zero.
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
