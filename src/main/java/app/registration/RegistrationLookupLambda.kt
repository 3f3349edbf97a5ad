/*
 * Sends the registration key through the holder's ApiClient and turns the reply into a single
 * emitted Payload. A successful reply with a message is parsed and emitted as JSON. Any other
 * reply is parsed as JSON, and an error text is read from it, either at the top level or inside a
 * nested object, and wrapped in ErrorDetails under MEL_REGISTRATION_FAILED. The JSON keys come
 * from the companion's decode, which writes into one-element arrays. decode resolves helper
 * methods through ReflectionCache and gets their names from decodeName. Any exception falls back
 * to the error code's own message.
 */
package app.registration

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import app.model3.Payload
import com.decode.core.DecodeState5
import com.selbevia.origo.analytics.error.MelErrorCode
import errorinfo.ErrorDetails
import java.lang.reflect.Method
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import reflection.ReflectionCache

/**
 * Bound to one holder and one registrationKey; each collectRegistration call issues a new
 * postPayload request with that key.
 */
class RegistrationLookupLambda(
  private val holder: RegistrationHolder,
  private val registrationKey: String
) {

  suspend fun collectRegistration(collector: FlowCollector<Payload<JSONObject>>) {
    try {
      val e = holder.store.postPayload(registrationKey)

      // Both the success flag and a message are required; a successful response without a message
      // falls through to the error parsing below.
      if (e.isSuccess && e.hasMessage()) {
        val result = JSONObject(e.message!!)
        collector.emit(Payload.JsonPayload(result))
        return
      }

      // Any parse or lookup failure from here down lands in the catch block.
      val msg = e.message ?: ""
      val result = JSONObject(msg)
      // decode writes its text into slot 0 of this one-element array, which is then read back as
      // the key.
      val hasKey = arrayOfNulls<Any>(1)
      decode(
        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(), "", "",
        -1932838967 - Gravity.getAbsoluteGravity(0, 0), hasKey
      )
      val errorStr =
        when {
          // If the response has this key, the error text is read from the top level; otherwise it
          // comes from a nested object.
          result.has((hasKey[0] as String).intern()) -> {
            val r = JSONObject(e.message ?: "")
            val messageKey = arrayOfNulls<Any>(1)
            decode(
              (ViewConfiguration.getEdgeSlop() shr 16).toChar(), "", "",
              TextUtils.getCapsMode("", 0, 0) - 1932838967, messageKey
            )
            r.getString((messageKey[0] as String).intern())
          }
          else -> {
            val r = JSONObject(e.message ?: "")
            val elapsed = SystemClock.elapsedRealtimeNanos()
            val objectKey = arrayOfNulls<Any>(1)
            decode(
              ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 56606).toChar(), "", "",
              ImageFormat.getBitsPerPixel(0) + 1, objectKey
            )
            // getJSONObject and getString throw JSONException when the field is missing or has
            // another type, which routes to the catch.
            val r2 = r.getJSONObject((objectKey[0] as String).intern())
            val messageKey = arrayOfNulls<Any>(1)
            decode(
              (14687 - Color.green(0)).toChar(), "", "",
              (ViewConfiguration.getScrollDefaultDelay() shr 16) - 1666320076, messageKey
            )
            r2.getString((messageKey[0] as String).intern())
          }
        }
      // Pairs the error code's name with text taken from the server response; the second argument
      // is null on this path.
      collector.emit(
        Payload.KeyedPayload(
          ErrorDetails(MelErrorCode.MEL_REGISTRATION_FAILED.name, errorStr), null
        )
      )
    } catch (ign: Exception) {
      // Parse, lookup and decode failures all end here, with the code's own message instead of
      // server text.
      val cod = MelErrorCode.MEL_REGISTRATION_FAILED
      collector.emit(Payload.KeyedPayload(ErrorDetails(cod.name, cod.message), null))
    }
  }

  companion object {

    /**
     * keyInt, keyLong and keyChar are each XORed with mixMask and folded into every output char in
     * decode.
     */
    private val keyInt: Int = -405281843

    private val keyLong: Long = 7441233431192825791L

    private val keyChar: Char = '\uE3CD'

    private val mixMask: Long = 0x8aa38227e7d7e3cdUL.toLong()

    /**
     * Source bytes for decodeName's running sums; its size also feeds the parameters of one
     * method-name lookup.
     */
    private var keyBytes: ByteArray? = byteArrayOf()

    /**
     * Companion state shared by all instances; each decode call and each loop pass advances seqA
     * and seqB.
     */
    private var seqA: Int = 0

    private var seqB: Int = 1

    /** Decodes [data] with [key], [seed] and [offset] and stores the text in out[0]. */
    private fun decode(seed: Char, data: String, key: String, offset: Int, out: Array<Any?>) {
      // Each output char is the data char XORed with state.value and the fixed constants;
      // state.value comes from helpers fed by key and table entries.
      val keyChars = key.toCharArray()
      val dataChars = data.toCharArray()
      // Rolling counters; they do not affect the decoded text.
      val first = seqB + 97
      // Worked: seqB 1 gives first 98, so seqA is 98, second is 119 and seqB becomes 119.
      seqA = first % 128
      val second = seqA + 21
      seqB = second % 128
      val tableChars = "".toCharArray()
      val state = DecodeState5()
      // keyCopy and table are the mutable working arrays that the loop rewrites.
      val keyCopy = CharArray(keyChars.size)
      val table = CharArray(tableChars.size)
      System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
      System.arraycopy(tableChars, 0, table, 0, tableChars.size)
      // The seed is folded into the first key char only.
      keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
      table[2] = (table[2].code + offset).toChar()
      val result = CharArray(dataChars.size)
      state.index = 0
      while (state.index < dataChars.size) {
        val step = seqB + 59
        seqA = step % 128
        // Each helper Method is resolved once and stored in ReflectionCache.cache under a fixed
        // id, so later passes and later decode calls reuse it.
        val cache = ReflectionCache.cache
        val tableIndex =
          try {
            var method = cache[868111226]
            if (method == null) {
              val length = PointF.length(0.0f, 0.0f)
              val classOffset = 713 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
              val classLength = 18 - TextUtils.indexOf("", '0')
              val owner = ReflectionCache.loadClass(
                (17964 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                classOffset, classLength
              ) as Class<*>
              val mask: Byte = -1
              val name = arrayOfNulls<Any>(1)
              decodeName((mask.toInt() and 6).toByte(), 0, mask.toInt(), name)
              // This helper takes the state as its only argument and returns the table index.
              method = owner.getMethod(name[0] as String, Any::class.java)
              cache[868111226] = method
            }
            (method as Method).invoke(null, state) as Int
          } catch (e: Throwable) {
            // Unwraps InvocationTargetException so the helper's own exception propagates; a
            // Throwable without a cause is rethrown as is.
            throw e.cause ?: e
          }
        val keyIndex =
          try {
            var method = cache[-1543929734]
            if (method == null) {
              val classOffset = (KeyEvent.getMaxKeyCode() shr 16) + 1106
              val classLength = 20 - Color.red(0)
              val owner = ReflectionCache.loadClass(
                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                classOffset, classLength
              ) as Class<*>
              // The size of keyBytes feeds the name parameters here, so changing that array
              // changes which method is looked up.
              val size = keyBytes!!.size.toByte()
              val name = arrayOfNulls<Any>(1)
              decodeName(size, (size - 4).toByte(), -1, name)
              method = owner.getMethod(name[0] as String, Any::class.java)
              cache[-1543929734] = method
            }
            (method as Method).invoke(null, state) as Int
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        // Reads keyCopy[index % 4] times 32718; for example, index 5 reads keyCopy[1].
        val keyValue = keyCopy[state.index % 4].code * 32718
        val tableChar = table[tableIndex]
        try {
          var method = cache[-706639657]
          if (method == null) {
            val classOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1166
            val classLength = 66 - AndroidCharacter.getMirror('0').code
            val owner = ReflectionCache.loadClass(
              TextUtils.getOffsetBefore("", 0).toChar(),
              classOffset, classLength
            ) as Class<*>
            val mask: Byte = -1
            val name = arrayOfNulls<Any>(1)
            decodeName((mask.toInt() and 7).toByte(), 0, mask.toInt(), name)
            method = owner.getMethod(
              name[0] as String, Any::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            )
            cache[-706639657] = method
          }
          (method as Method).invoke(null, state, keyValue, tableChar.code)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val mixed = keyCopy[keyIndex].code * 32718
        val mixChar = table[tableIndex]
        val nextChar =
          try {
            var method = cache[882554922]
            if (method == null) {
              val classOffset = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 287
              val classLength = View.MeasureSpec.getMode(0) + 26
              val owner = ReflectionCache.loadClass(
                (TextUtils.lastIndexOf("", '0', 0, 0) + 37480).toChar(),
                classOffset, classLength
              ) as Class<*>
              val mask: Byte = -1
              val zero = (mask + 1).toByte()
              val name = arrayOfNulls<Any>(1)
              decodeName(zero, zero, mask.toInt(), name)
              method = owner.getMethod(
                name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
              )
              cache[882554922] = method
            }
            (method as Method).invoke(null, mixed, mixChar.code) as Char
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        // Table and key change at the same keyIndex, so later passes read the new values.
        table[keyIndex] = nextChar
        keyCopy[keyIndex] = state.value
        val current = state.value
        // Position is read back from state after the helpers run, so the char written is at
        // whatever index state holds now.
        val position = state.index
        // Only the low 16 bits of combined survive the conversion to Char, so the upper bits of
        // keyLong never reach the output.
        val combined = current.code.toLong() xor dataChars[position].code.toLong() xor
          (keyLong xor mixMask) xor
          (keyInt.toLong() xor mixMask).toInt().toLong() xor
          (keyChar.code.toLong() xor mixMask).toInt().toChar().code.toLong()
        result[position] = combined.toInt().toChar()
        state.index = position + 1
      }
      // A completed loop yields one output char per data char.
      out[0] = String(result)
    }

    /** Builds a name from [keyBytes] as running sums and stores it in out[0]. */
    private fun decodeName(first: Byte, second: Byte, start: Int, out: Array<Any?>) {
      // Worked: second 0 gives a 1-byte name, and second -1 gives 5 bytes.
      val length = 1 - second * 4
      // The first byte is 72 - first; for example, first 6 gives 66.
      var value = 72 - first
      var position = start + 4
      val bytes = ByteArray(length)
      val last = length - 1
      val source = keyBytes
      var index: Int
      // When keyBytes is null, the first value becomes last + position instead of 72 - first.
      if (source == null) {
        value = last + position
        index = 0
      } else {
        index = 0
      }
      while (true) {
        // toByte keeps only the low 8 bits of the running sum.
        bytes[index] = value.toByte()
        position++
        if (index == last) {
          // Each byte maps to one char, as Latin-1.
          out[0] = String(bytes, Charsets.ISO_8859_1)
          return
        }
        // Position is incremented before this read, so the first byte added is keyBytes[start +
        // 5].
        val next = source!![position]
        index++
        value += next
      }
    }
  }
}
