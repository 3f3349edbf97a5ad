package app.sizing

import android.content.Context

/** Resolve the [Size] from the larger side of the display ([DisplayMetrics]), used for both dimensions. */
class DisplaySizeResolver(private val context: Context) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // The larger side makes the result the same in either orientation; e.g. 1080x2400 gives
        // 2400 for both dimensions.
        val maxSize = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val actualSize = Dimension.SecureRepository(maxSize)
        return Size(actualSize, actualSize)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DisplaySizeResolver && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
