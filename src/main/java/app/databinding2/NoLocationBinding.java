/*
 * Concrete binding for an empty-location panel. Four view ids fill slots 1 to 4 of a five-slot
 * array, slot 0 is the ConstraintLayout root, and only the assign_location button goes to
 * ApplyButtonBindingBase. It accepts no variables and executeBindings binds nothing, so dirtyFlags
 * only tracks whether the first pass is still due.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;

public final class NoLocationBinding extends ApplyButtonBindingBase {
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(io.alsavel.R.id.no_location_image, 1);
        sparseIntArray.put(io.alsavel.R.id.no_location_list_title, 2);
        sparseIntArray.put(io.alsavel.R.id.no_location_list_detail, 3);
        sparseIntArray.put(io.alsavel.R.id.assign_location, 4);
    }

    public NoLocationBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, VIEWS_WITH_IDS));
    }

    // Receives the views mapped from the layout by their binding index.
    private NoLocationBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 4 (assign_location) must hold an AlsavelButton; the image, title and detail in
        // slots 1 to 3 are mapped but kept in no field.
        super(dataBindingComponent, view, (AlsavelButton) bindings[4]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the whole flag set; hasPendingBindings returns true from here until
            // executeBindings resets it to 0.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No id is accepted, so setting any variable on this binding returns false.
        return false;
    }
}
