/*
 * Builds a row or column of small plain views used as dots, one of which is marked selected by
 * swapping its background and snapping an animator to its end state. The constructor reads sizes,
 * drawables, animators, orientation and gravity from attributes, with fallbacks for each.
 * createIndicators later adds or removes children to match a count and picks the selected dot.
 * Subclasses use animatorIn and animatorOut for visible transitions, while selectedAnimator and
 * unselectedAnimator, at zero duration, only set the resting state.
 */
package io.alsavel.core.widget.progressIndicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import app.startup.Styleables;

import io.alsavel.R;

public class BaseIndicator extends LinearLayout {

    /**
     * Fallback dot size and margin in dp, converted to pixels in the constructor.
     */
    private static final int DEFAULT_INDICATOR_WIDTH = 5;

    public int unselectedResId;
    public int selectedResId;

    public int itemMargin = -1;
    public int itemWidth = -1;
    public int itemHeight = -1;

    public Animator animatorIn;
    public Animator animatorOut;
    public Animator unselectedAnimator;
    public Animator selectedAnimator;

    public int currentPosition = -1;

    public BaseIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // default values
        int _margin = -1, _width = -1, _height = -1;
        int indicatorBackgroundResId = R.drawable.white_radius;
        int indicatorUnselectedBackgroundResId = 0;
        int indicatorAnimatorResId = R.animator.scale_with_alpha;
        // Never changed from zero, so the selected and unselected animators finish instantly and
        // only apply their end values.
        int indicatorAnimatorDuration = 0;
        int indicatorAnimatorOutResId = 0;
        int orientation = -1;
        int gravity = Gravity.CENTER;

        // Without attributes the defaults above stand, including CENTER gravity; with attributes,
        // a missing gravity reads as -1 and is turned back into CENTER further down.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.badgeAttrs);
            _width = typedArray.getDimensionPixelSize(8, -1);
            _height = typedArray.getDimensionPixelSize(5, -1);
            _margin = typedArray.getDimensionPixelSize(6, -1);

            indicatorAnimatorResId = typedArray.getResourceId(0, R.animator.scale_with_alpha);
            indicatorAnimatorOutResId = typedArray.getResourceId(1, 0);
            indicatorBackgroundResId = typedArray.getResourceId(2, R.drawable.white_radius);
            // A missing unselected drawable falls back to whichever selected drawable was resolved
            // on the line above.
            indicatorUnselectedBackgroundResId = typedArray.getResourceId(3, indicatorBackgroundResId);

            orientation = typedArray.getInt(7, -1);
            gravity = typedArray.getInt(4, -1);

            // Recycling returns the array for reuse, so it has to follow the last read from it.
            typedArray.recycle();
        }

        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 5dp is 7.5 px
        // and becomes 8.
        int indicatorWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INDICATOR_WIDTH,
                getResources().getDisplayMetrics()) + 0.5f);

        // Any negative size, including the -1 returned for a missing attribute, means the default.
        itemWidth = _width < 0 ? indicatorWidth : _width;
        itemHeight = _height < 0 ? indicatorWidth : _height;
        itemMargin = _margin < 0 ? indicatorWidth : _margin;

        // Separate instances are inflated from the same resource so the in animation and the
        // selected snap keep their own targets and state.
        animatorIn = AnimatorInflater.loadAnimator(getContext(), indicatorAnimatorResId);
        selectedAnimator = AnimatorInflater.loadAnimator(getContext(), indicatorAnimatorResId);
        selectedAnimator.setDuration(indicatorAnimatorDuration);

        // With no separate out animation, the in animation is reused and run backwards through
        // ReverseInterpolator.
        if (indicatorAnimatorOutResId  == 0) {
            animatorOut = AnimatorInflater.loadAnimator(getContext(), indicatorAnimatorResId);
            animatorOut.setInterpolator(new ReverseInterpolator());
        } else {
            animatorOut = AnimatorInflater.loadAnimator(getContext(), indicatorAnimatorOutResId);
        }

        if (indicatorAnimatorOutResId  == 0) {
            unselectedAnimator = AnimatorInflater.loadAnimator(getContext(), indicatorAnimatorResId);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(getContext(), indicatorAnimatorOutResId);
        }
        unselectedAnimator.setDuration(indicatorAnimatorDuration);

        // A resolved id of 0 falls back to the default drawable, and a zero unselected id falls
        // back to the selected background.
        selectedResId = indicatorBackgroundResId != 0 ? indicatorBackgroundResId : R.drawable.white_radius;
        unselectedResId = indicatorUnselectedBackgroundResId != 0 ? indicatorUnselectedBackgroundResId : indicatorBackgroundResId;

        // Only an explicit VERTICAL keeps vertical layout; -1 or any other value becomes
        // HORIZONTAL.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);
        // The layout editor shows three dots with the second one selected.
        if (isInEditMode()) {
            createIndicators(3, 1);
        }

    }

    /**
     * currentItem is folded into 0..4 with modulo 5, so count 5 and currentItem 7 select dot 2,
     * and a negative currentItem selects none. currentPosition stores the folded value even when
     * count is 0 and no dot is touched.
     */
    public final void createIndicators(int count, int currentItem) {
        // Running animators are finished before the loop below retargets them at other dots.
        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
            selectedAnimator.cancel();
        }
        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
            unselectedAnimator.cancel();
        }

        int childCount = getChildCount();
        // Existing children are kept and only the surplus is removed or the shortfall added, so
        // the dots already in place keep their views.
        if (count < childCount) {
            removeViews(count, childCount - count);
        } else if (count > childCount) {
            int addCount = count - childCount;
            int orientation = getOrientation();
            for (int i = 0; i < addCount; i++) {
                addIndicator(orientation);
            }
        }

        View currentIndicator;
        for (int i = 0; i < count; i++) {
            if (currentItem >= 5) currentItem %= 5;
            if (currentItem == i) {
                currentIndicator = getChildAt(i);
                currentIndicator.setBackgroundResource(selectedResId);
                selectedAnimator.setTarget(currentIndicator);
                // Calling start and then end jumps straight to the animator's final values, giving
                // the dot its resting look without visible motion.
                selectedAnimator.start();
                selectedAnimator.end();

            } else {
                currentIndicator = getChildAt(i);
                currentIndicator.setBackgroundResource(unselectedResId);
                unselectedAnimator.setTarget(currentIndicator);
                unselectedAnimator.start();
                unselectedAnimator.end();
            }
        }
        currentPosition = currentItem;

    }

    /**
     * Gives each new dot the configured size and puts the margin on both sides along the layout
     * axis, so neighbouring dots end up two margins apart.
     */
    private void addIndicator(int orientation) {
        final View indicator = new View(getContext());
        LayoutParams params = generateDefaultLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;

        if (orientation == HORIZONTAL) {
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
        } else {
            params.topMargin = itemMargin;
            params.bottomMargin = itemMargin;
        }

        addView(indicator, params);
    }

    public void setIndicatorCreatedListener(OnIndicatorCreatedListener listener) {
    }

    public interface OnIndicatorCreatedListener {

    }

    /**
     * Mirrors progress so 0 maps to 1, 0.25 to 0.75 and 1 to 0, which plays an animator backwards;
     * abs keeps inputs above 1 from turning negative.
     */
    public final class ReverseInterpolator implements Interpolator {
        @Override
        public final float getInterpolation(final float value) {
            return Math.abs(1.0f - value);
        }
    }
}
