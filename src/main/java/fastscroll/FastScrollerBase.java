/*
 * Holds the fast scroller and lazily builds a single animation controller for the track view.
 */
package fastscroll;

import android.content.Context;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import app.wallet.callback.ProvisioningResponseHandler;

public abstract class FastScrollerBase {

    public FastScroller scroller;
    public ProvisioningResponseHandler animationController;

    public final Context getContext() {
        return scroller.getContext();
    }

    public final ProvisioningResponseHandler getFallbackAnimator() {
        return null;
    }

    public final ProvisioningResponseHandler getAnimationController() {
        // Built on first call and reused; the cast means only FastScrollHolder instances work
        // here, and ratios 1f,1f put the pivot at the track's bottom-right corner.
        if (animationController == null) {
            animationController = new ProvisioningResponseHandler(
                    new ScrollerAnimations(((FastScrollHolder) this).trackView, 1f, 1f));
        }
        return animationController;
    }
}
