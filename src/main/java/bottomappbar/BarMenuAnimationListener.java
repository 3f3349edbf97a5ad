/*
 * Animator listener that runs only after a BottomAppBar animation finishes without being
 * cancelled. It swaps in a pending menu and then calls the bar's method j with the stored menu
 * view, alignment mode and fab flag. A cancel sets a flag that onAnimationEnd checks, because
 * Android also delivers the end callback after a cancel.
 */
package bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BarMenuAnimationListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomAppBar;
    public final ActionMenuView actionMenuView;
    public final int alignmentMode;
    public final boolean animateFab;
    public boolean cancelled = false;

    public BarMenuAnimationListener(
            BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int alignmentMode, boolean animateFab) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.alignmentMode = alignmentMode;
        this.animateFab = animateFab;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bottomAppBar = this.bottomAppBar;
            // A nonzero j is passed to inflateMenu as the new menu. It is zeroed first, so the
            // same value is not inflated twice. menuChanged tells the later call whether a swap
            // happened.
            int pendingMenuRes = bottomAppBar.j;
            boolean menuChanged = pendingMenuRes != 0;
            if (pendingMenuRes != 0) {
                bottomAppBar.j = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.inflateMenu(pendingMenuRes);
            }
            bottomAppBar.j(this.actionMenuView, this.alignmentMode, this.animateFab, menuChanged);
        }
    }
}
