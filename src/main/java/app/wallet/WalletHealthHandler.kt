/*
 * Responds to a wallet health callback: a non-empty error message restarts wallet provisioning
 * through the object c_2.a returns for wallet, while a null or empty message leads to a
 * replacement message being built and passed to wallet.b. That message is built one char at a time
 * by two static routines looked up by reflection and cached in ReflectionCache.methods, one
 * mapping each char with a shared DecodeState2 and one advancing that state. Paths that finish
 * without throwing end in wallet.finish. Companion counters, stepped modulo 128, are shared by
 * every instance.
 */
package app.wallet

import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.codec.state.DecodeState2
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.wallet.c_2
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback
import kotlin.jvm.internal.Intrinsics
import reflection.ReflectionCache
import text.CharStrings
import java.lang.reflect.Method

/**
 * Wallet health callback that either restarts provisioning or hands a decoded message
 * to [wallet], then finishes [wallet].
 */
class WalletHealthHandler(val wallet: c_2) : OrigoWalletHealthCallback
{
    // Only errorMessage decides the branch; the error response itself is not read here.
    override fun a(error: OrigoEndpointSetupErrorResponse, errorMessage: String?)
    {
        if (!errorMessage.isNullOrEmpty())
        {
            // Each update keeps the counters within 0..127; for example callStep 1 gives callTurn
            // (1+47)%128 = 48, then callStep (48+89)%128 = 9.
            val turn = callStep + 47
            callTurn = turn % 128
            val step = callTurn + 89
            callStep = step % 128
            // A null provisioning object is reported as an uninitialized property access instead
            // of restarting provisioning.
            val keysImpl = c_2.a(wallet)
            if (keysImpl == null)
            {
                callTurn = (callStep + 101) % 128
                Intrinsics.throwUninitializedPropertyAccessException("")
            }
            else
                keysImpl.reInitiateWalletProvisioning(errorMessage)
        }
        else
        {
            // Decodes the fallback message through reflectively resolved decoding routines.
            val complexToFloat = TypedValue.complexToFloat(0)
            // complexToFloat(0) yields 0.0f, so the sign term is 0 and seed is 24943.
            val seed = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 24943
            val turn = decodeTurn + 87
            decodeStep = turn % 128
            if (turn % 2 == 0)
            {
                "".toCharArray()
                throw NullPointerException()
            }
            val encoded = "".toCharArray()
            // state holds the loop index and the seed, and both reflected routines receive it; the
            // loops below never increment state.index themselves, so they depend on the second
            // routine to move it forward.
            val state = DecodeState2()
            state.seed = seed
            val length = encoded.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < encoded.size)
            {
                val position = state.index
                decodeTurn = (decodeStep + 7) % 128
                val ch = encoded[position]
                // Resolved Method objects are cached under fixed integer keys, so the class load
                // and getMethod lookup run only while a key's slot is null.
                val methods = ReflectionCache.methods
                val value: Long
                try
                {
                    // Arguments are the char code followed by state twice, matching the (int,
                    // Object, Object) signature looked up below.
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    var method = methods[-1118805687]
                    if (method == null)
                    {
                        val nameOffset = 1276 - TextUtils.getOffsetBefore("", 0)
                        val nameLength = 16 - TextUtils.indexOf("", '0')
                        method = (ReflectionCache.loadClass((Gravity.getAbsoluteGravity(0, 0) + 52868).toChar(), nameOffset, nameLength) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        methods[-1118805687] = method
                    }
                    // The routine is static, since it is invoked with a null receiver, and must
                    // return a boxed Long.
                    value = (method as Method).invoke(null, *args) as Long
                }
                catch (e: Throwable)
                {
                    // Reflection wraps a routine's exception in InvocationTargetException, so the
                    // cause is rethrown to surface the original; a Throwable without a cause is
                    // rethrown unchanged.
                    val cause = e.cause
                    if (cause != null)
                        throw cause
                    throw e
                }
                // Each result is XORed with the combination of KEY_MASK and a second constant
                // before being stored for the second pass.
                values[position] = value xor (KEY_MASK xor 0x9968523b407fe684UL.toLong())
                try
                {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    // This key is shared with the lookup in the second loop, so whichever loop
                    // resolves the method first fills the cache for the other.
                    var method = methods[-1001046297]
                    if (method == null)
                    {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val nameOffset = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 651
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val nameLength = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 17
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 17074).toChar(),
                            nameOffset, nameLength) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        // With all arguments zero, decodeName builds a single-byte name and
                        // returns on its first pass without reading nameTable.
                        decodeName(first.toInt(), second.toInt(), second.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        methods[-1001046297] = method
                    }
                    (method as Method).invoke(null, *args)
                }
                catch (e: Throwable)
                {
                    val cause = e.cause
                    if (cause != null)
                        throw cause
                    throw e
                }
            }
            // The second pass turns each stored Long into a char from its low 16 bits; state.index
            // is reset first because the first pass left it at the end.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < encoded.size)
            {
                val position = state.index
                decodeTurn = (decodeStep + 57) % 128
                chars[position] = values[position].toInt().toChar()
                try
                {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val methods = ReflectionCache.methods
                    var method = methods[-1001046297]
                    if (method == null)
                    {
                        val nameOffset = 652 - View.MeasureSpec.getMode(0)
                        val nameLength = MotionEvent.axisFromString("") + 18
                        val owner = ReflectionCache.loadClass((17075 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                            nameOffset, nameLength) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toInt(), second.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        methods[-1001046297] = method
                    }
                    (method as Method).invoke(null, *args)
                }
                catch (e: Throwable)
                {
                    val cause = e.cause
                    if (cause != null)
                        throw cause
                    throw e
                }
            }
            // The chars are joined into the message passed to wallet.b.
            val message = CharStrings.fromChars(chars)
            // c_2.i and c_2.j are static counters on c_2, stepped modulo 128 on both sides of the
            // wallet.b call.
            val walletTurn = c_2.j + 111
            c_2.i = walletTurn % 128
            wallet.b(message)
            val walletStep = c_2.i + 53
            c_2.j = walletStep % 128
            if (walletStep % 2 == 0)
                throw NullPointerException()
        }

        // Reached after either branch completes, so the wallet is finished whether provisioning
        // was restarted or a message was delivered.
        wallet.finish()
        callTurn = (callStep + 117) % 128
    }

