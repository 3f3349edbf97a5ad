package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class ActorTypeItemBinding extends StatusRowBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so ids start at 1. The seven slots passed to o are the root plus
        // these six.
        sViewsWithIds.put(R.ViewIds.txtName, 1);
        sViewsWithIds.put(R.ViewIds.layoutActorType, 2);
        sViewsWithIds.put(R.ViewIds.imgActorTypeIcon, 3);
        sViewsWithIds.put(R.ViewIds.txtActorType, 4);
        sViewsWithIds.put(R.ViewIds.txtDescription, 5);
        sViewsWithIds.put(R.ViewIds.imgSelection, 6);
    }

    public long mDirtyFlags = -1L;

    public ActorTypeItemBinding(d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActorTypeItemBinding(d_2 bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order: 3, 6, 2, 4, 5, 1. Changing a view's
        // slot means changing both the map and this list.
        super(bindingComponent, root, (ImageView) bindings[3], (ImageView) bindings[6], (LinearLayout) bindings[2], (AlsavelTextView) bindings[4], (AlsavelTextView) bindings[5], (AlsavelTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);

        root.setTag(R.ViewIds.dataBinding, this);
        m();
    }

    /**
     * Nothing is bound in this layout, so h() only clears the flags that m() set.
     */
    @Override
    public final void h() {
        synchronized (this) {
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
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
    public final boolean p(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
