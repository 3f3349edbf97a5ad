/*
 * Moves the indicator between two tabs by easing its left and right edges separately. The leading
 * edge runs ahead and the trailing edge catches up, so the indicator stretches mid-move and ends
 * exactly on the target tab.
 */
package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

/** Slides the indicator from one tab to another. */
public final class TabIndicatorSlideInterpolator extends TabIndicatorInterpolator {
  @Override
  public final void updateIndicatorForOffset(TabLayout tabLayout, View startTab, View endTab, float fraction, Drawable indicator) {
    RectF startMargins = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTab);
    RectF endMargins = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTab);

    float leftFraction;
    float rightFraction;
    // Equal left edges take the moving-left branch. At fraction 0.5 the leading edge (sin) is
    // about 71% of the way and the trailing edge (1 - cos) about 29%. Both curves give 0 at
    // fraction 0 and 1 at fraction 1.
    if (startMargins.left < endMargins.left) {
      // Moving right
      leftFraction = (float) (1 - Math.cos(fraction * Math.PI / 2));
      rightFraction = (float) Math.sin(fraction * Math.PI / 2);
    } else {
      // Moving left
      leftFraction = (float) Math.sin(fraction * Math.PI / 2);
      rightFraction = (float) (1 - Math.cos(fraction * Math.PI / 2));
    }

    // The edge positions are truncated to whole pixels before being blended by their own
    // fractions.
    int indicatorLeft = Interpolation.lerp((int) startMargins.left, leftFraction, (int) endMargins.left);
    int indicatorRight = Interpolation.lerp((int) startMargins.right, rightFraction, (int) endMargins.right);

    // Top and bottom are kept from the current bounds, so only the horizontal span animates.
    indicator.setBounds(
        indicatorLeft,
        indicator.getBounds().top,
        indicatorRight,
        indicator.getBounds().bottom);
  }
}
