/*
 * Creates the platform KeyStore used by secured storage and gives access to a lazily held copy.
 * loadKeyStore decodes the key store type with decodeString, gets that KeyStore and loads it with
 * no input stream. getKeyStore and getCachedKeyStore instead read a Lazy reached through a
 * reflectively found static method. decodeString runs a 16-round transform over pairs of chars,
 * with round and step methods found by reflection and cached. decodeName builds those method names
 * from nameBytes. The guard counters are updated around each call, and keyStoreGuard is shared
 * with KeyStoreSupplier.
 */
package com.selbevia.origo.api.sds.internal

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.analytics.strings.ClassResolver
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.sds.OrigoSecuredStorageErrorCode
import com.strings.decoding.CharDecodeState
import reflection.ReflectionCache
import java.lang.reflect.Method
import java.security.KeyStore

internal object SecureKeyStore {

    /**
     * Holds the byte deltas that decodeName subtracts in turn. When it is null, decodeName starts
     * from a value derived from size and position instead.
     */
    @JvmField
    var nameBytes: ByteArray? = null

    /**
     * Only decodeString writes this pair, each value reduced modulo 128.
     */
    @JvmField
    var decodeGuard = 0

    @JvmField
    var decodeGuardSeed = 1

    /**
     * This pair is written by every key store method here and by KeyStoreSupplier.invoke.
     */
    @JvmField
    var keyStoreGuard = 0

    @JvmField
    var keyStoreGuardSeed = 1

    /**
     * These are the round keys for decodeString. Each add key is xored with a 64-bit constant and
     * cut to 16 bits before use, while each mix key goes to the round method unchanged.
     */
    @JvmField
    val firstRoundAddKey = '\u8465'

    @JvmField
    val secondRoundMixKey = '\u6af7'

    @JvmField
    val secondRoundAddKey = '\u0e5a'

    @JvmField
    val firstRoundMixKey = '\u909b'

    init {
        initNameBytes()
    }

    /**
     * Returns the lazily held store from getCachedKeyStore; the parity of keyStoreGuard + 13
     * decides which branch makes that call.
     */
    @JvmStatic
    fun getKeyStore(): KeyStore {
        val next = keyStoreGuard + 13
        keyStoreGuardSeed = next % 128
        val store: KeyStore
        if (next % 2 != 0) {
            store = getCachedKeyStore()
        } else {
            store = getCachedKeyStore()
            // Guard branch that aborts with an ArithmeticException.
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 19 / 0
        }
        return store
    }

    /**
     * Creates a new KeyStore on each call, unlike getCachedKeyStore. Any exception from decoding,
     * getInstance or load is rethrown as OrigoMobileKeysException with ORIGO_SDS_ENCRYPTION_ERROR
     * and the original message.
     */
    @JvmStatic
    @Throws(OrigoMobileKeysException::class)
    fun loadKeyStore(): KeyStore {
        val entry = keyStoreGuard + 107
        keyStoreGuardSeed = entry % 128
        val keystore: KeyStore = try {
            // Thread priority runs from -20 to 19, so adding 20 and shifting right by 6 always
            // gives 0, and the length is 15.
            val typeLength = ((Process.getThreadPriority(0) + 20) shr 6) + 15
            val decoded = arrayOfNulls<Any>(1)
            decodeString(typeLength, decoded)
            KeyStore.getInstance((decoded[0] as String).intern()).apply {
                // A KeyStore must be loaded before its entries can be used; passing null loads it
                // without reading from a stream.
                load(null)
            }
        } catch (e: Exception) {
            throw OrigoMobileKeysException(
                OrigoSecuredStorageErrorCode.ORIGO_SDS_ENCRYPTION_ERROR,
                e.message
            )
        }
        val exit = keyStoreGuard + 123
        keyStoreGuardSeed = exit % 128
        return keystore
    }

    /**
     * Reads the lazily created key store through a reflectively resolved accessor.
     */
    @JvmStatic
    fun getCachedKeyStore(): KeyStore {
        val entry = keyStoreGuard + 75
        keyStoreGuardSeed = entry % 128
        val holder: Lazy<*> = try {
            val cache = ClassResolver.cache
            // The accessor is cached under a fixed key, so resolution and getMethod run only while
            // the cache holds no entry for that key.
            var accessor = cache.get(-1875431994)
            if (accessor == null) {
                accessor = (ClassResolver.resolve(
                    (KeyEvent.normalizeMetaState(0) + 42974).toChar(),
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 38,
                    66 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                ) as Class<*>).getMethod("")
                cache.put(-1875431994, accessor)
            }
            (accessor as Method).invoke(null) as Lazy<*>
        } catch (e: Throwable) {
            // Reflection wraps exceptions thrown by the invoked method, so rethrowing the cause
            // gives callers the original exception.
            throw e.cause ?: e
        }
        // Reading value runs the Lazy's initializer on first access; later reads return the stored
        // instance.
        val value = holder.value as KeyStore
        val exit = keyStoreGuardSeed + 79
        keyStoreGuard = exit % 128
        return value
    }

