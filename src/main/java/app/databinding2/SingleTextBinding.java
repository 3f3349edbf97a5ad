package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class SingleTextBinding extends StringValueBinding  {

    /**
     * All bits stay set only until the constructor calls m(), which replaces the value with 0x2.
     */
    public long mDirtyFlags = -1L;

    public SingleTextBinding(d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 2, null, null));
    }

    private SingleTextBinding(d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AlsavelTextView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        imageTitle.setTag(null);

        root.setTag(R.ViewIds.dataBinding, this);
        m();
    }

    @Override
    public final void h() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;

        // Mask 0x3 covers bit 0, set by setTitle, and bit 1, set by m(). A full refresh therefore
        // writes title too, even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageTitle.setText(title);
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
                // This is an assignment, so it drops a pending title bit. 0x2 alone still passes
                // the 0x3 check in h().
                mDirtyFlags = 0x2L;
        }
        r();
    }

    @Override
    public final boolean k() {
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
        g(62);
        r();
    }

    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
