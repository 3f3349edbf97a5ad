// Stand-in: androidx.core.content.res.ResourcesCompat under its lost name x2.f_2 (a_2.a = getDrawable(res, id, theme)).
package x2

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

class f_2 private constructor() {
    object a_2 {
        @JvmStatic
        fun a(res: Resources, id: Int, theme: Resources.Theme?): Drawable? = ResourcesCompat.getDrawable(res, id, theme)
    }
}
