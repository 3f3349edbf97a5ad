// Stand-in: compose ui-graphics' Color (a value class over a packed ULong) under its lost name w_2, as
// app.codec.SelectionColors calls it with raw longs: c = Color equality, i = Color.toString.
package app.graphics

import androidx.compose.ui.graphics.Color

object w_2 {
    @JvmStatic
    fun c(color: Long, other: Long): Boolean = Color(color.toULong()) == Color(other.toULong())

    @JvmStatic
    fun i(color: Long): String = Color(color.toULong()).toString()
}
