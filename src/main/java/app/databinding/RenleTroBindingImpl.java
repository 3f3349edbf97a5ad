/*
 * Binds a screen whose only bound content is an included button layout. On a full rebind it gives
 * the include the register string and a disabled state, and every pass flushes the include's own
 * pending work. The view model is stored but not bound to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputLayout;

import app.databinding3.ButtonBinding;
import io.alsavel.R;
import io.alsavel.renleTro.viewModel.RenleTroViewModel;

public final class RenleTroBindingImpl extends RenleTroBindingBase {

    static {
        // Ids fill slots 2 and 3; slot 2 is located but kept in no field.
        final SparseIntArray viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.imageAddKey, 2);
        viewIndexMap.put(R.id.txtActivationCode, 3);
        VIEW_INDEX_MAP = viewIndexMap;
        // This uses the same four slots as mapBindings. Slot 1 inside root slot 0 holds the
        // alsavel_button_with_line include, so the id slots start at 2.
        final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
        final String[] includedLayouts = {"alsavel_button_with_line"};
        includes.setIncludes(0, includedLayouts, new int[]{1}, new int[]{R.layout.alsavel_button_with_line});
        INCLUDES = includes;
    }

    public RenleTroBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_INDEX_MAP));
    }

    private RenleTroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the included binding object rather than a view, so it is cast to
        // ButtonBinding.
        super(bindingComponent, root, (RelativeLayout) bindings[0], (ButtonBinding) bindings[1], (TextInputLayout) bindings[3]);
        rootLayout.setTag(null);
        ViewDataBinding includedBinding = buttonWithLineBinding;
        // Marks this binding as the container of the include.
        setContainedBinding(includedBinding);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (buttonWithLineBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 (0x4) is the full-rebind bit that executeBindings tests; bit 0 comes from
            // onFieldChange.
            dirtyFlags = 4;
        }
        buttonWithLineBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onButtonWithLineBindingChanged((ButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onButtonWithLineBindingChanged(ButtonBinding buttonBinding, int fieldId) {
        // Only field id 0 sets bit 0. That bit schedules a pass but is not tested in
        // executeBindings, so it re-applies neither the text nor the enabled state.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flag;
        synchronized (this) {
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        // Example: after invalidateAll the flags are 4, and 4 & 4 applies the text and disabled
        // state. A later include change leaves the flags at 1, 1 & 4 is 0, and the include keeps
        // whatever values were set on it since.
        if ((flag & 0x4L) != 0) {
            buttonWithLineBinding.setTextRes(R.string.register);
            buttonWithLineBinding.setEnabledState(Boolean.FALSE);
        }
        // This runs on every pass, whatever the flags, so the include's own changes are flushed
        // together with this binding (its own executePendingBindings would hand back to this one).
        executeBindingsOn(buttonWithLineBinding);
    }

    @Override
    public final void setViewModel(RenleTroViewModel model) {
        // Only stores the model; no flag is set and no rebind is requested.
        this.viewModel = model;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Keeps the include on the same lifecycle owner as this binding.
        buttonWithLineBinding.setLifecycleOwner(owner);
    }

    public long dirtyFlags = -1;

    public static final ViewDataBinding.IncludedLayouts INCLUDES;

    public static final SparseIntArray VIEW_INDEX_MAP;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable id.
        return false;
    }
}
