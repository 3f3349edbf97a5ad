/*
 * Opens the first favourite reader through the inherited openWithReader when that reader is in
 * application-specific range and supports that opening type. checkReaderInRange makes this
 * decision and, on every failure, logs and shows a toast. For a null reader it also stops the BLE
 * scanner and schedules its restart; otherwise it reports OUT_OF_RANGE to the connection listener.
 * openInRangeReader runs the check first and only then opens, and it handles an
 * IllegalStateException from the open by possibly restarting all scanners.
 */
package app.lock.trigger

import android.widget.Toast

import androidx.security.crypto.EncryptedSharedPreferences

import app.ble.trigger.OpeningController
import app.ble.trigger.ReaderWrapper
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import application.MobileApplication

import com.selbevia.origo.api.ble.OrigoOpenRequestedBy
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType

import io.alsavel.R
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum

class ClosestLockTrigger : OpeningController() {

    //opens the closest in range reader
    // returns true if open was executed with any reader
    fun openInRangeReader(): Boolean {
        val readerWrapper: ReaderWrapper? = firstFavoriteReader()
        val inRange = checkReaderInRange(readerWrapper)
        if (inRange) {
            try {
                openWithReader(
                    readerWrapper,
                    OrigoOpeningType.APPLICATION_SPECIFIC,
                    OrigoOpenRequestedBy.WIDGET
                )
                BugfenderLogger.log("ClosestLockTrigger", "Open reader")
            } catch (e: IllegalStateException) {
                // On IllegalStateException, all scanners are started unless the stored norvaTra
                // value equals apReqAppToOpen, ignoring case; a missing value falls back to
                // apRecommended, which does start them.
                val prefs: EncryptedSharedPreferences = CryptoPreferenceManager.sharedPreferences
                val norvaTra =
                    prefs.getString("norvaTra", "apRecommended")!!
                if (!norvaTra.equals("apReqAppToOpen", true)) {
                    val sdkManager = SdkManager.scannerManager
                    sdkManager.startAll()
                }
            } catch (e: Exception) {
                // Any other exception is only logged; the IllegalStateException catch must stay
                // above this one to be reached.
                io.alsavel.core.logs.Logger.logException(e)
            }
        }
        // Returns the range check result, so it is true even when the open attempt threw and was
        // caught.
        return inRange
    }

    // returns true if the reader is in application specific range and supports that opening type
    fun checkReaderInRange(readerWrapper: ReaderWrapper?): Boolean {
        // A null reader stops BLE scanning and asks for a BLE restart after 1000 ms, and it
        // returns before the connection listener is told anything.
        if (readerWrapper == null) {
            BugfenderLogger.log("ClosestLockTrigger", "The reader is null")
            val sdkManager = SdkManager.scannerManager
            sdkManager.stopFiltered(ScannerTypeEnum.BLE)
            sdkManager.restartLater(ScannerTypeEnum.BLE, 1000L)
            Toast.makeText(
                MobileApplication.context,
                MobileApplication.context.getString(R.string.reader_not_in_range),
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else {
            // This log is for diagnosis only; the result depends just on isInAppRange and
            // readerSupportsOpeningType below.
            BugfenderLogger.log(
                "reader_flags:",
                "${'$'}${'r'}eader.isInApplicationSpecificRange=${readerWrapper.isInAppRange()}\n reader.isInRange=${
                    readerWrapper.reader.isInRange(
                        OrigoOpeningType.APPLICATION_SPECIFIC.aamsRef
                    )
                }\n reader.isInProximityRange=${readerWrapper.reader.isInProximityRange}\n reader.isInSeamlessRange=${readerWrapper.reader.isInSeamlessRange}\n reader.isInMotionRange=${readerWrapper.reader.isInMotionRange}"
            )
            if (readerWrapper.isInAppRange()) {
                val reader = readerWrapper.reader
                // Being in range is not enough: the reader must also support the
                // application-specific opening type for the method to return true.
                if (reader.readerSupportsOpeningType(OrigoOpeningType.APPLICATION_SPECIFIC.aamsRef)) {
                    return true
                }

                BugfenderLogger.log(
                    "ClosestLockTrigger",
                    "App specific mode is disabled in reader."
                )
                Toast.makeText(
                    MobileApplication.context,
                    MobileApplication.context.getString(R.string.reader_app_specific_disabled),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                BugfenderLogger.log("ClosestLockTrigger", "Reader is not in the range.")

                Toast.makeText(
                    MobileApplication.context,
                    MobileApplication.context.getString(R.string.reader_not_in_range),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Both non-null failure branches end here and report OUT_OF_RANGE with a null reader,
            // even when the reader was in range but did not support the type.
            val readerConnectionListener = listenerProvider.connectionListener()
            val status = OrigoOpeningStatus.OUT_OF_RANGE
            readerConnectionListener.onReaderConnectionFailed(
                null,
                OrigoOpeningType.APPLICATION_SPECIFIC.aamsRef,
                status.aamsRef
            )
            return false
        }
    }
}
