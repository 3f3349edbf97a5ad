// Stand-in: Kotlin's Iterable.joinToString (kotlin.collections) under its lost name ru.g0_2 (y = joinToString$default:
// separator, prefix, postfix, transform, default mask).
package ru

object g0_2 {
    @JvmStatic
    fun y(items: Iterable<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?, transform: ((Any?) -> CharSequence)?, mask: Int): String =
        items.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform)
}
