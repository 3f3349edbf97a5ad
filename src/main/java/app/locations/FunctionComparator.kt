/*
 * Adapts a plain compare function into a Comparator for sortWith.
 */
package app.locations

class FunctionComparator<T>(val comparison: (T, T) -> Int) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return comparison(o1, o2)
    }
}
