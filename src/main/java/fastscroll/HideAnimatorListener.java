/*
 * Listener that ScrollerAnimations attaches to its hide animator set.
 */
package fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The target should be hidden only when the animation has been completed
 * (not cancelled).
 */
public final class HideAnimatorListener extends AnimatorListenerAdapter {

    public final View target;
    public boolean cancelled;

    public HideAnimatorListener(final View target) {
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Android still calls onAnimationEnd after a cancel, so this flag tells the two apart.
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (!cancelled) {
            target.setVisibility(View.INVISIBLE);
        }
        // Reset so the next run of the same animator can hide the view again.
        cancelled = false;
    }
}
