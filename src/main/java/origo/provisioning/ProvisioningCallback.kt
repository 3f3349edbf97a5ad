/*
 * Turns the HTTP reply to a provisioning request into either a provisioned target or an endpoint
 * error. Three cases take the `reportEndpointError` path, each with a message from
 * `ProvisioningSetup`'s decode helpers: a missing response, a missing body and malformed JSON. A
 * 201 is parsed into `OrigoProvisionResponse`, and the section present in its provisioning data
 * selects the target passed to `onProvisioned`. Every other outcome forwards the raw body to
 * `handleProvisionResult` with a `SetupStatus` chosen by status code.
 */
package origo.provisioning

import android.view.View
import android.view.ViewConfiguration
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.provisioning.data.response.ProvisioningData
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import network.ApiClient
import okhttp3.Response
import provisioning.ProvisioningSetup
import provisioning2.ProvisionCallback

internal class ProvisioningCallback(
    private val setupHandler: ProvisioningSetup,
    private val endPointCallback: OrigoEndPointSetupCallback,
    private val setupState: ProvisionCallback
) : ApiClient.ResponseCallback {
    /**
     * Method is invoked when the provisioning reply is done.
     *
     * @param code        reply HTTP status code.
     * @param response    reply response.
     * @param errMsg      error message, if any.
     */
    override fun onResponse(code: Int, response: Response?, errMsg: String?) {
        if (response == null) {
            val decoded = arrayOfNulls<Any>(1)
            ProvisioningSetup.decodeString("", 1 - (ViewConfiguration.getKeyRepeatDelay() shr 16), decoded)
            setupHandler.reportEndpointError((decoded[0] as String).intern(), endPointCallback)
            return
        }
        try {
            // `string()` consumes the body, so it is read exactly once and that text is reused in
            // every branch below.
            val body = response.body?.string()
            if (body == null) {
                val decoded = arrayOfNulls<Any>(1)
                ProvisioningSetup.decodeWithTable(false, "", intArrayOf(), decoded)
                setupHandler.reportEndpointError((decoded[0] as String).intern(), endPointCallback)
                return
            }
            when (code) {
                201 -> {
                    val gson = GsonBuilder().setLenient().create()
                    val output = gson.fromJson(body, OrigoProvisionResponse::class.java)
                    val provisioningData: ProvisioningData? = output?.provisioningData

                    // Gson yields null for an empty JSON document. A null result, or one without
                    // provisioning data, is treated as a server error, and the raw body is still
                    // forwarded.
                    if (output == null || provisioningData == null) {
                        setupHandler.handleProvisionResult(
                            body,
                            endPointCallback,
                            SetupStatus.INTERNAL_SERVER_ERROR
                        )
                    } else if (provisioningData.googleWallet != null) {
                        // Google Wallet data is checked first, so when both sections are present
                        // it wins over the positioning response.
                        setupState.onProvisioned(OrigoMobileKeys.Target.GOOGLE_WALLET, output)
                    } else if (provisioningData.origoPositioningResponse != null) {
                        setupState.onProvisioned(OrigoMobileKeys.Target.OIP, output)
                    } else {
                        // A 201 carrying neither known section ends as `UNKNOWN_ERROR`.
                        setupHandler.handleProvisionResult(body, endPointCallback, SetupStatus.UNKNOWN_ERROR)
                    }
                }
                400 ->
                    setupHandler.handleProvisionResult(body, endPointCallback, null)
                403 ->
                    setupHandler.handleProvisionResult(
                        body,
                        endPointCallback,
                        SetupStatus.INVALID_APPLICATION_ID
                    )
                500 ->
                    setupHandler.handleProvisionResult(
                        body,
                        endPointCallback,
                        SetupStatus.INTERNAL_SERVER_ERROR
                    )
                else ->
                    setupHandler.handleProvisionResult(body, endPointCallback, SetupStatus.UNKNOWN_ERROR)
            }
        } catch (e: JsonSyntaxException) {
            // Only JSON syntax failures are caught here, and they come only from the 201 parse. An
            // `IOException` thrown by `string()` is not handled in this method.
            val decoded = arrayOfNulls<Any>(1)
            ProvisioningSetup.decodeString("", 1 - View.resolveSize(0, 0), decoded)
            setupHandler.reportEndpointError((decoded[0] as String).intern(), endPointCallback)
        }
    }
}
