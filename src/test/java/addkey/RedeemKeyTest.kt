package addkey

import android.os.Looper
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.core.sdk.SdkManager
import io.alsavel.renleTro.viewModel.RenleTroViewModel
import keys.KeyRedeemHandler
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renleTro.InvitationCodeSubmitCallback

/**
 * J7: the code the add-key screen submits (its view model as the view model map builds it, the
 * redeem launched in the repository's scope with the screen's callback) reaches the mobile-keys
 * SDK; a redeemed code lists a key and publishes success, a malformed one publishes failure.
 * The screen inflates through the io.alsavel mapper, so its click is not driven here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class RedeemKeyTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private fun redeem(code: String): Boolean? {
        val viewModel = RenleTroViewModel(KeyRedeemHandler())
        val repository = viewModel.addKeyRepository
        repository.scope.launch { repository.redeemKey(code, InvitationCodeSubmitCallback(viewModel, null)) }
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.result.value!!.consume()
    }

    @Test
    fun redeemedCodeAddsKey() {
        val keys = SdkManager.getInstance().getMobileKeys()
        val before = keys.listMobileKeys().size
        assertEquals(true, redeem("AB12-CD34-EF56-GH78"))
        assertEquals(before + 1, keys.listMobileKeys().size)
        assertEquals(true, SdkManager.getInstance().shouldRefreshKeysOnNxgData)

        assertEquals(false, redeem("AB12-CD34"))
        assertEquals(before + 1, keys.listMobileKeys().size)
    }
}
