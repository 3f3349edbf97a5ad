// Stand-in: Kotlin's MutableList.sortWith(comparator) (kotlin.collections) under the name CollectionsUtil.
package ru

object CollectionsUtil {
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
