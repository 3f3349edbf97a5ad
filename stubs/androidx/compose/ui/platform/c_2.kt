// Stand-in: outlined string building under the lost name c_2 (d = the three parts appended in order, as StringBuilder.append does).
package androidx.compose.ui.platform

object c_2 {
    @JvmStatic
    fun d(first: String?, middle: String?, last: String?): String = StringBuilder().append(first).append(middle).append(last).toString()
}
