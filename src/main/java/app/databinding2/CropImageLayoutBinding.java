/*
 * Binds the crop screen layout: the public constructor has mapBindings collect the root and four
 * views by the viewIds table, and the private one casts slot 1 to the CropImageView and tags the
 * root. invalidateAll() then marks the binding dirty and schedules a rebind, while
 * executeBindings() only clears the flag, so no view values are written.
 */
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
        // The array size 5 is one slot for the root at index 0 plus the highest index in viewIds,
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    // bindings holds the layout's views, indexed as in viewIds (0 is the root)
    private CropImageLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (CropImageView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this instance under the dataBinding key so it can be looked up later from the
        // root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    /**
     * Initializer runs before the constructor body, so invalidateAll() sets 0x1 over the -1.
     */
    public long mDirtyFlags = -1;
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.crop_image_view, 1);
        viewIds.put(R.id.rotate_crop_image, 2);
        viewIds.put(R.id.select_crop_image, 3);
        viewIds.put(R.id.close_crop_image, 4);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
