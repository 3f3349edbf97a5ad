/*
 * Binds the onboarding layout. It uses two LinearLayouts at slots 0 and 1, which have no id entry,
 * and five views found by id. The login button, the ViewPager and the pager indicator layout go to
 * OnboardingBinding, while the toolbar and the login card are only type-checked. There are no
 * variables, so setVariable rejects every id and executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;

/**
 * Databinding for Onboarding
 */
public final class OnboardingBinding2 extends OnboardingBinding {
    /**
     * Ids start at slot 2 because slots 0 and 1 hold the two LinearLayouts whose tags the
     * constructor clears.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolBar, 2);
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.pagerIndicatorLayout, 4);
        sViewsWithIds.put(R.id.cardLoginButton, 5);
        sViewsWithIds.put(R.id.btnLogin, 6);
    }

    public long mDirtyFlags = -1L;

    public OnboardingBinding2(
            DataBindingComponent component,
            View root
    ) {
        // Seven slots, indices 0 through 6.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, null, sViewsWithIds));
    }

    private OnboardingBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow OnboardingBinding's order, not slot order: the login button from slot
        // 6, the pager from slot 3 and the indicator layout from slot 4.
        super(component, root,
                (AlsavelButton) bindings[6],
                (ViewPager) bindings[3],
                (LinearLayout) bindings[4]);
        // Views the binding does not keep are still type-checked
        MaterialCardView cardLoginButton = (MaterialCardView) bindings[5];
        View toolBar = (View) bindings[2];
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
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
    public final boolean onFieldChange(int variableId, Object object, int index) {
        return false;
    }

    /**
     * Are there pending bindings?
     *
     * @return <code>true</code> if bindings are pending, <code>false</code> otherwise.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings resets it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
