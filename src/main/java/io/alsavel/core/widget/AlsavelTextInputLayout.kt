/*
 * Adds an end icon to the Material text field that can become a spinning, accent-coloured progress
 * indicator or be removed. showProgress switches to the custom end-icon mode and puts in a new
 * spinner from getProgressBarDrawable. clearEndIcon drops the drawable and turns the end icon off.
 */
package io.alsavel.core.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import io.alsavel.R
import androidx.core.content.res.getDrawableOrThrow

open class AlsavelTextInputLayout(context: Context, attrs: AttributeSet?) :
    TextInputLayout(context, attrs) {
    private fun getProgressBarDrawable(): Drawable {
        val typedValue = TypedValue()
        // With resolveRefs false, typedValue.data holds the small progress-bar style reference,
        // which is then read as a style for its indeterminate drawable. getDrawableOrThrow throws
        // if that drawable is missing.
        context.theme.resolveAttribute(android.R.attr.progressBarStyleSmall, typedValue, false)
        val attribute = intArrayOf(android.R.attr.indeterminateDrawable)
        val typedArray: TypedArray = context.obtainStyledAttributes(
            typedValue.data, attribute
        )
        val drawable: Drawable = typedArray.getDrawableOrThrow(0)
        // Tint the spinner with the accent colour
        drawable.colorFilter = LightingColorFilter(
            Color.BLACK, ContextCompat.getColor(
                context, R.color.colorAccent
            )
        )
        typedArray.recycle()
        (drawable as? Animatable)?.start()
        return drawable
    }

    fun clearEndIcon() {
        endIconDrawable = null
        endIconMode = END_ICON_NONE
    }

    fun showProgress() {
        endIconMode = END_ICON_CUSTOM
        endIconDrawable = getProgressBarDrawable()
    }
}
