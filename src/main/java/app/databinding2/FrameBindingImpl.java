package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

/**
 * There are no variables or observed fields, so h() only clears the flags and p() always returns
 * false.
 */
public final class FrameBindingImpl extends FrameBinding {

	public long mDirtyFlags;

	public FrameBindingImpl(DataBindingComponent dataBindingComponent, View view) {
		// Only objects[0], the FrameLayout root, is read, so the count is 1 and no id table is
		// passed.
		this(dataBindingComponent, view, ViewDataBinding.o(dataBindingComponent, view, 1, null, null));
	}

	private FrameBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
		// The view comes first and the component second, matching FrameBinding(View, Object).
		super(view, dataBindingComponent);
		this.mDirtyFlags = -1L;
		((FrameLayout) objects[0]).setTag((Object) null);
		view.setTag(R.id.dataBinding, (Object) this);
		m();
	}

	@Override
	public final void h() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean k() {
		synchronized (this) {
			long flags = this.mDirtyFlags;
			if (flags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void m() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}
		r();
	}

	@Override
	public final boolean p(int localFieldId, int fieldId, Object object) {
		return false;
	}
}
