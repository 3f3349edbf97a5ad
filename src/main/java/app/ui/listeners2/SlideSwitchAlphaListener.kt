package app.ui.listeners2

import android.animation.ValueAnimator
import io.alsavel.core.widget.AlsavelSlideSwitch2

/**
 * Fades the swipe-direction arrows with the animator's value while the switch slides to checked
 * (direction 1) or unchecked (direction 0).
 */
class SlideSwitchAlphaListener(
    val switch: AlsavelSlideSwitch2,
    val animator: ValueAnimator,
    val direction: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        switch.binding.swipeDirectionIv.alpha = animator.animatedValue as Float
    }
}
