package app.ui.listeners2

import android.animation.ValueAnimator
import io.alsavel.core.widget.AlsavelSlideSwitch2

/** Moves the thumb back to the unchecked rest position (animateToLeft). */
class SlideSwitchOffsetListenerAlt(
    val switch: AlsavelSlideSwitch2,
    val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        switch.binding.slidingButtonIv.x = animator.animatedValue as Float
    }
}
