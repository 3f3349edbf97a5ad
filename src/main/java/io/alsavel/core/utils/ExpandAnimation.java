/*
 * Grows a view's layout height linearly from zero to targetHeight, then sets WRAP_CONTENT on the
 * final frame so the view takes its content's size.
 */
package io.alsavel.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.jetbrains.annotations.Nullable;

public final class ExpandAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public ExpandAnimation(int targetHeight, View view) {
        super();
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override public final void applyTransformation(float interpolatedTime, @Nullable Transformation t) {
        // Example: targetHeight 300 at interpolatedTime 0.5 gives 150 pixels.
        view.getLayoutParams().height = interpolatedTime == 1f
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }
}
