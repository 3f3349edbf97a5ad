// Stand-in: Kotlin's MutableList.sortWith(comparator) (kotlin.collections) under the name CollectionsUtil (sort = sortWith).
package ru

object CollectionsUtil {
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)

    @JvmStatic
    fun <T> sort(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
