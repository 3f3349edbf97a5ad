/*
 * Builds the visitor management tab screen binding. mapBindings fills a root slot plus tab layout
 * and pager slots, which the private constructor casts and hands to the base class; it then tags
 * the root with itself and requests a first pass. executeBindings only clears the dirty flags, and
 * no variables or fields are observed.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.alsavel.R;

public final class VisitorManagementTabBinding extends TabPagerBinding {

    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    /**
     * Every bit is set, so the binding counts as pending until the first pass.
     */
    public long dirtyFlags = -1L;

    static {
        VIEWS_WITH_IDS.put(R.id.visitor_management_tab_layout, 1);
        VIEWS_WITH_IDS.put(R.id.visitor_management_view_pager, 2);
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int j, Object obj, int i) {
        return false;
    }

    public VisitorManagementTabBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, VIEWS_WITH_IDS));
    }

    private VisitorManagementTabBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (TabLayout) bindings[1], (ViewPager) bindings[2]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        // Stored under the dataBinding id so the binding can later be looked up from the root
        // view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
