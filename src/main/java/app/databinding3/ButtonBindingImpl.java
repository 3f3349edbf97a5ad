/*
 * Applies the three button values to the view lazily. Each setter stores its value, ORs a bit into
 * dirtyFlags under the object lock and requests a rebind. executeBindings() later takes and clears
 * the bits in one locked step and applies only the values whose bit, or the full-rebind bit, is
 * set. setVariable() routes generic variable ids to the same setters.
 */
package app.databinding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;

public final class ButtonBindingImpl extends ButtonBinding {
	public long dirtyFlags;

	public ButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
		// mapBindings fills a two-slot array. Per the casts below, slot 0 is the root LinearLayout
		// and slot 1 the button.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
	}

	private ButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (AlsavelButton) bindings[1]);
		this.dirtyFlags = -1;
		// Clears the lookup tags on the views, then tags the root with this binding so the binding
		// can be found from its view.
		this.button.setTag(null);
		((LinearLayout) bindings[0]).setTag(null);
		root.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override // androidx.databinding.ViewDataBinding
	public final void executeBindings() {
		long dirtyFlagsLocal;
		synchronized (this) {
			// Copying and zeroing happen together under the lock, so a concurrent setter either
			// lands in this pass or leaves its bit for the next one.
			dirtyFlagsLocal = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		View.OnClickListener onClick = this.mClickListener;
		int textRes = this.mTextRes;
		Boolean enabled = this.mEnabled;
		// Dirty bits: 1 click listener, 2 text resource, 4 enabled state, 8 full rebind.
		long listenerFlags = 9 & dirtyFlagsLocal;
		long textFlags = 0xA & dirtyFlagsLocal;
		boolean isEnabled = false;
		if ((dirtyFlagsLocal & 0xC) != 0) {
			// safeUnbox turns a null Boolean into false, so an enabled state never set disables
			// the button.
			isEnabled = ViewDataBinding.safeUnbox(enabled);
		}
		if ((dirtyFlagsLocal & 0xC) != 0) {
			this.button.setEnabled(isEnabled);
		}
		// Example: if only setTextRes ran since the last executeBindings(), dirtyFlags is 2, so
		// only the text is set.
		if (listenerFlags != 0) {
			this.button.setOnClickListener(onClick);
		}
		if (textFlags != 0) {
			this.button.setText(textRes);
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
			this.dirtyFlags = 8;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
		return false;
	}

	@Override // app.databinding3.ButtonBinding
	public final void setOnClick(View.OnClickListener onClick) {
		this.mClickListener = onClick;
		synchronized (this) {
			this.dirtyFlags |= 1;
		}
		notifyPropertyChanged(21);
		requestRebind();
	}

	@Override // app.databinding3.ButtonBinding
	public final void setEnabledState(Boolean enabled) {
		this.mEnabled = enabled;
		synchronized (this) {
			this.dirtyFlags |= 4;
		}
		notifyPropertyChanged(32);
		requestRebind();
	}

	@Override // app.databinding3.ButtonBinding
	public final void setTextRes(int textRes) {
		this.mTextRes = textRes;
		synchronized (this) {
			this.dirtyFlags |= 2;
		}
		notifyPropertyChanged(60);
		requestRebind();
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 21, 32 and 60 are the ids each setter passes to notifyPropertyChanged(). A null
        // value for id 60 fails when unboxed to int, and any other id returns false.
        if (21 == variableId) {
            setOnClick((View.OnClickListener) variable);
            return true;
        }
        if (32 == variableId) {
            setEnabledState((Boolean) variable);
            return true;
        }
        if (60 == variableId) {
            setTextRes((Integer) variable);
            return true;
        }
        return false;
    }
}
