package app.ble3

import android.bluetooth.le.ScanResult
import app.ble2.BtBatchScanResultsEvent
import app.ble2.BtScanResultEvent
import app.ble3.BleScanner.ScanState
import org.greenrobot.eventbus.EventBus
import java.util.TimerTask

/**
 * Runs on a timer: drops stale entries from the shared scan cache, then posts the strongest result
 * and the full snapshot.
 */
class ScanCacheTask : TimerTask() {

    override fun run() {

        //remove scan results from the cache if they are older than 1 second
        val scanResults = ScanState.scanResults
        val rssiHistories = ScanState.rssiHistories
        val time = System.currentTimeMillis()
        for (address in scanResults.keys) {
            val (_, lastSeenTimestamp) = scanResults[address]!!
            // Entries unseen for over 1000 ms are dropped with their RSSI history; one last seen
            // at 5000 goes once time passes 6000.
            if (lastSeenTimestamp + 1000 < time) {
                scanResults.remove(address)
                rssiHistories.remove(address)
            }
        }

        //get a snapshot of the current cache
        val snapshot = mutableListOf<Triple<ScanResult, Int, ByteArray?>>()
        var bestScanResult: Triple<ScanResult, Int, ByteArray?>? = null
        for (address in scanResults.keys) {
            val (btScanResult: ScanResult, _) = scanResults[address]!!
            val history = rssiHistories[address]!!
            val medianRssi = with (history.items) {
                // The first and last readings are averaged, e.g. -60 and -71 give -65 (toInt
                // truncates); a single reading is taken as it is; an empty history yields -120.
                if (isNotEmpty()) {
                    ((first() + last()) / 2.0).toInt()
                } else {
                    -120
                }
            }

            // Take bytes 48 to 55 of the raw scan record
            val endOffset = btScanResult.scanRecord?.bytes?.run {
                // Eight bytes, both ends inclusive; sliceArray needs the record to hold at least
                // 56 bytes.
                sliceArray(48..55)
            }

            val scanResultSnapshot = Triple(btScanResult, medianRssi, endOffset)
            // Strictly greater, so on a tie the earlier entry stays best.
            if (bestScanResult == null || medianRssi > bestScanResult.second) {
                bestScanResult = scanResultSnapshot
            }
            snapshot.add(scanResultSnapshot)
        }

        // An event with nulls is still posted when the cache is empty.
        if (bestScanResult == null) {
            EventBus.getDefault().post(
                BtScanResultEvent(
                result = null,
                     rUid = null))
        } else {
            EventBus.getDefault().post(
                BtScanResultEvent(
                result = Pair(
                    first = bestScanResult.first,
                    second = bestScanResult.second),
                rUid = bestScanResult.third))
        }
        // Posted on every run, even with an empty list.
        EventBus.getDefault().post(BtBatchScanResultsEvent(allResults = ArrayList(snapshot)))
    }
}
