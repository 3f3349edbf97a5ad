package app.ui.listeners2

import com.airbnb.lottie.LottieDrawable
import io.alsavel.core.widget.AlsavelSlideSwitch2

/**
 * Posted when the switch's startAnimation changes: the arrows take the new animation and loop it.
 */
class SlideSwitchLottieStarter(val switch: AlsavelSlideSwitch2, val animationRes: Int) : Runnable {
    override fun run() {
        switch.binding.swipeDirectionIv.apply {
            setAnimation(animationRes)
            playAnimation()
            repeatCount = LottieDrawable.INFINITE
        }
    }
}
