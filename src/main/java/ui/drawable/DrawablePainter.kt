package ui.drawable

import a1.i_2
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.ui.unit.LayoutDirection
import app.graphics.x_2
import d1.f_2
import e1.c_2
import l0.d1_2
import l0.f2_2
import l0.w1_2

/**
 * A painter which draws an Android [Drawable].
 *
 * @param drawable the [Drawable] to draw.
 */
class DrawablePainter(val drawable: Drawable) : c_2(), w1_2 {
    /**
     * State used to force Compose to re-draw when [Drawable] is invalidated (through it's
     * [Drawable.Callback]).
     */
    val frameState: d1_2<Int> = f2_2.b(0)

    /**
     * A lazy holder of our [Drawable.Callback] impl. This is only created
     * on demand.
     */
    val callbackLazy = lazy {
        // The callback holds a reference back to this painter; it is built on first remember and
        // reused afterwards.
        DrawableCallback(this)
    }

    init {
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            // Only update the bounds if both intrinsic width and height are non-negative.
            // Otherwise we'll use zero size. Once size is known, in onDraw we'll set
            // the whole bounds to the canvas size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    // Applies the alpha, scaled to 0..255, to the drawable
    override fun a(alpha: Float): Boolean {
        // Alpha 1.0 scales to 255; the 0 and 0xFF bounds keep the value within what Drawable
        // accepts.
        drawable.alpha = ev.j_2.c(bv.b_2.b(alpha * 0xFF), 0, 0xFF)
        return true
    }

    // Applies the native color filter, or clears it when none is given
    override fun e(colorFilter: x_2?): Boolean {
        drawable.colorFilter = colorFilter?.a
        return true
    }

    // Abandoned: handled the same way as forgotten
    override fun b() = c()

    // Forgotten: stops the drawable and detaches its callback
    override fun c() {
        // Stopping first means an animation schedules no further frames once the callback below is
        // cleared.
        if (drawable is Animatable) {
            drawable.stop()
        }
        drawable.setVisible(false, false)
        // With no callback, invalidations no longer bump frameState, and the drawable stops
        // referencing this painter.
        drawable.callback = null
    }

    // Remembered: attaches the callback and starts the drawable
    override fun d() {
        val callback = callbackLazy.value
        // The callback is attached before setVisible and start, so a restart or the first
        // scheduled frame reaches the main handler and frameState.
        drawable.callback = callback
        drawable.setVisible(true, true)
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    override fun f(layoutDirection: LayoutDirection) {
        drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            }
        )
    }

    // Intrinsic size of the drawable
    override fun h(): Long = when {
        // Only return a finite size if the drawable has an intrinsic size
        drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0 -> {
            a1.j_2.b(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        }
        else -> i_2.d
    }

    // Draws the drawable into the canvas, sized to the draw scope
    override fun f_2.i() {
        val canvas = W().e()
        // Read the state so that we are subscribed to invalidations
        frameState.value

        // Bounds are reset on every draw to the draw scope size, replacing the intrinsic bounds
        // set in init.
        drawable.setBounds(0, 0, bv.b_2.b(i_2.e(this.c())), bv.b_2.b(i_2.c(this.c())))
        // The finally block makes r always follow g, even if draw throws.
        try {
            canvas.g()
            drawable.draw((canvas as b1.b_2).a_7)
        } finally {
            canvas.r()
        }
    }
}
