/*
 * Binds the admin activity log layout. The constructor has mapBindings fill three slots: the root
 * layout in slot 0, and the tab layout and pager through the id table. It then clears the root's
 * tag, registers itself on the root and forces a first pass. Each pass only resets the dirty
 * flags, and setViewModel only stores the model in the base field.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.alsavel.R;
import io.alsavel.admin.activityLog.viewModel.AdminActivityLogViewModel;

public final class ActivityLogBinding extends AdminActivityLogBinding {

    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    public long dirtyFlags = -1L;

    static {
        VIEWS_WITH_IDS.put(R.id.activity_tabs, 1);
        VIEWS_WITH_IDS.put(R.id.activity_view_pager, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding dirty; requestRebind then schedules a pass whose
            // executeBindings resets the flags to 0.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int j, Object obj, int i) {
        return false;
    }

    @Override
    public final void setViewModel(AdminActivityLogViewModel model) {
        this.viewModel = model;
    }

    public ActivityLogBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, VIEWS_WITH_IDS));
    }

    private ActivityLogBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view);
        // The base binding keeps no references, but the mapped views must still have these types
        TabLayout tabs = (TabLayout) bindings[1];
        ViewPager pager = (ViewPager) bindings[2];
        ((CoordinatorLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Runs after the root is tagged, so the scheduled pass finds a fully built binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
