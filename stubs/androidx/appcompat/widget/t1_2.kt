// Stand-in: outlined string building under the lost name t1_2 (a = concatenation, c = StringBuilder.append(int).append(String)).
package androidx.appcompat.widget

object t1_2 {
    @JvmStatic
    fun a(prefix: String?, value: Any?): String = prefix + value

    @JvmStatic
    fun c(builder: StringBuilder, value: Int, suffix: String?): String = builder.append(value).append(suffix).toString()
}
