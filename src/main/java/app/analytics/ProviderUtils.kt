/*
 * Groups stateless helpers: one checks a Parcel before handing back a new
 * UnsupportedOperationException, one logs a screen view under the registry's name for a class, one
 * wraps a string in ConsumableValue and stores it in LiveData, and one registers an algorithm with
 * a Bouncy Castle provider.
 */
package app.analytics

import android.os.Parcel

import androidx.lifecycle.MutableLiveData

import app.binding.adapters.ScreenRegistry
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.utils.ConsumableValue

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

object ProviderUtils {

    @JvmStatic
    fun unsupportedParcel(parcel: Parcel): UnsupportedOperationException {
        // The check runs before the exception is built, so anything it throws reaches the caller
        // in place of the returned exception.
        ParcelHelper.check(parcel)
        return UnsupportedOperationException()
    }

    // Reports the simple name of the given class as a screen event.
    @JvmStatic
    fun trackScreen(type: Class<*>, expressionName: String, registry: ScreenRegistry, manager: EventManager) {
        val simpleName: String = type.simpleName ?: throw NullPointerException(expressionName)
        val screenName = registry.screenName(simpleName)
        manager.logScreenView(screenName)
    }

    @JvmStatic
    fun postValue(value: String, provider: MutableLiveData<ConsumableValue<String>>) {
        // LiveData.setValue must run on the main thread, so callers of this helper need to be on
        // that thread.
        provider.setValue(ConsumableValue(value))
    }

    // Registers the algorithm under the given key; the class name is prefix + suffix.
    @JvmStatic
    fun addAlgorithm(prefix: String, suffix: String, provider: ConfigurableProvider, key: String, oid: ASN1ObjectIdentifier) {
        provider.addAlgorithm(key, oid, prefix + suffix)
    }
}
