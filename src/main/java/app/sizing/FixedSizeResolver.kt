package app.sizing

/** Resolve the [Size] as a fixed value. */
class FixedSizeResolver(private val size: Size) : SizeResolver {

    override suspend fun size(): Size = size

    /**
     * Equality and hash depend only on size, so resolvers holding equal sizes are interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
