/*
 * Draws a slide-to-toggle switch whose thumb is dragged along a track to check or uncheck it.
 * Touch events on the thumb move it directly. On release, the thumb's x is compared with fractions
 * of the track width, and the switch either animates to the checked end, animates to the unchecked
 * end, or snaps back. animateToChecked and animateToUnchecked slide the thumb while cross-fading
 * its background; when the animation ends they restyle the thumb, fire callbacks and set checked,
 * whose setter calls updateViews to place the thumb and arrow view. swipeState, recorded on touch
 * down, is read by the hold runnable and both end callbacks to decide which callbacks fire.
 */
package io.alsavel.core.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout

import app.databinding3.SlideSwitchViews
import app.ui.listeners2.SlideSwitchAlphaListener
import app.ui.listeners2.SlideSwitchLottieStarter
import app.ui.listeners2.SlideSwitchOffsetListener
import app.ui.listeners2.SlideSwitchOffsetListenerAlt
import app.ui.listeners2.SlideSwitchPositionListener

import offset.SwipeOffsetListener

import com.airbnb.lottie.LottieDrawable

import progress.SwipeProgressListener

import io.alsavel.R


/**
 * Inflates its layout with attachToRoot false and then adds the root as its only direct child, so
 * every child view sits one level below this layout.
 */
