/*
 * Shrinks a view's layout height linearly from targetHeight to zero while the animation runs, then
 * hides the view with GONE on the final frame.
 */
package io.alsavel.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.jetbrains.annotations.Nullable;

public final class CollapseAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public CollapseAnimation(int targetHeight, View view) {
        super();
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, @Nullable Transformation t) {
        
        boolean isFinished = interpolatedTime == 1.0F;
        // At exactly 1.0 the height keeps its last-frame value and the view is hidden instead.
        if (isFinished) {
            view.setVisibility(View.GONE);
        }
        if (interpolatedTime != 1.0F) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Example: targetHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150 pixels.
            layoutParams.height = targetHeight - (int) ((float) targetHeight * interpolatedTime);
            view.requestLayout();
        }

    }
}
