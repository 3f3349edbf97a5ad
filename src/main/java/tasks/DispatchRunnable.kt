package tasks

import app.ble.ScannerManager
import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum

/**
 * Runs one of several posted tasks, chosen by [kind], on its [target] and [argument]. The kind
 * posted here is 13: ScannerManager.restartLater starts the stopped scanners of one type again.
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any
) : Runnable {
    override fun run() {
        when (kind) {
            13 -> (target as ScannerManager).startFiltered(argument as ScannerTypeEnum)
        }
    }
}
