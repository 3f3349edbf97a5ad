// Stand-in: androidx.core.graphics.drawable.DrawableCompat under its lost name z2.a_2 (b_2.h = setTintList, b_2.i = setTintMode).
package z2

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

class a_2 private constructor() {
    object b_2 {
        @JvmStatic
        fun h(drawable: Drawable, tint: ColorStateList?) = DrawableCompat.setTintList(drawable, tint)

        @JvmStatic
        fun i(drawable: Drawable, mode: PorterDuff.Mode?) = DrawableCompat.setTintMode(drawable, mode!!)
    }
}
