// Stand-in: androidx.core.text.TextUtilsCompat under its lost name d3.s_2 (a_2.a = getLayoutDirectionFromLocale).
package d3

import androidx.core.text.TextUtilsCompat
import java.util.Locale

class s_2 private constructor() {
    object a_2 {
        @JvmStatic
        fun a(locale: Locale?): Int = TextUtilsCompat.getLayoutDirectionFromLocale(locale)
    }
}
