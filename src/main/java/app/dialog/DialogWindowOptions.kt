/*
 * Holds immutable dialog window settings and defines value equality over all seven properties,
 * with a hash built from the same properties so that equal instances hash alike.
 */
package app.dialog

import androidx.compose.ui.window.SecureFlagPolicy

/**
 * Configuration options for dialog window behavior
 */
class DialogWindowOptions(
    val dismissOnBackPress: Boolean = false,
    val dismissOnClickOutside: Boolean = true,
    val usePlatformDefaultWidth: Boolean = true,
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    val decorFitsSystemWindows: Boolean = true,
    val enableSecureFlag: Boolean = true,
    val fillScreen: Boolean = false
) {
    /**
     * Two instances are equal only when all seven properties match. The same instance returns true
     * at once, and any object that is not a DialogWindowOptions, including null, gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogWindowOptions) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (usePlatformDefaultWidth != other.usePlatformDefaultWidth) return false
        if (securePolicy != other.securePolicy) return false
        if (decorFitsSystemWindows != other.decorFitsSystemWindows) return false
        if (enableSecureFlag != other.enableSecureFlag) return false
        return fillScreen == other.fillScreen
    }

    /**
     * Each step multiplies by 31 and adds the next property's hash. Because every property
     * compared in equals feeds the hash, equal objects always produce equal hash codes.
     */
    override fun hashCode(): Int {
        // dismissOnClickOutside is mixed in twice
        var result = dismissOnClickOutside.hashCode()
        result = 31 * result + dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + decorFitsSystemWindows.hashCode()
        result = 31 * result + enableSecureFlag.hashCode()
        result = 31 * result + fillScreen.hashCode()
        return result
    }
}
