package app.sizing

/**
 * A representation of [width] x [height].
 */
data class Size(val width: Dimension, val height: Dimension) {

    companion object {
        /** A special [Size] whose width and height are both [Dimension.ActivationData]. */
        @JvmField val ORIGINAL = Size(Dimension.ActivationData, Dimension.ActivationData)
    }
}
