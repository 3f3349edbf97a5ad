package application

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Test helper: taps [view] as a finger does. The view is scrolled into its window as a user would,
 * then a touch goes down and up at its centre through the window's root, so that a view covered by
 * another, 0 px in size or outside the window misses the tap.
 */
fun tap(view: View) {
    // a finger waits for the view to be shown (replies that show it come back on other threads)
    val deadline = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (view.isShown && view.width > 0 && view.height > 0) break
        Thread.sleep(10)
    } while (System.currentTimeMillis() < deadline)
    check(view.isShown && view.width > 0 && view.height > 0) { "$view is not shown or is 0 px" }
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2)
    view.getLocationInWindow(at)
    val root = view.rootView
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    check(x < root.width && y < root.height) { "$view lies outside its window at $x,$y" }
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    // the tapped view shows its press before it acts (a list row's click waits for that)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
}
