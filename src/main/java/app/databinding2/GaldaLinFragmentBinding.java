/*
 * Builds the schedule screen binding: the public constructor has mapBindings fill a 31-slot array
 * from the root using viewIds, and the private constructor casts fifteen of those slots into the
 * parent's fields before tagging the root and marking the binding pending. The dirty state is a
 * single long guarded by synchronized (this); invalidateAll() sets it and calls requestRebind(),
 * executeBindings() resets it to 0 without touching any view, and hasPendingBindings() turns any
 * nonzero value into true. Nothing observes the view model, so later model changes do not schedule
 * rebinds.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.admin.adminDoor.schedule.viewModel.GaldaLinViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Concrete binding for the door schedule fragment layout. It maps layout ids to indices, then
 * hands the matching views to GaldaLinBinding in that constructor's parameter order.
 */
public final class GaldaLinFragmentBinding extends GaldaLinBinding {
    /**
     * Maps each layout view id to its slot in the bindings array; slots run from 1 to 30, and slot
     * 0 is the root.
     */
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guideLineStart, 1);
        viewIds.put(R.id.guideLineEnd, 2);
        viewIds.put(R.id.txtGaldaLinLabel, 3);
        viewIds.put(R.id.txtScheduleEnableStatus, 4);
        viewIds.put(R.id.switchGaldaLin, 5);
        viewIds.put(R.id.chkFirstPersonIn, 6);
        viewIds.put(R.id.dividerTopSchedule, 7);
        viewIds.put(R.id.layoutSchedule, 8);
        viewIds.put(R.id.imgSchedule, 9);
        viewIds.put(R.id.txtScheduleLabel, 10);
        viewIds.put(R.id.txtSchedule, 11);
        viewIds.put(R.id.imgScheduleArrow, 12);
        viewIds.put(R.id.dividerTopAccessMode, 13);
        viewIds.put(R.id.layoutAccessMode, 14);
        viewIds.put(R.id.imgAccessMode, 15);
        viewIds.put(R.id.txtAccessModeLabel, 16);
        viewIds.put(R.id.txtAccessMode, 17);
        viewIds.put(R.id.imgAccessModeArrow, 18);
        viewIds.put(R.id.progressAccessModes, 19);
        viewIds.put(R.id.dividerTopWarning, 20);
        viewIds.put(R.id.layoutWarning, 21);
        viewIds.put(R.id.imgWarning, 22);
        viewIds.put(R.id.txtWarningLabel, 23);
        viewIds.put(R.id.txtWarningText, 24);
        viewIds.put(R.id.grpCommonScheduleViews, 25);
        viewIds.put(R.id.grpMercuryDependentScheduleViews, 26);
        viewIds.put(R.id.grpWidgetWarningViews, 27);
        viewIds.put(R.id.txtTipInfo, 28);
        viewIds.put(R.id.bottomCardView, 29);
        viewIds.put(R.id.btnApply, 30);
    }

    public GaldaLinFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 31 is the highest slot in viewIds, 30, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, null, viewIds));
    }

    // bindings holds the layout's views, indexed as in viewIds (0 is the root)
    private GaldaLinFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index selects the view mapBindings stored for that slot; if that view is not of the
        // cast type, the cast throws ClassCastException during construction, so indices and types
        // must change together with viewIds.
        super(bindingComponent, root,
                (AlsavelButton) bindings[30],
                (AppCompatCheckBox) bindings[6],
                (Group) bindings[25],
                (Group) bindings[26],
                (AlsavelImageView) bindings[18],
                (ConstraintLayout) bindings[14],
                (ConstraintLayout) bindings[8],
                (ConstraintLayout) bindings[21],
                (ProgressBar) bindings[19],
                (SwitchCompat) bindings[5],
                (AlsavelTextView) bindings[17],
                (AlsavelTextView) bindings[11],
                (AlsavelTextView) bindings[4],
                (AlsavelTextView) bindings[28],
                (AlsavelTextView) bindings[24]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Keyed under dataBinding so a lookup from the root view returns this instance; the plain
        // tag on the root was cleared just before.
        root.setTag(R.id.dataBinding, this);
        // Sets the pending bit and schedules a rebind once the view fields and tags are in place.
        invalidateAll();
    }

    /**
     * This initializer runs before the constructor body, so invalidateAll() replaces the -1 before
     * construction ends.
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
            // Any nonzero value, whether 0x2 from invalidateAll() or the initial -1, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This layout sets bit 0x2 as pending where the other bindings here use 0x1.
            // hasPendingBindings() treats any nonzero value the same way.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setGaldaLinViewModel(GaldaLinViewModel galdaLinViewModel) {
        // Only stores the reference; mDirtyFlags is left as it is and requestRebind() is not
        // called.
        this.galdaLinViewModel = galdaLinViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable id, so the view model can only be given through
        // setGaldaLinViewModel.
        return false;
    }
}
