/*
 * Binding for a selectable row with a title text and a selection image. It maps both views, passes
 * them to the parent binding with the image first and the text second, and stores itself on the
 * root. It has no variables and observes nothing, so the rebind cycle only clears dirtyFlags and
 * setVariable turns down every id.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;

public final class SelectionItemBinding extends ImageTextItemBinding  {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // title_text fills slot 1 and imgSelection fills slot 2, with the root ConstraintLayout in
        // slot 0, giving three slots. The constructor reads slot 2 before slot 1 because the
        // parent constructor takes the image first.
        viewIdMap.put(R.id.title_text, 1);
        viewIdMap.put(R.id.imgSelection, 2);
    }

    /**
     * Set to 1 by invalidateAll() and to 0 by executeBindings(); hasPendingBindings() is true
     * whenever it is nonzero.
     */
    public long dirtyFlags = -1L;

    public SelectionItemBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, null, viewIdMap));
    }

    private SelectionItemBinding(DataBindingComponent _bindingComponent, View _root,
            Object[] _bindings) {
        super(_bindingComponent, _root
                , (android.widget.ImageView) _bindings[2]
                , (io.alsavel.core.widget.AlsavelTextView) _bindings[1]
                );
        ((ConstraintLayout) _bindings[0]).setTag(null);
            _root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int localFieldId1) {
         { return false; }
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
