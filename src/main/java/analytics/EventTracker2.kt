/*
 * Builds an analytics tracker on top of an EventHub processor that runs on the IO dispatcher.
 * Constructing the tracker sets up the secure store, prunes it and launches a delayed task. If the
 * network is up, it then either looks up the registration or starts collecting; if not, it reports
 * a network error through the callback. The public methods check the key, then queue an event,
 * merge a map into a stored JSON event, or store a timestamp under a prefixed key.
 */
package analytics

import android.content.Context
import app.events2.EventHub
import errorinfo.ErrorDetails
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelEventTrackException
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.crypto2.SecurePrefs

/**
 * The callback may be null, in which case reported errors are dropped through the safe-call
 * invoke.
 */
class EventTracker2(
    context: Context,
    config: ClientConfig,
    callback: ((ErrorDetails) -> Unit)?
) : EventTracker() {

    val processor = EventHub(
        context,
        config,
        callback,
        Dispatchers.IO
    )

    init {
        // Starting from init means that simply constructing the tracker triggers store setup and
        // network work.
        start()
    }

    private fun start() {
        processor.context.also { ctx ->
            SecurePrefs.Store.initialize(ctx, MelSdsDatabase.directionOf(ctx))
            // Runs after initialize so that the store is set up before matching entries are
            // removed.
            SecurePrefs.Store.removeMatching()

            // The delayed task runs in the processor's coroutine scope, so start does not wait for
            // it.
            processor.launch {
                processor.runDelayedTask()
            }

            val net = processor.tracker
            val callback = processor.callback
            // Connectivity is checked once here, and no retry appears in this method.
            if (net.isConnected()) {
                // Both stored values are empty: look up the registration before collecting
                if (SecurePrefs.Store.getValue(decryptString("", 16)).equals("", ignoreCase = false) &&
                    SecurePrefs.Store.getValue(decodeChars(16, 33716.toChar(), 161)).equals("", ignoreCase = false)
                ) {
                    val registrationId = processor.config.registrationId
                    // The lookup runs inside a cold flow; launchIn starts collecting it in the
                    // provided scope, and onRegistration receives the result.
                    flow { emit(processor.registrationHolder.lookupRegistration(registrationId)) }
                        .onEach { processor.onRegistration(it) }
                        .launchIn(processor.scopeProvider.getScope())
                } else if (!net.isConnected()) {
                    callback?.invoke(ErrorDetails(MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name, MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.message))
                } else {
                    // Reached only when connected and at least one of the two stored values is
                    // non-empty.
                    processor.startCollecting()
                }
            } else {
                callback?.invoke(ErrorDetails(MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name, MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.message))
            }
        }
    }

    /**
     * Only a blank key throws synchronously; trackEvent runs later in a coroutine.
     */
    @Throws(MelEventTrackException::class)
    override fun track(key: String, eventMap: HashMap<*, *>?, areModifiersApplied: Boolean) {
        processor.apply {
            // isBlank rejects both empty and whitespace-only keys.
            if (key.isBlank())
                throw decodeChars(37, 0.toChar(), 124).toMelEventTrackException()

            launch {
                trackEvent(key, eventMap, areModifiersApplied)
            }
        }
    }

    fun cacheEvent(map: HashMap<*, *>) {
        processor.also {
            try {
                // The !! throws NullPointerException on a null stored value, which the first catch
                // converts.
                val event = JSONObject(
                    SecurePrefs.Store.getValueOrDefault(
                        decodeChars(16, 0.toChar(), 0),
                        decryptString("", 2)
                    )!!
                )

                // Merge the new entries into the stored event
                val mapEvent = JSONObject(map)
                val names = mapEvent.keys()
                while (names.hasNext()) {
                    val name = names.next() ?: throw NullPointerException(decryptString("", 50))
                    // put replaces existing names, so a stored {"a":1} merged with {"a":2,"b":3}
                    // becomes {"a":2,"b":3}.
                    event.put(name, mapEvent.get(name))
                }
                SecurePrefs.Store.putValue(
                    decodeChars(16, 0.toChar(), 0),
                    event.toString()
                )
            } catch (exception: NullPointerException) {
                // This catch comes before the general one, so null failures get their own message
                // instead of the raw exception text.
                throw decryptString("", 56).toMelEventTrackException()
            } catch (exception: Exception) {
                // Other failures, such as a JSONException from malformed stored text, are wrapped
                // with their original message.
                throw MelEventTrackException(exception.message)
            }
        }
    }

    fun recordTimestamp(key: String) {
        processor.also {
            if (key.isBlank())
                throw decodeChars(41, 14919.toChar(), 83).toMelEventTrackException()

            val now = System.currentTimeMillis()
            // The prefix keeps these timestamp entries apart from other entries in the same store.
            val prefKey = decryptString("", 16) + key
            SecurePrefs.getInstance()
            SecurePrefs.getEditor().putLong(prefKey, now).apply()
        }
    }
}

// Decodes an obfuscated string constant through EventHub's out-array decoder
private fun decodeChars(length: Int, key: Char, offset: Int): String {
    // A one-slot array receives the decoder's result; the cast throws if the slot does not hold a
    // String.
    val out = arrayOfNulls<Any>(1)
    EventHub.decodeChars(length, key, offset, out)
    return (out[0] as String).intern()
}

// Decodes an obfuscated string constant through EventHub's out-array decoder
private fun decryptString(data: String, length: Int): String {
    val out = arrayOfNulls<Any>(1)
    EventHub.decryptString(data, length, out)
    return (out[0] as String).intern()
}

/**
 * Uses the receiver string as the exception message.
 */
private fun String.toMelEventTrackException(): MelEventTrackException = MelEventTrackException(this)
