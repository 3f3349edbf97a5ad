package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class SingleTextBinding extends StringValueBinding  {

    /**
     * All bits stay set only until the constructor calls invalidateAll(), which replaces the value
     * with 0x2.
     */
    public long mDirtyFlags = -1L;

    public SingleTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private SingleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AlsavelTextView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        label.setTag(null);

        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;

        // Mask 0x3 covers bit 0, set by setTitle, and bit 1, set by invalidateAll(). A full refresh
        // therefore writes title too, even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.label.setText(title);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // This is an assignment, so it drops a pending title bit. 0x2 alone still passes
                // the 0x3 check in executeBindings().
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (62 == variableId) {
            setTitle((java.lang.String) variable);
            return true;
        }
        return false;
    }
}
