package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keychain.KeychainAdapter
import app.keychain.KeychainAdapter2
import app.keychain2.KeyChainDataProvider
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysException
import io.alsavel.R
import io.alsavel.core.sdk.MobileAccessProvider
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.rensaTro.utilities.RensatroKeyStatus
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.widget.AlsavelPulseButton
import io.alsavel.core.widget.AlsavelTextView
import rensatro.RensatroKeyResponse

/**
 * The key chain tab (MainActivity's key_chain_tab): the user's mobile keys and the key button,
 * usable while there is a key. Where the current location's customer uses the RENSATRO provider,
 * its keys come from that provider's service (KeyChainDataProvider.getRensatroKeys) into
 * KeychainAdapter2 (active keys, and pending ones with their card number); otherwise the
 * mobile-keys SDK (SdkManager) lists them into KeychainAdapter's card rows. The keys are read again
 * on each resume, so a key added through an invitation code (RenleTroFragment) shows when the tab
 * comes back. While a RENSATRO key is not active, the activate button asks the provider to activate
 * it (KeyChainDataProvider.activateRensatroKey); its answer (ActivateRensatroCallback) updates the
 * row and stores the phone credential.
 */
class KeyChainFragment : InjectedFragment(), KeychainAdapter.Listener, KeychainAdapter2.KeyClickListener {

    lateinit var keyList: RecyclerView
    lateinit var keyChainAdapter: KeychainAdapter
    lateinit var keychainAdapter: KeychainAdapter2
    lateinit var blueKeyButton: AlsavelPulseButton
    lateinit var noKeysText: AlsavelTextView
    lateinit var activateButton: View
    var progressHelper: ProgressHelper? = null

    /** The wallet pass list's answer (PassListCallback): whether a pass of this customer is active. */
    var walletLicenseChecked = false
    var multiPassUnsupported = false

    /** Whether the SDK lists at least one key; the key button acts only then. */
    var hasKeys = false

    override fun getTitle(): String? = getString(R.string.tab_key_chain)

    override fun getSubtitle(): String? = "action_none"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_key_chain, container, false)
        keyChainAdapter = KeychainAdapter(requireContext(), this)
        keychainAdapter = KeychainAdapter2(requireContext(), this)
        keyList = view.findViewById<View>(R.id.key_list) as RecyclerView
        keyList.layoutManager = LinearLayoutManager(requireContext())
        keyList.adapter = keyChainAdapter
        blueKeyButton = view.findViewById<View>(R.id.blue_key_button) as AlsavelPulseButton
        noKeysText = view.findViewById<View>(R.id.no_keys_text) as AlsavelTextView
        activateButton = view.findViewById<View>(R.id.activate_button)!!
        activateButton.setOnClickListener { activateKey() }
        return view
    }

    override fun onResume() {
        super.onResume()
        refreshKeys()
    }

    fun refreshKeys() {
        val customer = CryptoPreferenceManager.findAccessProvider(CryptoPreferenceManager.getAccessProviderId())
        if (customer != null && customer.mobileAccessProvider == MobileAccessProvider.RENSATRO.name) {
            loadRensatroKeys()
        } else {
            listSdkKeys()
        }
    }

    /** The RENSATRO provider's keys; a failed load leaves the list as it was. */
    fun loadRensatroKeys() {
        KeyChainDataProvider(MobileAccessProvider.RENSATRO.name).getRensatroKeys(requireContext(),
            object : KeyChainDataProvider.RensatroKeysListener {
                override fun onKeysReceived(openKeys: RensatroKeyResponse?) {
                    if (!isAdded) return
                    keychainAdapter.items = openKeys?.data ?: ArrayList()
                    if (keyList.adapter !== keychainAdapter) keyList.adapter = keychainAdapter
                    keychainAdapter.notifyDataSetChanged()
                    activateKeyButton(keychainAdapter.itemCount)
                    activateButton.visibility = if (keychainAdapter.items.any { it.status != RensatroKeyStatus.ACTIVE.name }) View.VISIBLE else View.GONE
                }

                override fun onFailure() {
                }
            })
    }

    /** Lists the SDK's keys as card rows; a listing failure is logged and shows no key. */
    fun listSdkKeys() {
        var keys: List<OrigoMobileKey> = emptyList()
        try {
            keys = SdkManager.getInstance().getMobileKeys().listMobileKeys()
        } catch (e: OrigoMobileKeysException) {
            BugfenderLogger.logRemote("KeyChainFragment", "listMobileKeys failed: " + e.errorCode)
        }
        SdkManager.getInstance().shouldRefreshKeysOnNxgData = false
        keyChainAdapter.cardItems.clear()
        for (key in keys) {
            keyChainAdapter.cardItems.add(KeychainAdapter.CardItem().apply { label = key.identifier })
        }
        if (keyList.adapter !== keyChainAdapter) keyList.adapter = keyChainAdapter
        keyChainAdapter.notifyDataSetChanged()
        activateKeyButton(keys.size)
    }

    /** With keys the button is ready (NORMAL); without, it is DISABLED and the empty text shows. */
    fun activateKeyButton(size: Int) {
        hasKeys = size > 0
        blueKeyButton.state = if (hasKeys) AlsavelPulseButton.State.NORMAL else AlsavelPulseButton.State.DISABLED
        noKeysText.visibility = if (hasKeys) View.GONE else View.VISIBLE
    }

    /** The activate button: the RENSATRO provider activates the key, ActivateRensatroCallback applies the answer. */
    fun activateKey() {
        progressHelper = ProgressHelper(requireContext()).also { it.showSafely() }
        KeyChainDataProvider(MobileAccessProvider.RENSATRO.name).activateRensatroKey(requireContext(), KeyActivationHandler(this))
    }

    /** The activate request's listener: the screen it updates; a failed activation closes the progress. */
    class KeyActivationHandler(val fragment: KeyChainFragment) : KeyChainDataProvider.KeyActivationListener {
        fun onActivationFailed() {
            fragment.progressHelper?.dismissSafely()
        }
    }

    /** The wallet pass list request's progress, closed by its answer. */
    fun hidePassesProgress() {
        progressHelper?.dismissSafely()
    }

    /** The wallet pass list's listener: the screen it updates and the customer whose pass it looks for. */
    class PassActivationHandler(val fragment: KeyChainFragment, val organization: UserModel.Customer) :
        KeyChainDataProvider.PassActivationListener
}