    // nameTable and the counters are companion statics, so every handler instance reads and writes
    // the same values.
    companion object
    {
        @JvmField
        var nameTable: ByteArray? = null

        // Parity counters that guard the obfuscated branches.
        @JvmField
        var decodeTurn = 0
        @JvmField
        var decodeStep = 1
        @JvmField
        var callTurn = 0
        @JvmField
        var callStep = 1

        const val KEY_MASK = -8195242404293796498L

        // Runs when the companion is first initialized, so nameTable is set before this class
        // makes any decodeName call.
        init
        {
            initNameTable()
        }

        /**
         * Builds a method name from [nameTable] and stores it in `out[0]`.
         */
        @JvmStatic
        fun decodeName(base: Int, halfLength: Int, offset: Short, out: Array<Any?>)
        {
            // position starts at 4 - 3*offset and value at 2*base + 77; the name has 2*halfLength
            // + 1 bytes, so halfLength 2 gives 5 bytes and reads four table entries.
            var position = 4 - offset * 3
            var value = base * 2 + 77
            val size = halfLength * 2 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            val table = nameTable
            var index: Int
            // nameTable must be set before a name longer than one byte is built, because the loop
            // reads it with !!; when it is null, the start shifts by one step using position
            // itself.
            if (table == null)
            {
                value += -position
                position++
                index = 0
            }
            else
                index = 0
            while (true)
            {
                // Each value is truncated to its low 8 bits, and every later byte is the previous
                // value minus the next table byte.
                bytes[index] = value.toByte()
                if (index == last)
                {
                    // The String(bytes, hibyte) constructor with hibyte 0 turns each byte into one
                    // char whose high byte is zero.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val step = table!![position]
                index++
                value += -step
                position++
            }
        }

        @JvmStatic
        fun initNameTable()
        {
            nameTable = byteArrayOf()
        }
    }
}
