package io.alsavel.core.utils

/** True when this value equals one of the given values (a null value matches none). */
fun String?.isOneOf(values: Array<String>): Boolean = this != null && this in values

/** Compares two possibly-null values, as String.equals with ignoreCase does. */
fun String?.isSameAs(other: String?, ignoreCase: Boolean): Boolean = this.equals(other, ignoreCase)
