/*
 * Binds a FrameLayout holding one text view and pushes the text variable into it. setText, or
 * setVariable with id 62, stores the string, sets dirty bit 0x1 and schedules a rebind.
 * invalidateAll sets bit 0x2, and executeBindings writes the text when either bit is set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Level 2 view binding as completed by `Data Binding Library`.
 */
public final class TextBindingImpl extends TextBinding {
    public long mDirtyFlags = -1L;

    public TextBindingImpl(
            DataBindingComponent component,
            View root
    ) {
        // No id map is passed, so neither slot, the FrameLayout at 0 and the text view at 1, is
        // looked up by view id.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, null));
    }

    private TextBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root,
                (AlsavelTextView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        this.textView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, and the text is read afterwards. A
            // setText that lands after the clear sets bit 0x1 again and gets its own pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String text = this.text;
        // Mask 0x3 covers both bits. Example: right after construction the flags are 0x2, so 0x2 &
        // 0x3 is nonzero and the view gets the current text, which is null if setText was never
        // called. After setText("Hi") the flags become 0x1, and the next pass shows "Hi".
        if ((dirtyFlags & 0x3L) != 0) {
            this.textView.setText(text);
        }
    }

    @Override
    public final boolean onFieldChange(int variableId, Object object, int index) {
        return false;
    }

    /**
     * Are there pending bindings?
     *
     * @return <code>true</code> if bindings are pending, <code>false</code> otherwise.
     */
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
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void setText(String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (62 == variableId) {
            // A value that is not a String fails the cast with ClassCastException; null passes and
            // clears the text on the next pass.
            setText((String) variable);
            return true;
        }
        return false;
    }
}
