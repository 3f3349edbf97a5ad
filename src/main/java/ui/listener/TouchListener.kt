/*
 * Handles touch events for three kinds of receiver: a tap handler that tracks double taps, a
 * location screen that opens a role dialog on press, and a slide switch whose thumb follows the
 * finger. The listener keeps no state of its own; successive events of one switch gesture
 * communicate through the switch's fields such as swipeState, swipeHoldHandler and
 * swipeHoldTimestamp.
 */
package ui.listener

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import em.RoleDialog
import io.alsavel.R
import io.alsavel.core.widget.AlsavelSlideSwitch2
import app.hilt.fragment3.AddLocationFragment

/**
 * Dispatches touches by id. Type must match the class each id expects, and every id above 1 is
 * treated as a AlsavelSlideSwitch2.
 */
class TouchListener(val id: Int, val type: Any) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (id) {
            0 -> {
                val tapHandler = type as TapHandler
                if (event.action == MotionEvent.ACTION_UP) {
                    // isDoubleTap is left true after every tap and cleared here only when the gap
                    // falls outside 0 to 300 ms, negative gaps included; with lastTapTime 1000, a
                    // tap at 1250 sees true and one at 1400 sees false.
                    val elapsed = System.currentTimeMillis() - tapHandler.lastTapTime
                    // A tap within 300 ms of the previous one counts as a double tap
                    if (elapsed !in 0L..300L) {
                        tapHandler.isDoubleTap = false
                    }
                    tapHandler.handleTap()
                    tapHandler.isDoubleTap = true
                    tapHandler.lastTapTime = System.currentTimeMillis()
                }
                return false
            }

            1 -> {
                val fragment = type as AddLocationFragment
                // The dialog opens once per press, on ACTION_DOWN, and only while the fragment is
                // attached, since requireActivity would throw otherwise.
                if (event.action == MotionEvent.ACTION_DOWN && fragment.activity != null) {
                    RoleDialog(
                        title = fragment.getString(R.string.filter_role),
                        selectedBadgeUUID = fragment.selectedLocation?.badgeUuid ?: fragment.locationName,
                        customerUUID = fragment.customerUuid(),
                    ).M(fragment.requireActivity().supportFragmentManager, "Dialog")
                }
                return v!!.onTouchEvent(event)
            }

            /**
             * This houses all the Swipe Logic for the SwipeSwitch View
             */
            else -> {
                with(type as AlsavelSlideSwitch2) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // swipeState 2 marks a drag begun in the left half and 1 one begun in
                            // the right: in a 300 px container a thumb at x 100 gives 2, while
                            // exactly 150 gives 1.
                            if (binding.thumb.x < (binding.container.width / 2)) {
                                swipeState = 2
                            } else {
                                swipeState = 1
                            }
                        }

