// Stand-in: Kotlin's CharSequence.contains(other, ignoreCase) (kotlin.text) under the name StringSearch (contains, matches).
package hv

object StringSearch {
    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)

    @JvmStatic
    fun matches(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}
