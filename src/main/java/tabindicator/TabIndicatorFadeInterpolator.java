/*
 * Tab indicator animation that fades the indicator out over the first half of a move and back in
 * over the second half. Its horizontal span jumps from the start tab to the end tab at fraction
 * 0.5, the point where the alpha branch also switches.
 */
package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

/** Fades the indicator from one tab to another. */

public final class TabIndicatorFadeInterpolator extends TabIndicatorInterpolator {
  @Override
  public final void updateIndicatorForOffset(final TabLayout tabLayout, final View startTab, final View endTab, final float fraction, final Drawable indicator) {
    RectF margins = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, fraction < 0.5f ? startTab : endTab);

    float alpha;
    if (fraction < 0.5f) {
      // Fade out
      alpha = Interpolation.lerpInRange(1, 0, 0, 0.5f, fraction);
    } else {
      // Fade in
      alpha = Interpolation.lerpInRange(0, 1, 0.5f, 1, fraction);
    }

    // Only left and right change; top and bottom are kept from the current bounds.
    indicator.setBounds(
        (int) margins.left,
        indicator.getBounds().top,
        (int) margins.right,
        indicator.getBounds().bottom);
    // Alpha in 0..1 is scaled to the drawable's 0..255 range and truncated, so 0.5 becomes 127.
    indicator.setAlpha((int) (alpha * 255));
  }
}
