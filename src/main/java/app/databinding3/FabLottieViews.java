/*
 * Plain holder that pairs a floating action button with a Lottie animation view so both travel
 * together. Both fields are fixed at construction.
 */
package app.databinding3;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabLottieViews {
	public final FloatingActionButton fab;
	public final LottieAnimationView lottieView;

	public FabLottieViews(FloatingActionButton fab, LottieAnimationView lottieView) {
		this.fab = fab;
		this.lottieView = lottieView;
	}
}
