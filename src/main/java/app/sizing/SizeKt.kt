/*
 * Tells whether a Size equals the Size.ORIGINAL sentinel value.
 */
package app.sizing

internal val Size.isOriginal: Boolean get() = this == Size.ORIGINAL
