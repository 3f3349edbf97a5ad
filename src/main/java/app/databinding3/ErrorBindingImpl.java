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
		sparseIndexes.put(R.id.progressBar, 1);
		sparseIndexes.put(R.id.web_view, 2);
		sparseIndexes.put(R.id.no_info_view, 3);
		sparseIndexes.put(R.id.error_image, 4);
		sparseIndexes.put(R.id.error_title, 5);
		sparseIndexes.put(R.id.error_detail, 6);
		sparseIndexes.put(R.id.try_again, 7);
	}

	public ErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 8, null, sparseIndexes));
	}

	private ErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(root, (WebView) bindings[2], (LinearLayout) bindings[3], (ContentLoadingProgressBar) bindings[1], (AlsavelButton) bindings[7], (AlsavelImageView) bindings[4], (AlsavelTextView) bindings[6], (AlsavelTextView) bindings[5], bindingComponent);
		// Uses a single dirty bit: m() sets 1 and h() only clears it, because no view here depends
		// on a variable.
		this.dirtyFlags = -1;
		((FrameLayout) bindings[0]).setTag(null);
		root.setTag(R.id.dataBinding, this);
		m();
	}

	@Override // androidx.databinding.ViewDataBinding
	public final void h() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public final boolean k() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void m() {
		synchronized (this) {
			this.dirtyFlags = 1;
		}
		r();
	}

	@Override
	public final boolean p(int localFieldId, int fieldId, Object obj) {
		return false;
	}
}
