/*
 * Binds a fixed camera player layout by id. mapBindings walks the inflated tree and fills a
 * thirteen-slot array using viewIdIndexes, and the private constructor casts chosen slots into the
 * base fields. It then tags the root as owning this binding. With no variables or observed fields,
 * the dirty-flag cycle only records whether a rebind is pending, and executeBindings writes
 * nothing to any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public final class CameraViewBinding extends CameraViewBaseBinding {

    /**
     * Maps each layout id to a slot in the bindings array. Slot 0 is left for the root, so the
     * twelve ids fill slots 1 to 12 and the array size given to mapBindings must be 13.
     */
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.layoutTopBar, 1);
        viewIdIndexes.put(R.id.imgBack, 2);
        viewIdIndexes.put(R.id.txtCameraTitle, 3);
        viewIdIndexes.put(R.id.imgChangeOrientation, 4);
        viewIdIndexes.put(R.id.txtVideoStatus, 5);
        viewIdIndexes.put(R.id.layoutPlayerControls, 6);
        viewIdIndexes.put(R.id.layoutPlaybackControls, 7);
        viewIdIndexes.put(R.id.img10SecBackward, 8);
        viewIdIndexes.put(R.id.imgPlayPause, 9);
        viewIdIndexes.put(R.id.img10secForward, 10);
        viewIdIndexes.put(R.id.txtTimeClock, 11);
        viewIdIndexes.put(R.id.txtLivePlaybackStatus, 12);
    }

    /**
     * Starts at -1 with every bit set. invalidateAll then sets it to 1 and requests a rebind,
     * executeBindings resets it to 0, and hasPendingBindings treats any nonzero value as pending.
     */
    public long mDirtyFlags = -1L;

    public CameraViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before this object exists and returns the array that the private
        // constructor reads. The null argument means the layout declares no include bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, viewIdIndexes));
    }

    private CameraViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The binding component goes last to match CameraViewBaseBinding. playerControls receives
        // layoutPlayerControls at slot 6; bindings[0] is the root ConstraintLayout.
        super(root,

                (ImageView) bindings[8],
                (ImageView) bindings[10],
                (ImageView) bindings[2],
                (ImageView) bindings[4],
                (ImageView) bindings[9],
                (LinearLayout) bindings[7],
                (ConstraintLayout) bindings[6],
                (AlsavelTextView) bindings[3],
                (AlsavelTextView) bindings[12],
                (AlsavelTextView) bindings[11],
                (AlsavelTextView) bindings[5],
                bindingComponent
        );

        ConstraintLayout layoutPlayerControls = (ConstraintLayout) bindings[6];


        ConstraintLayout layoutTopBar = (ConstraintLayout) bindings[1];


        // This clears the layout tag on the root layout (bindings[0]).
        root.setTag(null);

        // Tagging the root with this instance under R.id.dataBinding lets the data binding library
        // find the existing binding for that view instead of creating another.
        root.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