                        MotionEvent.ACTION_MOVE -> {

                            var swipeDirection = swipeState
                            val offsetX = event.x + binding.thumb.x

                            // Once offsetX minus startPosition plus half the thumb width reaches
                            // the container width, the move changes nothing but still blocks the
                            // parent.
                            if (!(offsetX - startPosition + (binding.thumb.width / 2) >= binding.container.width)) {
                                if (binding.thumb.x >= 0 && (offsetX + (binding.thumb.width / 2) < width) &&
                                    (((binding.thumb.x + (binding.thumb.width / 2) < offsetX) ||
                                            (offsetX - (binding.thumb.width / 2) > binding.container.x)))
                                ) {
                                    binding.thumb.x = offsetX - (binding.thumb.width / 2)
                                }

                                //swipe and hold
                                if (enableSwipeandHold) {
                                    // A drag begun left arms one delayed swipeListener once the
                                    // thumb's right edge reaches 90% of the container, a drag
                                    // begun right once its left edge falls to 20%; with 300 px and
                                    // a 40 px thumb, offsetX must reach 250 or drop to 80. The
                                    // null check stops repeated moves from rearming it.
                                    if (swipeDirection == 2 && offsetX + (binding.thumb.width / 2) >= (binding.container.width * 0.9)) {
                                        if (swipeHoldHandler == null) {
                                            swipeHoldTimestamp = System.currentTimeMillis()
                                            swipeHoldHandler =
                                                Handler(Looper.getMainLooper())
                                            swipeHoldHandler!!.postDelayed(
                                                swipeListener,
                                                ViewConfiguration.getLongPressTimeout().toLong()
                                            )
                                        }
                                    } else if (swipeDirection == 1 && ((offsetX - (binding.thumb.width / 2)) <= (binding.container.width * 0.2))) {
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

                                // The overlay fades as the thumb travels: with width 200, a 40 px
                                // thumb at x 50 has its right edge at 90, giving alpha 1 - 0.495 =
                                // 0.505 on a drag begun left and 0.495 on one begun right.
                                if (swipeDirection == 2) {
                                    binding.overlay.alpha =
                                        (1 - (binding.thumb.x + binding.thumb.width) * 1.1f / width)
                                } else {
                                    binding.overlay.alpha =
                                        ((binding.thumb.x + binding.thumb.width) * 1.1f / width)
                                }
                            }

                            // Every move, even an ignored one, stops the parent from intercepting,
                            // so a scrolling container cannot take over the drag.
                            parent.requestDisallowInterceptTouchEvent(true)
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            // A cancelled drag completes nothing: a hold not yet done is dropped
                            // and the thumb settles back to the state it had.
                            if (swipeHoldTimestamp == 0L || System.currentTimeMillis() - swipeHoldTimestamp <= ViewConfiguration.getLongPressTimeout()) {
                                swipeHoldHandler?.removeCallbacks(swipeListener)
                                if (checked) animateToRight() else animateToLeft()
                            }
                            swipeHoldHandler = null
                            swipeHoldTimestamp = 0
                        }

                        MotionEvent.ACTION_UP -> {
                            if (enableSwipeandHold) {
                                // A hold counts as done only when a timer was armed and more than
                                // the long-press timeout has passed since; with a 400 ms timeout,
                                // release at 500 ms leaves the switch as it is, while release at
                                // 300 ms cancels the callback.
                                val isLongClickDone =
                                    swipeHoldTimestamp != 0L && System.currentTimeMillis() - swipeHoldTimestamp > ViewConfiguration.getLongPressTimeout()
                                if (!isLongClickDone) {
                                    swipeHoldHandler?.removeCallbacks(
                                        swipeListener
                                    )
                                    swipeHoldHandler = null
                                    // An unfinished hold sends the switch back to its starting
                                    // side: a drag begun left (2) animates to unchecked, one begun
                                    // right (1) to checked.
                                    if (swipeState == 2)
                                        animateToUnchecked(true)
                                    else
                                        animateToChecked(true)
                                } else
                                    swipeHoldHandler = null
                                swipeHoldTimestamp = 0

                            } else {
                                // Without swipe-and-hold the release position decides: a checked
                                // switch unchecks once the thumb is left of swipeProgressToStart
                                // of the container width, else snaps right; an unchecked one
                                // checks past swipeProgressToFinish, else snaps left. At 300 px
                                // and 0.7, x must exceed 210.
                                when {
                                    checked -> when {
                                        (binding.thumb.x < (binding.container.width * swipeProgressToStart)) -> animateToUnchecked(
                                            true
                                        )
                                        else -> animateToRight()
                                    }
                                    binding.thumb.x > (binding.container.width * swipeProgressToFinish) -> animateToChecked(
                                        true
                                    )
                                    else -> animateToLeft()
                                }
                            }
                        }
                        else -> return v?.onTouchEvent(event) ?: true
                    }
                }
                // Down, move, up and cancel are always consumed; other actions return earlier
                // from the view's own handling.
                return true
            }
        }
    }
}
