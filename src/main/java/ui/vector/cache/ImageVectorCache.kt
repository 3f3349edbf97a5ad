package ui.vector.cache

import android.content.res.Resources
import graphics.ImageVector
import java.lang.ref.WeakReference

/**
 * Cache of loaded image vectors and their configuration flags, keyed by theme and resource id.
 */
internal class ImageVectorCache {
    private data class Key(val theme: Resources.Theme, val resId: Int) {
        override fun toString(): String = "Key(theme=" + theme + "" + resId + ")"
    }

    private data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)

    private val cache = HashMap<Key, WeakReference<ImageVectorEntry>>()
}
