/*
 * Wires the action button of the login layout to a retry request. A full rebind attaches one
 * OnClickListenerImpl that calls back into onClick(), which posts a retry value to the current
 * view model's listResult. setViewModel() only stores the model and marks it dirty, because the
 * click handler reads the model when the click happens.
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

import app.callback.OnClickListenerImpl;
import app.visitor.viewmodel.ResultViewModel;
import io.alsavel.core.utils.ConsumableValue;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class WebNoLoginBindingImpl extends WebNoLoginBinding implements OnClickListenerImpl.Listener {
	public static final SparseIntArray sparseIndexes = new SparseIntArray();
	public final OnClickListenerImpl callback;
	public long dirtyFlags;

	static {
		// Slot 1, the action button, has no entry in this map. Slot 0 is the root FrameLayout.
		sparseIndexes.put(R.id.progressBar, 2);
		sparseIndexes.put(R.id.web_view, 3);
		sparseIndexes.put(R.id.no_info_view, 4);
		sparseIndexes.put(R.id.no_login_image, 5);
		sparseIndexes.put(R.id.no_login_title, 6);
		sparseIndexes.put(R.id.no_login_detail, 7);
	}

	public WebNoLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sparseIndexes));
	}

	private WebNoLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 7 is passed as detail and slot 6 as title, matching no_login_detail and
		// no_login_title in the map above.
		super(root, (WebView) bindings[3], (LinearLayout) bindings[4], (ContentLoadingProgressBar) bindings[2], (AlsavelButton) bindings[1], (AlsavelImageView) bindings[5], (AlsavelTextView) bindings[7], (AlsavelTextView) bindings[6], bindingComponent);
		// Bits: 1 view model, 2 full rebind. After construction invalidateAll() leaves 2.
		// setViewModel then makes it 3, and executeBindings() clears it to 0.
		this.dirtyFlags = -1;
		((FrameLayout) bindings[0]).setTag(null);
		this.actionButton.setTag(null);
		root.setTag(R.id.dataBinding, this);
		// Assigned before invalidateAll(), so executeBindings() never reads a null callback.
		this.callback = new OnClickListenerImpl(this);
		invalidateAll();
	}

	@Override // androidx.databinding.ViewDataBinding
	public final void executeBindings() {
		long dirtyFlagsLocal;
		synchronized (this) {
			dirtyFlagsLocal = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Only bit 2 attaches the listener, so setViewModel() alone, which sets bit 1, leaves the
		// button untouched. Example: dirtyFlags 1 gives 1&2 = 0, so nothing runs.
		if ((dirtyFlagsLocal & 2) != 0) {
			this.actionButton.setOnClickListener(this.callback);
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

	/** "Try again": the view model's listResult asks LoginFragment to load the login page again. */
	@Override // app.callback.OnClickListenerImpl.Listener
	public final void onClick(View view) {
		// Reads mViewModel at click time, so a model set after the listener was attached is still
		// used. With no model set, the click does nothing.
		if (this.mViewModel != null) this.mViewModel.getListResult().setValue(new ConsumableValue<>("retry"));
	}

	@Override // app.databinding3.WebNoLoginBinding
	public final void setViewModel(ResultViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			this.dirtyFlags |= 1;
		}
		notifyPropertyChanged(46);
		requestRebind();
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 46 is the id setViewModel() passes to notifyPropertyChanged(). A value of another
        // type throws ClassCastException.
        if (46 == variableId) {
            setViewModel((ResultViewModel) variable);
            return true;
        }
        return false;
    }
}
