// Stand-in: kotlin.text helpers under the lost name hv.r_2 (p = CharSequence.contains(other, ignoreCase)).
package hv

object r_2 {
    @JvmStatic
    fun p(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}
