/*
 * Shows a Font Awesome glyph followed by plain text in one text view. The glyph is looked up as a
 * string resource named after the second whitespace-separated part of a code string. The icon
 * color comes from the third part. The view's typeface is set to the icon font at construction,
 * and setIconText reuses it through CustomTypefaceSpan so that only the glyph run is guaranteed to
 * draw in that font. When the code is empty, the text is shown unstyled.
 */
package io.alsavel.core.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import io.alsavel.R
import app.log.BugfenderLogger
import androidx.core.content.res.ResourcesCompat
import java.util.Locale

class AlsavelFontAwesomeView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        // This typeface is the one later handed to CustomTypefaceSpan, so the icon font must be
        // assigned before setIconText runs.
        typeface = ResourcesCompat.getFont(context, R.font.fa_webfont)
    }

    /**
     * @param text       text shown after the icon
     * @param fontCode   whitespace-separated code; its third part selects the icon color
     */
    fun setIconText(text: String, fontCode: String) {

        if (!TextUtils.isEmpty(fontCode)) {
            val builder = SpannableStringBuilder()

            // Splits on single whitespace characters and drops only trailing empty parts, so "a
            // fa-check green" gives index 1 "fa-check" and index 2 "green"; the first part is not
            // used here.
            val fontCodeArr = fontCode.split("\\s".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            //font code
            var strFontCode = "fa-circle-o"
            var strCharacter: String
            try {
                // Dashes become underscores to form a resource name, for example "fa-check"
                // becomes "fa_check"; a code with fewer than two parts uses "fa_circle_o".
                strFontCode = fontCodeArr.getOrElse(1) { strFontCode }.replace("-", "_")
                val stringIdentifier = resources.getIdentifier(strFontCode, "string", this.context.packageName)
                // getIdentifier yields 0 for an unknown name, and getString(0) throws, so a
                // missing glyph ends in the catch with an empty character.
                strCharacter = resources.getString(stringIdentifier)
            } catch (exception: Exception) {
                BugfenderLogger.logRemote("AlsavelFontAwesomeView", "getCharacterFromCode() missing font code = [$strFontCode]")
                strCharacter = ""
            }

            val color: Int
            val colorCode = fontCodeArr.getOrElse(2) { "" }

            // A missing third part falls back to the accent color. Matching is a
            // case-sensitive substring test, checked green, red, then yellow, so "lightgreen"
            // picks green and "redgreen" also picks green. Anything else falls back to the accent
            // color.
            if (colorCode.contains(Colors.GREEN.name.lowercase(Locale.ROOT), false)) {

                color = ContextCompat.getColor(context, R.color.green)

            } else if (colorCode.contains(Colors.RED.name.lowercase(Locale.ROOT), false)) {

                color = ContextCompat.getColor(context, R.color.dark_red)

            } else if (colorCode.contains(Colors.YELLOW.name.lowercase(Locale.ROOT), false)) {

                color = ContextCompat.getColor(context, R.color.yellow)

            } else {

                color = ContextCompat.getColor(context, R.color.colorAccent)

            }

            val colorAccent = ForegroundColorSpan(color)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps this span and the color span from growing over the
            // space and text appended afterwards.
            builder.append(strCharacter, CustomTypefaceSpan(this.typeface), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            builder.setSpan(colorAccent, 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The length is non-zero only when a glyph was found, so text without an icon gets no
            // leading space.
            if (builder.length > 0) {
                // Separates the icon from the text
                builder.append(" ")
            }
            builder.append(text)
            setText(builder)

        } else
            setText(text)
    }

    /**
     * Applies a concrete Typeface object in both the measure and draw passes, so that width and
     * rendering of the glyph agree.
     */
    class CustomTypefaceSpan(private val typeface: Typeface) : TypefaceSpan("") {

        override fun updateDrawState(ds: TextPaint) {
            applyTypeface(ds, typeface)
        }

        override fun updateMeasureState(paint: TextPaint) {
            applyTypeface(paint, typeface)
        }

        companion object {

            private fun applyTypeface(paint: Paint, typeface: Typeface) {
                val oldTypeface = paint.typeface
                val oldStyle = oldTypeface?.style ?: 0
                // Keeps the style bits the current paint asks for that the new typeface lacks; for
                // an old BOLD_ITALIC (3) and a NORMAL (0) icon font, fake is 3 and both bold and
                // skew are simulated, while an old BOLD over a BOLD font gives 0.
                val fake = oldStyle and typeface.style.inv()
                if (fake and Typeface.BOLD != 0) {
                    paint.isFakeBoldText = true
                }

                if (fake and Typeface.ITALIC != 0) {
                    paint.textSkewX = -0.25f
                }

                paint.typeface = typeface
            }
        }
    }

    /**
     * Lowercased names of these values are the substrings searched for in the color part of the
     * code.
     */
    enum class Colors {
        GREEN, RED, YELLOW
    }
}
