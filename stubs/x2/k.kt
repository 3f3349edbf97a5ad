// Stand-in: core-ktx's TypedArray.getDrawableOrThrow(0) under its lost name x2.k (a); core-ktx 1.12 ships no
// TypedArrayKt on this class path, so the framework call is made directly (throws when the attribute is absent).
package x2

import android.content.res.TypedArray
import android.graphics.drawable.Drawable

object k {
    @JvmStatic
    fun a(typedArray: TypedArray): Drawable =
        requireNotNull(typedArray.getDrawable(0)) { "Attribute at index 0 is not defined." }
}
