// Stand-in: dagger.hilt.EntryPoints under the lost name o_2 (h = EntryPoints.get).
package androidx.appcompat.widget

import dagger.hilt.EntryPoints

object o_2 {
    @JvmStatic
    fun <T> h(component: Any, entryPoint: Class<T>): T = EntryPoints.get(component, entryPoint)
}
