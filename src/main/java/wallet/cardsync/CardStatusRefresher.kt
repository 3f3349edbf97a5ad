/*
 * Refreshes the stored card responses against fresh per-card statuses and saves the result.
 * refresh calls a(provider, true) at the start and a(provider, false) on each normal exit. Between
 * those calls it walks the map from h() and removes revoked cards. It writes back any status that
 * changed and persists the map with e() once, only if something changed. It then notifies the
 * listeners in provider.c on the main scope. Its debug messages are built by the companion's
 * decode, which steps through a shared DecodeState2 with two methods loaded by reflection and
 * cached in ReflectionCache.methods.
 */
package wallet.cardsync

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decode.state.DecodeState2
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import reflection.ReflectionCache

class CardStatusRefresher(private val provider: OrigoWalletDataProvider) {

    /**
     * Each card's status comes from g() using the instance id stored in its provisioning data, so
     * an entry without that data can't be refreshed here.
     */
    suspend fun refresh() {
        OrigoWalletDataProvider.a(provider, true)

        // When o() is false nothing is read or saved; only a log line is written and the flag is
        // reset.
        if (provider.o()) {
            var saveChanges = false

            val responses = OrigoWalletDataProvider.h()
            OrigoWalletDataProvider.q().debug(decode("", Color.red(0) + 57557).intern() + responses.size)
            // An explicit iterator is used so revoked entries can be dropped with
            // iterator.remove() during the walk, which changes the same map that e() later saves.
            val iterator = responses.iterator()
            while (iterator.hasNext()) {
                val (key, response) = iterator.next()
                val cardInstanceId = response.provisioningData.googleWallet.cardInstanceId
                val cardStatus = OrigoWalletDataProvider.g(cardInstanceId)
                OrigoWalletDataProvider.q().debug(
                    decode("", ImageFormat.getBitsPerPixel(0) + 30468).intern() + cardStatus.name
                )
                when (cardStatus) {
                    OrigoProvisioning.CardStatus.REVOKED -> {
                        iterator.remove()
                        saveChanges = true
                    }
                    else -> {
                        // Entries for which k() returns false are skipped silently, with no update
                        // and no log.
                        if (OrigoWalletDataProvider.k(response)) {
                            // A fetched PROVISION_NOT_INITIATED never overwrites a stored status.
                            // For example, a stored status other than PROVISION_NOT_INITIATED
                            // stays as it is when the fetch returns PROVISION_NOT_INITIATED. An
                            // equal status is not rewritten either.
                            if (cardStatus != OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED &&
                                response.cardStatus != cardStatus
                            ) {
                                response.cardStatus = cardStatus
                                // The changed response is stored per key with j() right away,
                                // while the whole map is saved with e() only after the loop.
                                OrigoWalletDataProvider.j(key, response)
                                saveChanges = true
                            } else {
                                OrigoWalletDataProvider.q().debug(
                                    decode("", (ViewConfiguration.getJumpTapTimeout() shr 16) + 7411).intern() + cardInstanceId
                                )
                            }
                        }
                    }
                }
            }

            // The logged size is counted after removals, so it is the number of remaining entries.
            OrigoWalletDataProvider.q().debug(
                decode("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19213).intern(),
                responses.size
            )

            if (saveChanges) {
                OrigoWalletDataProvider.e(responses)
                OrigoWalletDataProvider.q().debug(
                    decode("", 52609 - (android.os.Process.myPid() shr 22)).intern()
                )
                // launch returns without waiting, so the flag reset that follows may run before
                // l() and the listener callbacks.
                MainScope().launch {
                    OrigoWalletDataProvider.l()
                    // a() is called on each element of provider.c in list order on the main scope.
                    provider.c.forEach { it.a() }
                }
                OrigoWalletDataProvider.a(provider, false)
            } else {
                OrigoWalletDataProvider.q().debug(
                    decode("", 17292 - SystemClock.uptimeMillis().sign).intern()
                )
                OrigoWalletDataProvider.a(provider, false)
            }
        } else {
            OrigoWalletDataProvider.q().debug(
                decode("", 563 - ExpandableListView.getPackedPositionGroup(0L)).intern()
            )
            OrigoWalletDataProvider.a(provider, false)
        }
    }

    private companion object {
        /**
         * Combined by XOR with a second constant to form the mask applied to every value the first
         * reflected helper returns.
         */
        private const val DECODE_SEED = 7073997390932332668L

        /**
         * Source of the per-step deltas that methodName subtracts for every byte after the first.
         */
        private val methodNameData: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string constant; each character is mixed by reflected helpers sharing one state.
        fun decode(encoded: String, key: Int): String {
            // Two passes over the input share state.index. Neither loop increments the index
            // itself, so both depend on the second helper advancing it. Without that step they
            // would not end.
            val chars = encoded.toCharArray()
            val state = DecodeState2()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val ch = chars[index]
                val cache = ReflectionCache.methods
                // The helper is looked up once and cached under a fixed key; later calls reuse the
                // cached Method.
                val mixed = try {
                    var method = cache[-1118805687]
                    if (method == null) {
                        val offset = 1276 - Color.green(0)
                        val count = 17 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        method = (ReflectionCache.loadClass((Color.red(0) + 52868).toChar(), offset, count) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[-1118805687] = method
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException;
                    // rethrowing its cause surfaces the helper's own exception.
                    throw e.cause ?: e
                }
                values[index] = mixed xor (DECODE_SEED xor 0x9968523b407fe684uL.toLong())
                try {
                    var method = cache[-1001046297]
                    if (method == null) {
                        val offset = 652 - TextUtils.getCapsMode("", 0, 0)
                        val count = 16 - TextUtils.indexOf("", '0', 0)
                        val helper = ReflectionCache.loadClass(
                            (17075 - (android.os.Process.myTid() shr 22)).toChar(), offset, count
                        ) as Class<*>
                        method = helper.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass keeps only the low 16 bits of each masked Long as a char.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                decoded[index] = values[index].toInt().toChar()
                try {
                    val cache = ReflectionCache.methods
                    var method = cache[-1001046297]
                    if (method == null) {
                        val offset = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 652
                        val count = KeyEvent.keyCodeFromString("") + 17
                        val helper = ReflectionCache.loadClass(
                            (17075 - TextUtils.getOffsetBefore("", 0)).toChar(), offset, count
                        ) as Class<*>
                        method = helper.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        // Builds the name of a reflected helper method from the seeds and the embedded byte data.
        fun methodName(seed: Short, lengthSeed: Short, offsetSeed: Short): String {
            // With all seeds zero, position starts at 3, value at 77 and size at 1. The loop then
            // writes a single byte and returns before reading data.
            var position = 3 - offsetSeed * 3
            var value = seed * 2 + 77
            // size is 1 - 2 * lengthSeed, so lengthSeed must be 0 or negative. A value of 1 gives
            // -1 and ByteArray throws.
            val size = 1 - lengthSeed * 2
            val bytes = ByteArray(size)
            val last = size - 1
            val data = methodNameData
            val startIndex: Int
            // When data is null, the first byte becomes position minus last instead of the
            // seed-derived value.
            if (data == null) {
                value = -last + position
                startIndex = 0
            } else {
                startIndex = 0
            }
            var index = startIndex
            while (true) {
                position++
                bytes[index] = value.toByte()
                // The bytes are read as ISO-8859-1, so each byte maps to exactly one char.
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                value = -data!![position] + value
            }
        }
    }
}
