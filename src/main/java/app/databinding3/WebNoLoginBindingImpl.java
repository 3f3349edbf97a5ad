package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.OnClickListenerImpl;
import app.visitor.viewmodel.ResultViewModel;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class WebNoLoginBindingImpl extends WebNoLoginBinding implements OnClickListenerImpl.Listener {
	public static final SparseIntArray sparseIndexes = new SparseIntArray();
	public final OnClickListenerImpl callback;
	public long dirtyFlags;

	static {
		sparseIndexes.put(R.id.progressBar, 2);
		sparseIndexes.put(R.id.web_view, 3);
		sparseIndexes.put(R.id.no_info_view, 4);
		sparseIndexes.put(R.id.no_login_image, 5);
		sparseIndexes.put(R.id.no_login_title, 6);
		sparseIndexes.put(R.id.no_login_detail, 7);
	}

	public WebNoLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 8, null, sparseIndexes));
	}

	private WebNoLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(root, (WebView) bindings[3], (LinearLayout) bindings[4], (ContentLoadingProgressBar) bindings[2], (AlsavelButton) bindings[1], (AlsavelImageView) bindings[5], (AlsavelTextView) bindings[7], (AlsavelTextView) bindings[6], bindingComponent);
		// Bits: 1 view model, 2 full rebind. After construction m() leaves 2. setViewModel then
		// makes it 3, and h() clears it to 0.
		this.dirtyFlags = -1;
		((FrameLayout) bindings[0]).setTag(null);
		this.actionButton.setTag(null);
		root.setTag(R.id.dataBinding, this);
		// Assigned before m(), so h() never reads a null callback.
		this.callback = new OnClickListenerImpl(this);
		m();
	}

	@Override // androidx.databinding.ViewDataBinding
	public final void h() {
		long dirtyFlagsLocal;
		synchronized (this) {
			dirtyFlagsLocal = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Only the full-rebind bit is acted on. A view model change alone updates no view here.
		if ((dirtyFlagsLocal & 2) != 0) {
			this.actionButton.setOnClickListener(this.callback);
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
			this.dirtyFlags = 2;
		}
		r();
	}

	@Override
	public final boolean p(int localFieldId, int fieldId, Object obj) {
		return false;
	}

	@Override // app.databinding3.WebNoLoginBinding
	public final void setViewModel(ResultViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			this.dirtyFlags |= 1;
		}
		g(46);
		r();
	}
}
