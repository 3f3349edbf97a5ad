package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class NorriRoBinding extends NorriRoBindingBase  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so ids start at 1. The five slots passed to o are the root plus
        // these four.
        sViewsWithIds.put(R.ViewIds.constraint_start, 1);
        sViewsWithIds.put(R.ViewIds.constraint_end, 2);
        sViewsWithIds.put(R.ViewIds.custom_role_policy_select_imageview, 3);
        sViewsWithIds.put(R.ViewIds.custom_role_policy_name, 4);
    }

    public long mDirtyFlags = -1L;

    public NorriRoBinding(d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NorriRoBinding(d_2 bindingComponent, View root, Object[] bindings) {
        // bindings[0] is both the root view and rootLayout, so the tag cleared below is on the
        // root.
        super(bindingComponent, root, (ConstraintLayout) bindings[0]);
        // Views without a field are only type-checked
        Guideline constraintEnd = (Guideline) bindings[2];
        Guideline constraintStart = (Guideline) bindings[1];
        AlsavelTextView policyName = (AlsavelTextView) bindings[4];
        AlsavelImageView policySelectImage = (AlsavelImageView) bindings[3];
        this.rootLayout.setTag(null);

        root.setTag(R.ViewIds.dataBinding, this);
        m();
    }

    @Override
    public final void h() {
        // Nothing is bound in this layout, so h() only clears the single bit set by m().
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
