// Stand-in: Kotlin's listOf(vararg elements) (kotlin.collections) under the name CollectionUtils.
package ru

object CollectionUtils {
    @JvmStatic
    fun <T> listOf(elements: Array<out T>): List<T> = elements.asList()
}
