/*
 * Concrete binding for a custom-attribute date field. The static table maps two view ids to
 * binding indices, the public constructor asks mapBindings for three slots, and the private one
 * casts them into the DateTimeFormBinding fields. With no variables, the dirty flag only records
 * that the first pass is due, and executeBindings just clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public final class CustomDateBinding extends DateTimeFormBinding {
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Index 1 is the input layout and index 2 the date widget; index 0 is the root, which the
        // constructor casts to ConstraintLayout.
        sparseIntArray.put(io.alsavel.R.id.custom_attribute_date_input_lays, 1);
        sparseIntArray.put(io.alsavel.R.id.custom_attribute_date, 2);
    }

    public CustomDateBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, VIEWS_WITH_IDS));
    }

    // Receives the views mapped from the layout by their binding index.
    private CustomDateBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The date widget (index 2) goes first to match the base constructor's order, then the
        // input layout (index 1).
        super(dataBindingComponent, view, (AlsavelDateTime) bindings[2], (AlsavelTextInputLayout) bindings[1]);
        // The value -1 marks every bit dirty only until invalidateAll below resets it to the
        // single bit 1.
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
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
