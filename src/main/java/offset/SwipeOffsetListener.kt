package offset

import android.animation.ValueAnimator
import io.alsavel.core.widget.AlsavelSlideSwitch2

/** Moves the thumb with the animator's value (animateThumb, unchecked bounce). */
class SwipeOffsetListener(
    val switch: AlsavelSlideSwitch2,
    val kind: Int,
    val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        switch.binding.slidingButtonIv.x = animator.animatedValue as Float
    }
}
