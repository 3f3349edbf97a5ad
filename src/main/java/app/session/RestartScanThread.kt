/*
 * Restarts scanning on a separate thread: stop, wait 500 ms, then start again with both flags
 * true, all inside a Looper prepared for this thread. Failures are logged under the
 * "MDMConfiguration" tag, with an empty trace if formatting the trace fails.
 */
package app.session

import android.os.Looper
import android.util.Log
import app.adapters.Utilities
import io.alsavel.core.sdk.SdkManager

class RestartScanThread : Thread() {
    override fun run() {
        super.run()
        try {
            // loop() handles messages already due and returns once the looper quits, so this
            // thread ends after the scanning service restarts.
            Looper.prepare()
            SdkManager.getInstance().stopScanning()
            sleep(500L)
            SdkManager.getInstance().startScanning(true, true)
            Looper.myLooper()?.quitSafely()
            Looper.loop()
        } catch (e: InterruptedException) {
            // Restoring the interrupt flag keeps the interruption visible; the start call is
            // skipped when the sleep is interrupted.
            Thread.currentThread().interrupt()
            var stackTrace = ""
            try {
                stackTrace = Log.getStackTraceString(e)
            }
            catch (ignored: Exception) {
            }
            Utilities.logWithTag("restartScaningService: exception -> ", stackTrace, "MDMConfiguration")
        } catch (e: Exception) {
            var stackTrace = ""
            try {
                stackTrace = Log.getStackTraceString(e)
            }catch (ignored: Exception) {
            }
            Utilities.logWithTag("restartScaningService: exception -> ", stackTrace, "MDMConfiguration")
        }
    }
}
