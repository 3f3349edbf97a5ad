/*
 * Concrete binding for a door-name edit screen. Eight view ids fill slots 1 to 8 of a nine-slot
 * array from mapBindings, slot 0 is the ConstraintLayout root, and three of those views go to
 * ToolbarFormBinding. With no variables or observed fields, dirtyFlags only records that the first
 * pass is due, and executeBindings clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextInputEditText;

public final class DoorNameEditBinding extends ToolbarFormBinding {
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // The appbar, toolbarDivider, door_name_image, door_name_input_lays and bottomCardView
        // slots are mapped but kept in no field.
        sparseIntArray.put(io.alsavel.R.id.appbar, 1);
        sparseIntArray.put(io.alsavel.R.id.toolbar, 2);
        sparseIntArray.put(io.alsavel.R.id.toolbarDivider, 3);
        sparseIntArray.put(io.alsavel.R.id.door_name_image, 4);
        sparseIntArray.put(io.alsavel.R.id.door_name_input_lays, 5);
        sparseIntArray.put(io.alsavel.R.id.edtDoorName, 6);
        sparseIntArray.put(io.alsavel.R.id.bottomCardView, 7);
        sparseIntArray.put(io.alsavel.R.id.btnApply, 8);
    }

    public DoorNameEditBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, null, VIEWS_WITH_IDS));
    }

    // Receives the views mapped from the layout by their binding index.
    private DoorNameEditBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The order is apply button (8), door-name edit text (6), then toolbar (2), matching the
        // ToolbarFormBinding constructor; an index that holds a different view type fails the cast
        // at inflation.
        super(dataBindingComponent, view, (AlsavelButton) bindings[8], (AlsavelTextInputEditText) bindings[6], (Toolbar) bindings[2]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        // Tagging the root with this binding lets a later lookup on the view find it.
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
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
