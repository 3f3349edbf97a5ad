/*
 * Answers host card emulation APDUs by running a WlTransaction in NFC mode, alternating between a
 * keyset payload and an access payload. Whenever startTransactionPending is set, buildResponseApdu
 * reloads credentials and starts a transaction. It then passes each command through
 * nfcSlaveTranseive and maps the returned length to a status. Completion, failure or a second 0x6F
 * SW1 flips the payload and requests a new transaction for the next APDU, and onApduDeactivated
 * requests one too. All this state lives in the companion object, so it is shared by every
 * instance of the service in the process.
 */
package io.alsavel.core.sdk.rensaTro.rensaTroServices

import app.bluetooth.HexUtils2
import com.galvavel.leafble.WlStatus
import com.galvavel.leafble.WlTransaction
import io.alsavel.core.logs.Logger
import app.prefs.CryptoPreferenceManager
import app.ble2.HceService
import app.ble2.WlCredential

class RensaTroNfcService : HceService() {

    enum class ActivePayload {
        KEYSET,
        ACCESS
    }

    private var accessCredential: WlCredential? = null
    private var keysetCredential: WlCredential? = null

    companion object {
        /**
         * True at first, and again after deactivation, completion, failure or reaching the SW1
         * limit.
         */
        private var startTransactionPending = true
        private var activePayload = ActivePayload.KEYSET
        /**
         * Counts OK replies whose SW1 is 0x6F. It resets only on reaching 2, so other replies in
         * between do not reset it and the count carries across transactions.
         */
        private var badSw1Count = 0
    }

    override fun onApduDeactivated() {
        startTransactionPending = true;
    }

    override fun buildResponseApdu(apduCommand: ByteArray?): ByteArray {
        apduCommand?.let {
            with(HexUtils2) { it.toHex() }
        }
        // Default reply. When no credentials are stored it is returned with
        // startTransactionPending still true, so the next APDU tries to load them again.
        var responseApdu = HceService.UNKNOWN_ERROR_SW;

        if (startTransactionPending) {
            // Read credentials and build the keyset and access credentials
            CryptoPreferenceManager.getRensaTroCredentials(this)?.let { credentials ->
                accessCredential = WlCredential(
                    credentials.tertiaryKey,
                    credentials.secondaryKey,
                    credentials.primaryKey
                )
                // Both credentials are set in the same block, so a non-null accessCredential means
                // keysetCredential was set as well. The keyset carries the key service's material
                // (cp, kmd, device uid), as RensaTroBleService's keyset transaction does;
                // CryptoParams' salt and iv are never filled.
                keysetCredential = WlCredential(
                    credentials.tertiaryKey,
                    credentials.secondaryKey,
                    credentials.primaryKey
                )
            }

            if (accessCredential == null) {
                return responseApdu
            }

            // Determine which data payload to send
            val credential = when (activePayload) {
                ActivePayload.KEYSET -> keysetCredential!!
                ActivePayload.ACCESS -> accessCredential!!
            }

            // Start the transaction
            WlTransaction.instance.startTransaction(
                true, credential.cp,
                credential.cp.size,
                credential.kmd,
                credential.dUId, if (activePayload == ActivePayload.KEYSET) 1 else 0
            )

            startTransactionPending = false;
        }

        // A null command is treated as an empty one.
        val command = apduCommand ?: byteArrayOf()
        // nfcSlaveTranseive fills this 420-byte buffer and returns a length: -1 maps to FAILED, 0
        // to COMPLETE, and a positive n copies the first n bytes. For example, 12 yields a 12-byte
        // reply.
        val transceiveBuffer = ByteArray(420)
        val responseLength = WlTransaction.instance.nfcSlaveTranseive(transceiveBuffer, command, command.size)
        val (status, responseBuf) = when (responseLength) {
            -1 -> Pair(WlStatus.FAILED, ByteArray(0))
            0 -> Pair(WlStatus.COMPLETE, ByteArray(0))
            else -> Pair(WlStatus.OK, ByteArray(responseLength) { transceiveBuffer[it] })
        }

        with(HexUtils2) { responseBuf.toHex() }

        when (status) {
            WlStatus.OK -> {
                // SW1 of 0x6F: switch payload after repeated failures
                if (responseBuf.takeLast(2)[0] == 0x6F.toByte()) {
                    badSw1Count++
                    if (badSw1Count >= 2) {
                        Logger.LoggerSetup.logMessage("bad nfc sw1 limit")
                        switchActivePayload()
                        startTransactionPending = true
                        badSw1Count = 0
                    }
                }
                responseApdu = responseBuf
            }
            WlStatus.COMPLETE -> {
                // Replies with SUCCESS_SW and flips the payload, so successive completed runs
                // alternate between keyset and access.
                switchActivePayload()
                startTransactionPending = true
                responseApdu = HceService.SUCCESS_SW
            }
            else -> {
                // On failure the payload flips as well, and UNKNOWN_ERROR_SW is returned.
                switchActivePayload()
                startTransactionPending = true
            }
        }

        return responseApdu;
    }

    /**
     * With no keyset credential the payload is pinned to ACCESS; otherwise it toggles between the
     * two.
     */
    private fun switchActivePayload() {
        // When there is no keyset, always use access payload
        if (keysetCredential == null){
            activePayload = ActivePayload.ACCESS
            return
        }
        activePayload = if(activePayload == ActivePayload.KEYSET){
            ActivePayload.ACCESS
        } else {
            ActivePayload.KEYSET
        }
    }
}
