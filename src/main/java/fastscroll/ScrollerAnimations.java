/*
 * Loads the fast-scroll show and hide animator sets, binds both to one view, and places the view's
 * pivot at fractions of its measured size.
 */
package fastscroll;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import io.alsavel.R;

public final class ScrollerAnimations {

    public final float pivotXRatio;
    public final float pivotYRatio;
    public final AnimatorSet hideAnimator;
    public final AnimatorSet showAnimator;
    public final View view;

    public ScrollerAnimations(final View view, final float pivotXRatio, final float pivotYRatio) {
        this.view = view;
        this.pivotXRatio = pivotXRatio;
        this.pivotYRatio = pivotYRatio;
        this.hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), R.animator.fastscroll__default_hide);
        // The hide set waits 1000 ms after start before it plays.
        this.hideAnimator.setStartDelay(1000);
        this.hideAnimator.setTarget(view);
        this.showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), R.animator.fastscroll__default_show);
        this.showAnimator.setTarget(view);

        // Leaves the view invisible after a hide run finishes uncancelled.
        hideAnimator.addListener(new HideAnimatorListener(view));
        updatePivot();
    }

    /**
     * Measured sizes are 0 before layout, so calling this then puts the pivot at 0,0; with ratio
     * 1f and a width of 40 px, pivotX is 40.
     */
    public final void updatePivot() {
        View view = this.view;
        view.setPivotX(pivotXRatio * view.getMeasuredWidth());
        view.setPivotY(pivotYRatio * view.getMeasuredHeight());
    }
}
