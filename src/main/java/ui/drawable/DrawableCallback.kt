/*
 * Links a Drawable's callbacks to Compose: an invalidation bumps the painter's frame counter, and
 * scheduled runnables go to the main-thread handler.
 */
package ui.drawable

import android.graphics.drawable.Drawable

/**
 * A [Drawable.Callback] class which directly updates the state in [painter].
 */
class DrawableCallback(val painter: DrawablePainter) : Drawable.Callback {
    override fun invalidateDrawable(d: Drawable) {
        // Changing this counter alters state that the painter reads while drawing, so a redraw
        // follows.
        painter.frameState.value += 1
    }

    override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
        MainHandlerHolder.mainHandler.value.postAtTime(what, time)
    }

    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        MainHandlerHolder.mainHandler.value.removeCallbacks(what)
    }
}
