// Stand-in: androidx.core.content.res.TypedArrayKt under its lost name x2.k (a = getDrawableOrThrow
// of the array's one attribute, index 0); delegates to the library.
package x2

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.core.content.res.getDrawableOrThrow

object k {
    @JvmStatic
    fun a(typedArray: TypedArray): Drawable = typedArray.getDrawableOrThrow(0)
}
