package io.alsavel.core.sdk.rensaTro

import androidx.fragment.app.FragmentActivity
import app.nfc.NfcServiceManager
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.core.sdk.rensaTro.rensaTroServices.RensaTroNfcService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rensatro.RensatroKeyResponse.RensatroKeyData

/** J43 phone as credential: a stored key is handed to an NFC reader through the leaf library (stand-in). */
@RunWith(RobolectricTestRunner::class)
class PhoneCredentialTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun aReaderTapReceivesTheStoredCredential() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NfcServiceManager.storeCredentials(RensatroKeyData("H10301", "4711", "c0ffee", "", "c1", "0a0b", 0, "abcd",
            "ACTIVE", "", "u1", "k1"), activity)
        val service = Robolectric.setupService(RensaTroNfcService::class.java)
        val select = byteArrayOf(0, 0xA4.toByte(), 4, 0)
        val read = byteArrayOf(0, 0xB0.toByte(), 0, 0)
        val ok = byteArrayOf(0x90.toByte(), 0)
        // the first tap carries the keyset, the next the access credential
        val replies = (1..2).flatMap { listOf(select, read, read).map { service.processCommandApdu(it, null).toList() } }
        assertArrayEquals(ok, service.processCommandApdu(select, null).takeLast(2).toByteArray())
        assertTrue(replies.contains(listOf(0xc0, 0xff, 0xee, 0x90, 0).map { it.toByte() }))
    }
}
