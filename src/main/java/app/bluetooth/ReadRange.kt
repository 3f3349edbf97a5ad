/*
 * Saves the chosen read range to preferences and keeps the matching dBm threshold in memory.
 */
package app.bluetooth

import android.content.Context
import app.prefs.CryptoPreferenceManager

object ReadRange {
    // dBm threshold for the selected read range
    var readRangeDbm = -70
    fun setReadRange(range: Int, context: Context) {
        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor?.putInt("rensatro_read_range", range)
        CryptoPreferenceManager.editor?.apply()
        // Ranges 2 and 3 widen the threshold to -80 and -86. Any other value, including 1, gives
        // -70.
        readRangeDbm = when (range) {
            2 -> -80
            3 -> -86
            else -> -70
        }
    }
}
