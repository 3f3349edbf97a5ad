/*
 * Holds an app's credentials and fixed batching, retry and storage limits, validates them, and
 * hands out one BaseKeyFragment per app id. On the first failed check it reports through
 * onMelError, if set, and throws. Otherwise it builds and stores a fragment in RegistryHolder's
 * registry only when none is cached. Set onMelError before the first call, because a new fragment
 * takes the callback held at that moment.
 */
package analytics

import android.content.Context
import app.callback.Callback
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelEventTrackException
import com.selbevia.origo.analytics.presentation.MelBuildEnvironments
import errorinfo.ErrorDetails
import text.StringUtil

class ClientConfig(val context: Context, val appId: String, val apiKey: String, val invitationCode: String) {
  var onMelError: Callback<in ErrorDetails, Unit>? = null
    val batchLimit = 20
    val retryLimit = 3
  /**
   * 60,000 ms is one minute, inside the 1,000 to 3,600,000 ms range accepted below.
   */
  val batchSyncInterval = 60000L
    val dataStorageLimit = 100
  /**
   * 62 days in milliseconds: 62 × 24 × 60 × 60 × 1000 = 5,356,800,000, within the 1,000 to
   * 32,140,800,000 range checked below.
   */
  val dataStorageTimeLimit = 62 * 24 * 60 * 60 * 1000L
  val environment = MelBuildEnvironments.PROD

  @Throws(MelEventTrackException::class)
  fun getOrCreateFragment(): BaseKeyFragment {
    // Validate the configuration; the first failing check decides the error code
    val errorCode = if (StringUtil.isEmpty(this.appId)) {
      MelErrorCode.MEL_INVALID_APP_ID
    } else if (StringUtil.isEmpty(this.apiKey)) {
      MelErrorCode.MEL_INVALID_API_KEY
    } else if (StringUtil.isEmpty(this.invitationCode)) {
      MelErrorCode.MEL_INVALID_INVITATION_CODE
    } else if (this.batchLimit <= 0 || this.batchLimit > 50) {
      MelErrorCode.MEL_INVALID_BATCH_LIMIT
    } else if (this.retryLimit < 0 || this.retryLimit > 5) {
      MelErrorCode.MEL_INVALID_RETRY_LIMIT
    } else if (this.batchSyncInterval < 1000L || this.batchSyncInterval > 3600000L) {
      MelErrorCode.MEL_INVALID_BATCH_SYNC_INTERVAL
    } else if (this.dataStorageLimit <= 0 || this.dataStorageLimit > 1000) {
      MelErrorCode.MEL_INVALID_DATA_STORAGE_LIMIT
    } else if (this.dataStorageTimeLimit < 1000L || this.dataStorageTimeLimit > 32140800000L) {
      MelErrorCode.MEL_INVALID_DATA_STORAGE_TIME_LIMIT
    } else {
      MelErrorCode.ALL_OK
    }
    if (errorCode != MelErrorCode.ALL_OK) {
      // The callback runs before the throw, so a listener sees the failure even if the caller
      // catches the exception.
      val letter = onMelError
      letter?.invoke(ErrorDetails(errorCode.name, errorCode.message))
      throw MelEventTrackException(errorCode.message)
    }
    val letter = onMelError
    // One instance is cached per app id
    val key = appId.hashCode().toString()
    // A cached fragment is returned as is, with the config and callback it was built with.
    var fragment = RegistryHolder.getRegistry().get(key) as BaseKeyFragment?
    if (fragment == null) {
      fragment = BaseKeyFragment(context, this, letter)
      RegistryHolder.getRegistry().put(key, fragment)
    }
    return fragment
  }
}
