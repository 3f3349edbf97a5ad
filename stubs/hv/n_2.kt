// Stand-in: kotlin.text helpers under the lost name hv.n_2 (g = String?.equals(other, ignoreCase)).
package hv

object n_2 {
    @JvmStatic
    fun g(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}
