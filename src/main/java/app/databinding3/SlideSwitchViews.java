/*
 * Bundles five views as final fields fixed at construction, so the switch can pass one object
 * around instead of five lookups; the class does no inflation or view lookup and keeps no state of
 * its own.
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import io.alsavel.core.widget.AlsavelProgressIndicator;

/**
 * The views of slide_switch_lays_2 that AlsavelSlideSwitch2 drives: the track, the two progress
 * rings, the thumb and the swipe-direction arrows.
 */
public final class SlideSwitchViews {
	public final View buttonSwipeableView;
	public final AlsavelProgressIndicator progressIndicatorLeft;
	public final AlsavelProgressIndicator progressIndicatorRight;
	public final ImageView slidingButtonIv;
	public final LottieAnimationView swipeDirectionIv;

	/**
	 * Arguments follow field order; both rings share one type, so swapping the left and right
	 * rings still compiles and shows up only as wrong progress at runtime.
	 */
	public SlideSwitchViews(View buttonSwipeableView, AlsavelProgressIndicator progressIndicatorLeft,
			AlsavelProgressIndicator progressIndicatorRight, ImageView slidingButtonIv,
			LottieAnimationView swipeDirectionIv) {
		this.buttonSwipeableView = buttonSwipeableView;
		this.progressIndicatorLeft = progressIndicatorLeft;
		this.progressIndicatorRight = progressIndicatorRight;
		this.slidingButtonIv = slidingButtonIv;
		this.swipeDirectionIv = swipeDirectionIv;
	}
}
