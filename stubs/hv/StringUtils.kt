// Stand-in: Kotlin's String?.equals(other, ignoreCase) (kotlin.text) under the name StringUtils.
package hv

object StringUtils {
    @JvmStatic
    fun equals(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}