class AlsavelSlideSwitch2 constructor(context: Context, attrs: AttributeSet?) :
	RelativeLayout(context, attrs) {

	/**
	 * Filled in the first init block, before any property initializer runs. Initializers assign
	 * backing fields without calling setters, so nothing reads the views until the second init
	 * block.
	 */
	val binding: SlideSwitchViews

	init {
		val root = LayoutInflater.from(context).inflate(R.layout.slide_switch_lays_2, this, false)
		addView(root)
		// requireChild throws at construction if the inflated layout lacks any of the five ids.
		binding = SlideSwitchViews(
			requireChild(root, R.id.buttonSwipeableView),
			requireChild(root, R.id.progressIndicatorLeft),
			requireChild(root, R.id.progressIndicatorRight),
			requireChild(root, R.id.slidingButtonIv),
			requireChild(root, R.id.swipeDirectionIv))
	}

	/**
	 * 2 means the drag began in the left half of the track (heading right) and 1 means it began in
	 * the right half; the companion names these SWIPE_STATE_RIGHT and SWIPE_STATE_LEFT.
	 */
	private var swipeState = 2
	/**
	 * The thumb's x at the unchecked end, 10dp in pixels. It is also added to the checked end,
	 * track width minus thumb width plus startPosition. At density 2 that is 20px, so a 300px
	 * track and 80px thumb give a checked x of 240.
	 */
	var startPosition = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		10f, resources.displayMetrics)

	var onSwipedListener: (() -> Unit)? = null
	var onSwipedOnListener: (() -> Unit)? = null
	var onSwipedOffListener: (() -> Unit)? = null
	var onProgressEndListener: (() -> Unit)? = null

	/**
	 * When true, disabling also swaps the thumb to the disabled shape and tint.
	 */
	var updateDisableView = false
	/**
	 * When true, release no longer uses the distance thresholds; completion comes from holding at
	 * the far end (see ACTION_UP).
	 */
	var enableSwipeandHold = false
	var swipeHoldHandler: Handler? = null

	/**
	 * Time the hold runnable was posted, 0 when none is pending. The up and cancel branches
	 * compare its age with the long-press timeout.
	 */
	var swipeHoldTimestamp: Long = 0

	/**
	 * Runs when a swipe has been held at the far end for the long-press timeout: the switch
	 * completes the swipe in the direction it started (right to checked, left to unchecked).
	 */
	private val swipeListener = Runnable {
		if (swipeState == SWIPE_STATE_RIGHT) animateToChecked(true) else animateToUnchecked(true)
	}

	var clickToSwipeEnable = true
		set(value) {
			field = value
			updateViews()
		}

	var swipeProgressToFinish: Double = .4
		set(value) {
			// Only the open range (0, 1) is accepted. A release from the unchecked side checks the
			// switch once x exceeds this fraction of the track width.
			if (value >= 1 || value <= 0) throw Throwable("Illegal value argument. Available values from 0 to 1")
			field = value
			updateViews()
		}

	var swipeProgressToStart = .4
		set(value) {
			if (value >= 1 || value <= 0) throw Throwable("Illegal value argument. Available values from 0 to 1")
			// Stores the complement, so setting 0.3 keeps 0.7 and a release from the checked side
			// unchecks once x falls below 70% of the track width.
			field = 1 - value
			updateViews()
		}

	var checked = false
		set(value) {
			// Redraws through updateViews, which jumps the thumb to its end without animation or
			// callbacks; animated changes go through setCheckedAnimated.
			field = value
			updateViews()
		}

	var checkedIcon: Drawable? = context.getDrawable(R.drawable.ic_lock_open)
		set(value) {
			field = value
			updateViews()
		}

	var uncheckedIcon: Drawable? = context.getDrawable(R.drawable.ic_lock_close)
		set(value) {
			field = value
			updateViews()
		}

	var uncheckedToggleBackground: Drawable? =
		context.getDrawable(R.drawable.shape_unchecked_toggle)
			set(value) {
				field = value
				updateViews()
			}

	var checkedToggleBackground: Drawable? =
		context.getDrawable(R.drawable.shape_checked_toggle)
			set(value) {
				field = value
				updateViews()
			}

	var disableBackground: Drawable? =
		context.getDrawable(R.drawable.shape_scrolling_view_disable)
			set(value) {
				field = value
				updateViews()
			}


	var enableBackground: Drawable? =
		context.getDrawable(R.drawable.shape_scrolling_view_enable)
			set(value) {
				field = value
				updateViews()
			}


	//background stroke color
	var startColor = context.getColor(R.color.colorAccent)
	/**
	 * The redraw is posted to the root view's queue rather than run here. endColor also picks the
	 * checked icon: only the green resource color shows checkedIcon.
	 */
	var endColor = context.getColor(R.color.green)
		set(value) {
			field = value
			rootView.post { updateViews() }
		}

	//lottie resource
	var startAnimation = R.raw.ic_arrows_right
		set(value) {
			field = value
			// Posts the new resource id to the root view's queue instead of applying it
			// immediately.
			rootView.post(SlideSwitchLottieStarter(this, value))
		}

	/**
	 * Gates only onSwipedOnListener in animateToChecked; onSwipedOffListener ignores it.
	 */
	var fallback = true
	/**
	 * Above zero, completing a check turns swiping off and starts the right progress indicator for
	 * this duration, calling onProgressEndListener when it finishes.
	 */
	var progressDuration = 0L


	var swipeEnabled = true
		set(value) {
			field = value
			// Reattaches or removes the thumb and track listeners and swaps backgrounds.
			updateEnabledState()
		}


	private val animationDuration = 200L

	private val touchListener = View.OnTouchListener { v, event -> onSwipeTouch(v, event) }
	// A click on the thumb or the track bounces the thumb as a hint to swipe.
	private val clickListener = View.OnClickListener { animateThumb() }

	init {
		attrs?.let {
			context.obtainStyledAttributes(it, R.styleable.SlideSwitch).apply {
				// Assigning endColor and startAnimation here runs their setters, which post work
				// to the root view.
				startColor = context.getColor(getResourceId(4,
					R.color.colorAccent))
				endColor = context.getColor(getResourceId(1,
					R.color.colorAccent))
				startAnimation = getResourceId(3,
					R.raw.ic_arrows_right)
				// The float is truncated, so 1500.7 becomes 1500.
				progressDuration = getFloat(2, 0f).toLong()
				recycle()
			}
		}

		updateViews()
		updateEnabledState()
		// updateEnabledState has just made the arrow view visible; this hides it again, so the
		// switch starts without arrows.
		binding.swipeDirectionIv.visibility = GONE
	}

	private fun <T : View> requireChild(root: View, id: Int): T =
		root.findViewById<T>(id)
			?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))


	/**
	 * A bounce of half the thumb width toward the other end and back, over animationDuration.
	 * Unchecked, with startPosition 20 and an 80px thumb, x goes 20→60→20. Checked, the same width
	 * is subtracted instead.
	 */
	fun animateThumb() {
		if (clickToSwipeEnable) {
			if (checked) {
				AnimatorSet().apply {

					play(ValueAnimator.ofFloat(
						binding.buttonSwipeableView.width - binding.slidingButtonIv.width + startPosition,
						binding.buttonSwipeableView.width - binding.slidingButtonIv.width - (binding.slidingButtonIv.width / 2) + startPosition,
						binding.buttonSwipeableView.width - binding.slidingButtonIv.width + startPosition)
						.apply {
							addUpdateListener(SwipeProgressListener(1, this@AlsavelSlideSwitch2,
								this))
						})
					duration = animationDuration
					start()
				}
			} else {
				AnimatorSet().apply {
					play(ValueAnimator.ofFloat(
						startPosition,
						startPosition + (binding.slidingButtonIv.width / 2),
						startPosition)
						.apply {
							addUpdateListener(SwipeOffsetListener(this@AlsavelSlideSwitch2,
								1,
								this))
						})
					duration = animationDuration
					start()
				}
			}
		}

	}

	fun transitionBackground(state: Int) {
		// A new TransitionDrawable is built on each call. SWIPE_STATE_RIGHT fades from the
		// unchecked background to the checked one; any other value fades the reverse way.
		val transition = TransitionDrawable(
			if (state == SWIPE_STATE_RIGHT)
				arrayOf(uncheckedToggleBackground, checkedToggleBackground)
			else arrayOf(checkedToggleBackground, uncheckedToggleBackground)
		)
		binding.slidingButtonIv.background = transition
		transition.startTransition(animationDuration.toInt())
	}

	/**
	 * progress is true when a user gesture caused the call. Only then can onSwipedOnListener fire,
	 * and it also needs fallback and a rightward swipeState; onSwipedListener fires either way.
	 */
	fun animateToChecked(progress: Boolean) {
		AnimatorSet().apply {

			transitionBackground(SWIPE_STATE_RIGHT)
			binding.swipeDirectionIv.visibility = GONE
			val slideAnimator = ValueAnimator
				.ofFloat(binding.slidingButtonIv.x,
					binding.buttonSwipeableView.width
					- binding.slidingButtonIv.width + startPosition)
				.apply {
					duration = animationDuration
					// The slide starts from the thumb's current x, so a partly dragged thumb only
					// covers the remaining distance.
					addUpdateListener(SlideSwitchPositionListener(this@AlsavelSlideSwitch2, this, 1))
				}
			val alphaAnimator = ValueAnimator
				.ofFloat(0f, 0f, 0f)
				.apply {
					duration = animationDuration
					addUpdateListener(SlideSwitchAlphaListener(this@AlsavelSlideSwitch2, this, 1))
				}

			addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					super.onAnimationEnd(animation)
					// Replaces the transition with the plain checked drawable. mutate() keeps the
					// width-5 stroke change off other users of that drawable.
					binding.slidingButtonIv.background = checkedToggleBackground
					(binding.slidingButtonIv.background.mutate() as GradientDrawable).setStroke(5,
						endColor)

					binding.slidingButtonIv.apply {
						if (endColor == context.getColor(R.color.green))
							setImageDrawable(checkedIcon)
						else
							setImageDrawable(uncheckedIcon)
						setColorFilter(endColor)
					}

					// A positive progressDuration disables swiping, which hides the arrows through
					// updateEnabledState. Otherwise the arrows reappear only while swiping is
					// enabled.
					if (progressDuration > 0L) {
						swipeEnabled = false
						binding.progressIndicatorRight.apply {
							setArcColor(context.getColor(R.color.colorAccent))
							start(progressDuration) {
								onProgressEndListener?.invoke()
							}
						}
					} else {
						if (swipeEnabled) {
							binding.swipeDirectionIv.visibility = VISIBLE
						}
					}

					if (fallback && progress && (swipeState == SWIPE_STATE_RIGHT)) onSwipedOnListener?.invoke()

					onSwipedListener?.invoke()
					// Set last: the setter's updateViews snaps the thumb to the exact checked x
					// and adjusts the arrow view's margin and padding.
					checked = true
				}
			})
			slideAnimator.interpolator = AccelerateDecelerateInterpolator()
			playTogether(slideAnimator, alphaAnimator)
			start()
		}

	}

	/**
	 * Mirrors animateToChecked toward startPosition. onSwipedOffListener needs progress and a
	 * leftward swipeState, and does not check fallback.
	 */
	fun animateToUnchecked(progress: Boolean) {
		AnimatorSet().apply {
			transitionBackground(SWIPE_STATE_LEFT)
			binding.swipeDirectionIv.visibility = GONE
			val slideAnimator = ValueAnimator
				.ofFloat(binding.slidingButtonIv.x, startPosition)
				.apply {
					duration = animationDuration
					addUpdateListener(
						SlideSwitchPositionListener(
							this@AlsavelSlideSwitch2,
							this,
							0
						)
					)
				}
			val alphaAnimator = ValueAnimator
				.ofFloat(0f, 0f, 0f)
				.apply {
					duration = animationDuration
					addUpdateListener(
						SlideSwitchAlphaListener(
							this@AlsavelSlideSwitch2,
							this,
							0
						)
					)
				}

			addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					super.onAnimationEnd(animation)
					binding.slidingButtonIv.background = uncheckedToggleBackground
					(binding.slidingButtonIv.background.mutate() as GradientDrawable).setStroke(5,
						startColor)
					binding.slidingButtonIv.apply {
						setImageDrawable(uncheckedIcon)
						setColorFilter(startColor)
					}
					if (swipeEnabled) binding.swipeDirectionIv.visibility =
						VISIBLE
					// Reloads the arrow animation and starts it looping only if it is not already
					// running, so repeated calls do not restart it.
					binding.swipeDirectionIv.apply {
						setAnimation(startAnimation)
						if (!isAnimating) {
							playAnimation()
							repeatCount = LottieDrawable.INFINITE
						}
					}
					if (progress && (swipeState == SWIPE_STATE_LEFT)) {
						onSwipedOffListener?.invoke()
					}

					onSwipedListener?.invoke()
					checked = false
				}
			})
			slideAnimator.interpolator = AccelerateDecelerateInterpolator()
			playTogether(slideAnimator, alphaAnimator)
			start()
		}

	}


	/**
	 * Returns the thumb to the checked end without changing checked or firing callbacks; used when
	 * a release falls short of unchecking.
	 */
	fun animateToRight() {

		AnimatorSet().apply {
			play(ValueAnimator.ofFloat(
				binding.slidingButtonIv.x,
				binding.buttonSwipeableView.width - binding.slidingButtonIv.width + startPosition)
				.apply {
					duration = animationDuration
					addUpdateListener(SlideSwitchOffsetListener(this@AlsavelSlideSwitch2, this))
				})
			start()
		}
	}

	/**
	 * Returns the thumb to startPosition without changing checked or firing callbacks; used when a
	 * release falls short of checking.
	 */
	fun animateToLeft() {

		AnimatorSet().apply {
			play(ValueAnimator.ofFloat(binding.slidingButtonIv.x, startPosition)
				.apply {
					duration = animationDuration
					addUpdateListener(SlideSwitchOffsetListenerAlt(this@AlsavelSlideSwitch2, this))
				})
			start()
		}
	}

	/**
	 * dig true runs the right indicator and false the left; both use the accent arc color and the
	 * same end callback.
	 */
	fun startProgress(dig: Boolean, duration: Long) {
		if (dig) {
			binding.progressIndicatorRight.apply {

				setArcColor(context.getColor(R.color.colorAccent))

				start(duration) {
					onProgressEndListener?.invoke()
				}
			}

		} else {
			binding.progressIndicatorLeft.apply {

				setArcColor(context.getColor(R.color.colorAccent))
				start(duration) {
					onProgressEndListener?.invoke()
				}
			}

		}
	}

	/**
	 * The swipe gesture on the thumb: down records which half the thumb starts in, move drags the
	 * thumb and fades the arrows (and, with swipe-and-hold, schedules swipeListener at the far
	 * end), up settles the switch checked or unchecked.
	 */
	private fun onSwipeTouch(v: View?, event: MotionEvent): Boolean {
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				// Track width 300: a thumb at x 20 gives 2, and one at x 240 gives 1.
				if (binding.slidingButtonIv.x < (binding.buttonSwipeableView.width / 2)) {
					swipeState = 2
				} else {
					swipeState = 1
				}
			}

			MotionEvent.ACTION_MOVE -> {

				var swipeDirection = swipeState
				// event.x is relative to the thumb, because the listener is on the thumb; adding
				// its x gives the finger's position in the thumb's parent.
				val offsetX = event.x + binding.slidingButtonIv.x

				// Moves stop being handled once the finger minus startPosition plus half a thumb
				// reaches the track width. With track 300, thumb 80 and startPosition 20, a finger
				// at 260 gives 280 and is handled, but one at 280 gives 300 and is ignored.
				if (!(offsetX - startPosition + (binding.slidingButtonIv.width / 2) >= binding.buttonSwipeableView.width)) {
					if (binding.slidingButtonIv.x >= 0 && (offsetX + (binding.slidingButtonIv.width / 2) < width) &&
						(((binding.slidingButtonIv.x + (binding.slidingButtonIv.width / 2) < offsetX) ||
								(offsetX - (binding.slidingButtonIv.width / 2) > binding.buttonSwipeableView.x)))
					) {
						// Centres the thumb under the finger.
						binding.slidingButtonIv.x = offsetX - (binding.slidingButtonIv.width / 2)
					}

					//swipe and hold
					if (enableSwipeandHold) {
						// The hold zone heading right starts where the finger-centred thumb's
						// right edge reaches 90% of the track. Heading left, it starts where the
						// left edge is at or below 20%. The null check posts the runnable once per
						// hold, and leaving the zone cancels it.
						if (swipeDirection == 2 && offsetX + (binding.slidingButtonIv.width / 2) >= (binding.buttonSwipeableView.width * 0.9)) {
							if (swipeHoldHandler == null) {
								swipeHoldTimestamp = System.currentTimeMillis()
								swipeHoldHandler =
									Handler(Looper.getMainLooper())
								swipeHoldHandler!!.postDelayed(
									swipeListener,
									ViewConfiguration.getLongPressTimeout().toLong()
								)
							}
						} else if (swipeDirection == 1 && ((offsetX - (binding.slidingButtonIv.width / 2)) <= (binding.buttonSwipeableView.width * 0.2))) {
							if (swipeHoldHandler == null) {
								swipeHoldTimestamp = System.currentTimeMillis()
								swipeHoldHandler =
									Handler(Looper.getMainLooper())
								swipeHoldHandler!!.postDelayed(
									swipeListener,
									ViewConfiguration.getLongPressTimeout().toLong()
								)
							}
						} else {
							swipeHoldHandler?.removeCallbacks(
								swipeListener
							)
							swipeHoldHandler = null
							swipeHoldTimestamp = 0
						}
					}

					if (swipeDirection == 2) {
						// The arrows fade as the thumb's right edge advances. Width 300, x 100 and
						// thumb 80 give 1 − 180 × 1.1 / 300 = 0.34; heading left uses the value
						// without the 1 −.
						binding.swipeDirectionIv.alpha =
							(1 - (binding.slidingButtonIv.x + binding.slidingButtonIv.width) * 1.1f / width)
					} else {
						binding.swipeDirectionIv.alpha =
							((binding.slidingButtonIv.x + binding.slidingButtonIv.width) * 1.1f / width)
					}
				}

				// Keeps an ancestor, such as a scrolling container, from taking over the drag.
				parent.requestDisallowInterceptTouchEvent(true)
			}

			MotionEvent.ACTION_CANCEL -> {
				// A cancelled drag completes nothing: a hold not yet done is dropped and the thumb
				// settles back to the state it had.
				if (swipeHoldTimestamp == 0L || System.currentTimeMillis() - swipeHoldTimestamp <= ViewConfiguration.getLongPressTimeout()) {
					swipeHoldHandler?.removeCallbacks(swipeListener)
					if (checked) animateToRight() else animateToLeft()
				}
				swipeHoldHandler = null
				swipeHoldTimestamp = 0
			}

			MotionEvent.ACTION_UP -> {
				if (enableSwipeandHold) {
					// The hold timer has elapsed, so swipeListener has already run; only the
					// handler is cleared. Otherwise the swipe is undone back to its starting side:
					// a drag begun on the left unchecks.
					val isLongClickDone =
						swipeHoldTimestamp != 0L && System.currentTimeMillis() - swipeHoldTimestamp > ViewConfiguration.getLongPressTimeout()
					if (!isLongClickDone) {
						swipeHoldHandler?.removeCallbacks(
							swipeListener
						)
						swipeHoldHandler = null
						if (swipeState == 2)
							animateToUnchecked(true)
						else
							animateToChecked(true)
					} else
						swipeHoldHandler = null
					swipeHoldTimestamp = 0

				} else {
					when {
						// Track 300 with the default thresholds: a checked thumb released below x
						// 120 unchecks. An unchecked thumb released above 120 checks; at 110 it
						// returns left.
						checked -> when {
							(binding.slidingButtonIv.x < (binding.buttonSwipeableView.width * swipeProgressToStart)) -> animateToUnchecked(
								true
							)
							else -> animateToRight()
						}
						binding.slidingButtonIv.x > (binding.buttonSwipeableView.width * swipeProgressToFinish) -> animateToChecked(
							true
						)
						else -> animateToLeft()
					}
				}
			}
			else -> return v?.onTouchEvent(event) ?: true
		}
		// Down, move, up and cancel are always consumed; other actions return earlier from the
		// view's own handling.
		return true
	}

	fun setSwipeDirectionVisible(visible: Boolean) {
		binding.swipeDirectionIv.visibility = if (visible) VISIBLE else GONE
	}

	/**
	 * Passes progress false, so onSwipedOn/OffListener stay silent while onSwipedListener still
	 * fires.
	 */
	fun setCheckedAnimated(isChecked: Boolean) {
		dispatchCheckedAnimated(this, isChecked)
	}

	/**
	 * Disabling removes the thumb's touch and click listeners and the track's click listener, so
	 * no gesture reaches onSwipeTouch or animateThumb.
	 */
	fun updateEnabledState() {

		binding.buttonSwipeableView.isEnabled = swipeEnabled
		binding.swipeDirectionIv.isEnabled = swipeEnabled
		binding.slidingButtonIv.isEnabled = swipeEnabled
		if (swipeEnabled) {
			binding.slidingButtonIv.apply {
				setOnTouchListener(touchListener)
				setOnClickListener(clickListener)
			}
			binding.buttonSwipeableView.setOnClickListener(clickListener)
			binding.buttonSwipeableView.background = enableBackground
			binding.swipeDirectionIv.visibility = VISIBLE
		} else {

			binding.slidingButtonIv.setOnClickListener(null)
			binding.slidingButtonIv.setOnTouchListener(null)
			binding.buttonSwipeableView.setOnClickListener(null)
			binding.buttonSwipeableView.background = disableBackground
			if(updateDisableView) {
				binding.slidingButtonIv.background = context.getDrawable(R.drawable.shape_disabled_toggle)
				binding.slidingButtonIv.setColorFilter(context.getColor(R.color.button_disabled))
			}
			binding.swipeDirectionIv.visibility = GONE
		}
	}

	/**
	 * Positions use measured widths. Before layout they are 0, so even the checked x becomes
	 * startPosition.
	 */
	fun updateViews() {
		if (checked) {
			binding.slidingButtonIv.background = checkedToggleBackground
			(binding.slidingButtonIv.background.mutate() as GradientDrawable).setStroke(5, endColor)

			binding.slidingButtonIv.apply {

				if (endColor == context.getColor(R.color.green))
					setImageDrawable(checkedIcon)
				else
					setImageDrawable(uncheckedIcon)
				setColorFilter(endColor)
			}
			binding.slidingButtonIv.x = binding.buttonSwipeableView.width
				.minus(binding.slidingButtonIv.width) + startPosition
			binding.swipeDirectionIv.apply {

				(layoutParams as ViewGroup.MarginLayoutParams).setMargins(
					(layoutParams as ViewGroup.MarginLayoutParams).leftMargin, // left
					(layoutParams as ViewGroup.MarginLayoutParams).topMargin, // top
					0, // right
					(layoutParams as ViewGroup.MarginLayoutParams).bottomMargin // bottom
				)
				// reassign so the view picks up the changed margins
				layoutParams = layoutParams
			}
			// While checked, the arrows are padded on the right by the thumb's width; unchecked,
			// the padding moves to the left and the right margin becomes 45px, keeping the arrows
			// clear of the thumb.
			binding.swipeDirectionIv.setPadding(0, 0, binding.slidingButtonIv.width, 0)

		} else {
			binding.slidingButtonIv.background = uncheckedToggleBackground
			(binding.slidingButtonIv.background.mutate() as GradientDrawable).setStroke(5,
				startColor)
			binding.progressIndicatorRight.reset()
			binding.slidingButtonIv.apply {
				setImageDrawable(uncheckedIcon)
				setColorFilter(startColor)
			}
			binding.swipeDirectionIv.apply {
				setAnimation(startAnimation)
				if (!isAnimating) {
					playAnimation()
					repeatCount = LottieDrawable.INFINITE
				}
			}
			binding.slidingButtonIv.x = startPosition
			binding.swipeDirectionIv.apply {
				(layoutParams as ViewGroup.MarginLayoutParams).setMargins(
					0, // left
					0, // top
					45, // right
					0 // bottom
				)
				// reassign so the view picks up the changed margins
				layoutParams = layoutParams
			}
			binding.swipeDirectionIv.setPadding(binding.slidingButtonIv.width,
				0,
				0,
				0)
			binding.progressIndicatorRight.reset()

		}
	}

	companion object {
		private const val SWIPE_STATE_LEFT = 1
		private const val SWIPE_STATE_RIGHT = 2

		/**
		 * JvmStatic lets Java call this without the Companion reference; it animates without
		 * firing the on/off callbacks.
		 */
		@JvmStatic
		fun dispatchCheckedAnimated(alsavelSlideSwitch2: AlsavelSlideSwitch2, isChecked: Boolean) {

			if (isChecked) alsavelSlideSwitch2.animateToChecked(false)
			else alsavelSlideSwitch2.animateToUnchecked(false)

		}
	}
}