    /**
     * Decodes an encrypted char block string of [length] chars into out[0],
     * using 16 reflectively invoked rounds per pair of chars.
     */
    @JvmStatic
    fun decodeString(length: Int, out: Array<Any?>) {
        var seed = decodeGuardSeed
        val entry = seed + 29
        decodeGuard = entry % 128
        if (entry % 2 != 0) {
            throw NullPointerException()
        }
        seed += 57
        decodeGuard = seed % 128
        val encoded = "".toCharArray()
        val next = decodeGuard + 91
        decodeGuardSeed = next % 128
        val state = CharDecodeState()
        // The output is as long as the input, and only its first length chars become the String,
        // so length must not exceed the encoded size.
        val decodedChars = CharArray(encoded.size)
        state.index = 0
        val block = CharArray(2)
        // Each pass reads two chars starting at state.index, so the encoded array needs an even
        // size; otherwise the second read runs past the end and throws.
        while (true) {
            var index = state.index
            if (index < encoded.size) {
                block[0] = encoded[index]
                index++
                block[1] = encoded[index]
                // sum starts at 58224 and drops by 40503 after each round, for example to 17721
                // after the first round and -589824 after the sixteenth, which stays within Int
                // range.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // mixed is (left + sum) xor ((left shl 4) + add key). It is passed with the
                    // old right char, left ushr 5 and the mix key to a static four-int method,
                    // which returns the new right char.
                    val mixed = (left.code + sum) xor
                        ((left.code shl 4) + (firstRoundAddKey.code.toLong() xor 0x2c78b07c27c0edfaL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val cache = ReflectionCache.cache
                    val newRight: Char = try {
                        // Both half-rounds use this cache key, so the method resolved by whichever
                        // block runs first also serves the other.
                        var roundFunction = cache.get(759755869)
                        if (roundFunction == null) {
                            val classKey = 872 - ImageFormat.getBitsPerPixel(0)
                            val classSize = 19 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val owner = ReflectionCache.resolve(
                                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                                classKey,
                                classSize
                            ) as Class<*>
                            val zero: Byte = 0
                            val base: Byte = zero
                            val name = arrayOfNulls<Any>(1)
                            // With lengthKey 0, decodeName yields a one-char method name.
                            decodeName(base, zero.toInt(), (base - 1).toByte().toShort(), name)
                            val intType = Int::class.java
                            roundFunction = owner.getMethod(name[0] as String, intType, intType, intType, intType)
                            cache.put(759755869, roundFunction)
                        }
                        (roundFunction as Method).invoke(null, right.code, mixed, shifted, firstRoundMixKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val unchangedLeft = block[0]
                    // The second half-round repeats these steps on the new right char with the
                    // second key pair and produces the new left char.
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondRoundAddKey.code.toLong() xor 0x2c78b07c27c0edfaL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft: Char = try {
                        var roundFunction = cache.get(759755869)
                        if (roundFunction == null) {
                            val classKey = TextUtils.lastIndexOf("", '0') + 874
                            val classSize = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19
                            val owner = ReflectionCache.resolve(
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                classKey,
                                classSize
                            ) as Class<*>
                            val zero: Byte = 0
                            val base: Byte = zero
                            val name = arrayOfNulls<Any>(1)
                            decodeName(base, zero.toInt(), (base - 1).toByte().toShort(), name)
                            val intType = Int::class.java
                            roundFunction = owner.getMethod(name[0] as String, intType, intType, intType, intType)
                            cache.put(759755869, roundFunction)
                        }
                        (roundFunction as Method).invoke(
                            null,
                            unchangedLeft.code,
                            mixedRight,
                            shiftedRight,
                            secondRoundMixKey.code
                        ) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                    val guard = decodeGuard + 23
                    decodeGuardSeed = guard % 128
                }
                val position = state.index
                decodedChars[position] = block[0]
                decodedChars[position + 1] = block[1]
                // The loop ends only once this call moves state.index to or past the encoded size;
                // if the index stayed the same, the loop would never exit.
                try {
                    val cache = ReflectionCache.cache
                    var advance = cache.get(-470179232)
                    if (advance == null) {
                        val classKey = 1166 - Drawable.resolveOpacity(0, 0)
                        val classSize = ((Process.getThreadPriority(0) + 20) shr 6) + 18
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.resolve(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                            classKey,
                            classSize
                        ) as Class<*>
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(one, zero.toInt(), (-one).toByte().toShort(), name)
                        // This step method takes two Object parameters and is cached under its own
                        // key, separate from the round method.
                        advance = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(-470179232, advance)
                    }
                    // Moves the decode state on to the next pair of chars.
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                continue
            }
            val decoded = String(decodedChars, 0, length)
            val exit = decodeGuard + 31
            decodeGuardSeed = exit % 128
            if (exit % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 86 / 0
                out[0] = decoded
                return
            }
            out[0] = decoded
            return
        }
    }

    /**
     * Builds a short name from [nameBytes] and stores it in out[0].
     */
    @JvmStatic
    fun decodeName(base: Byte, lengthKey: Int, start: Short, out: Array<Any?>) {
        var position = start + 4
        var value = base * 55 + 67
        // size is 1 - 4 * lengthKey, so lengthKey 0, which every caller here passes, gives one
        // byte; any lengthKey above 0 gives a negative size, which makes ByteArray throw.
        val size = 1 - lengthKey * 4
        val bytes = ByteArray(size)
        val table = nameBytes
        var written: Int
        // With no table, the starting value becomes size minus position; otherwise it stays base *
        // 55 + 67.
        if (table == null) {
            value = size + -position
            written = 0
        } else {
            written = 0
        }
        // Each pass stores the current value, returns once size bytes are written, and otherwise
        // subtracts the table byte at the next position. With size 1 it returns before reading the
        // table.
        while (true) {
            position++
            val next = written + 1
            bytes[written] = value.toByte()
            if (next == size) {
                // Each byte becomes one char with a zero high byte.
                out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            // The first read is at start + 5 because position is incremented before use, so start
            // must keep every read inside the table.
            val delta = table!![position]
            written = next
            value += -delta
        }
    }

    /**
     * Runs from init, so nameBytes holds an array before any call to decodeName.
     */
    @JvmStatic
    fun initNameBytes() {
        nameBytes = byteArrayOf()
    }
}
