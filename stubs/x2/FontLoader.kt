// Stand-in: androidx.core's ResourcesCompat.getFont under its lost name x2.FontLoader (load = the
// font resource for a context); delegates to the library.
package x2

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object FontLoader {
    @JvmStatic
    fun load(fontRes: Int, context: Context): Typeface? = ResourcesCompat.getFont(context, fontRes)
}
