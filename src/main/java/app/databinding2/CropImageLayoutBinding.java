package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.theartofdev.edmodo.cropper.CropImageView;

import io.alsavel.R;

public final class CropImageLayoutBinding extends CropImageBinding {
    public static final SparseIntArray viewIds;
    public CropImageLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Highest index in viewIds is 4, so the array holds 5 entries.
        this(bindingComponent, root, o(bindingComponent, root, 5, null, viewIds));
    }

    // bindings holds the layout's views, indexed as in viewIds (0 is the root)
    private CropImageLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (CropImageView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Keyed tag, stored apart from the plain tag cleared on the line above.
        root.setTag(R.ViewIds.dataBinding, this);
        m();
    }
    /**
     * Initializer runs before the constructor body, so m() sets 0x1 over the -1.
     */
    public long mDirtyFlags = -1;
    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        r();
    }

    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        // Always false, so no field change marks this binding dirty.
        return false;
    }

    static {
        // Runs at class initialization, so viewIds is filled before any constructor passes it to
        // o().
        viewIds = new SparseIntArray();
        viewIds.put(R.ViewIds.crop_image_view, 1);
        viewIds.put(R.ViewIds.rotate_crop_image, 2);
        viewIds.put(R.ViewIds.select_crop_image, 3);
        viewIds.put(R.ViewIds.close_crop_image, 4);
    }
}
