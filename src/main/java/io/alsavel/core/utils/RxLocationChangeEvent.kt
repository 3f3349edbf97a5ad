/*
 * Immutable event value holding a user role and a navigate flag.
 */
package io.alsavel.core.utils

data class RxLocationChangeEvent(val userRole: String, val isNavigate: Boolean);
