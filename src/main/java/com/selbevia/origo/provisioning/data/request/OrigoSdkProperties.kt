/*
 * Holds a single mutable version value that Gson maps to the "version" key, and builds its text
 * form at run time instead of from string literals. toString places the version between a prefix
 * and a suffix, and a private routine produces each of them one character at a time. For every
 * character that routine calls four static methods, each resolved through the shared
 * ReflectionCache on first use, and passes them a DecodeState5 whose index and output carry state
 * between the calls. A second helper builds those methods' names from a byte array.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.d.c.DecodeState5
import app.codec.StringBuilders
import com.google.gson.annotations.SerializedName
import u8.ReflectionCache
import java.lang.reflect.Method

data class OrigoSdkProperties(
  @SerializedName("version")
  var version: String
) {
  override fun toString(): String {
    val version = this.version
    val builder = StringBuilder(44)
    val prefix = arrayOfNulls<Any>(1)
    // The prefix has to exist before anything is appended, because the builder starts with the
    // interned prefix and only then receives the version.
    decodeString("\u0000\u0000\u0000\u0000", (ImageFormat.getBitsPerPixel(0) + 47146).toChar(), "", "", 155012613 - View.resolveSizeAndState(0, 0, 0), prefix)
    val withVersion = builder.append((prefix[0] as String).intern()).append(version)
    val suffix = arrayOfNulls<Any>(1)
    decodeString("\u0000\u0000\u0000\u0000", (56670 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(), "", "", (ViewConfiguration.getTapTimeout() shr 16) - 2119335841, suffix)
    // The suffix and the builder holding prefix plus version are both passed to
    // StringBuilders.finish, and its result is returned as is.
    return StringBuilders.finish(suffix[0] as String, withVersion)
  }

  private companion object {
    private val NAME_BYTES: ByteArray = byteArrayOf()
    private const val INT_KEY: Int = -405281843
    private const val CHAR_KEY: Char = '\u306c'
    private const val LONG_KEY: Long = -8456772567366638643L
    private val KEY_MASK: Long = 0x8aa38227e7d7e3cdUL.toLong()

    /** Decodes an obfuscated string and stores it in out[0]. */
    private fun decodeString(tableSource: String, key: Char, cipherSource: String, seedSource: String, shift: Int, out: Array<Any?>) {
      // The edits made below apply only to seedCopy and table, never to the arrays read from the
      // parameters.
      val seed = seedSource.toCharArray()
      val cipher = cipherSource.toCharArray()
      val tableChars = tableSource.toCharArray()
      val state = DecodeState5()
      val seedCopy = CharArray(seed.size)
      val table = CharArray(tableChars.size)
      System.arraycopy(seed, 0, seedCopy, 0, seed.size)
      System.arraycopy(tableChars, 0, table, 0, tableChars.size)
      seedCopy[0] = (seedCopy[0].code xor key.code).toChar()
      table[2] = (table[2].code + shift).toChar()
      val result = CharArray(cipher.size)
      state.index = 0
      // Produces exactly one output character for each cipher character, so the result is as long
      // as cipherSource.
      while (state.index < cipher.size) {
        val cache = ReflectionCache.methodCache
        val tableIndex: Int
        try {
          // Each reflective method is stored under a fixed integer key. Only the first lookup
          // loads the class and builds the name, and later iterations and later calls reuse the
          // cached Method.
          var method: Any? = cache[868111226]
          if (method == null) {
            val classId = 713 - ExpandableListView.getPackedPositionType(0L)
            val nameLength = 18 - TextUtils.lastIndexOf("", '0')
            val owner = ReflectionCache.loadClass(((ViewConfiguration.getTapTimeout() shr 16) + 17964).toChar(), classId, nameLength) as Class<*>
            val name = arrayOfNulls<Any>(1)
            nameFromBytes(0, 6, -1, name)
            method = owner.getMethod(name[0] as String, Any::class.java)
            cache[868111226] = method
          }
          // Static call with the state object, and its Int result is used below as an index into
          // table.
          tableIndex = (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
          // Rethrows the cause, so callers see the exception raised inside the invoked method
          // rather than its reflective wrapper.
          throw e.cause ?: e
        }
        val swapIndex: Int
        try {
          var method: Any? = cache[-1543929734]
          if (method == null) {
            val classId = 1106 - TextUtils.getOffsetBefore("", 0)
            val maxVolume = AudioTrack.getMaxVolume()
            val nameLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19
            val owner = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), classId, nameLength) as Class<*>
            val count = NAME_BYTES.size.toByte()
            val name = arrayOfNulls<Any>(1)
            // The count comes from the size of NAME_BYTES, which is empty here, so both the offset
            // and the start argument follow from that size.
            nameFromBytes(0, count.toShort(), (count - 5).toByte(), name)
            method = owner.getMethod(name[0] as String, Any::class.java)
            cache[-1543929734] = method
          }
          swapIndex = (method as Method).invoke(null, state) as Int
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // The seed is read with index % 4, so seed positions repeat every four output characters.
        val seedValue = seedCopy[state.index % 4].code * 32718
        val tableValue = table[tableIndex]
        try {
          var method: Any? = cache[-706639657]
          if (method == null) {
            val classId = Process.getGidForName("") + 1167
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val nameLength = 18 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
            val owner = ReflectionCache.loadClass(Color.argb(0, 0, 0, 0).toChar(), classId, nameLength) as Class<*>
            val name = arrayOfNulls<Any>(1)
            nameFromBytes(0, 7, -1, name)
            // This method takes the state and two ints, and its return value is ignored. Its
            // effect, if any, can only reach this loop through the state.
            method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            cache[-706639657] = method
          }
          (method as Method).invoke(null, state, seedValue, tableValue.code)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val swapSeed = seedCopy[swapIndex].code * 32718
        val swapTable = table[tableIndex]
        val mixedChar: Char
        try {
          var method: Any? = cache[882554922]
          if (method == null) {
            val classId = 287 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val nameLength = 26 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            val owner = ReflectionCache.loadClass((37479 - TextUtils.getOffsetAfter("", 0)).toChar(), classId, nameLength) as Class<*>
            val name = arrayOfNulls<Any>(1)
            nameFromBytes(0, 0, -1, name)
            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            cache[882554922] = method
          }
          mixedChar = (method as Method).invoke(null, swapSeed, swapTable.code) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        table[swapIndex] = mixedChar
        // Whatever state.output holds after the calls above becomes the new seed character at
        // swapIndex, and the output character is then computed from it.
        seedCopy[swapIndex] = state.output
        val current = seedCopy[swapIndex]
        val index = state.index
        // Only the first term changes from one character to the next. The three key terms are
        // constants, so together they form one fixed value that is XOR'd into every character, and
        // only its low 16 bits survive the toChar below.
        val mixed = (current.code xor cipher[index].code).toLong() xor
          (LONG_KEY xor KEY_MASK) xor
          (INT_KEY.toLong() xor KEY_MASK).toInt().toLong() xor
          (CHAR_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()
        result[index] = mixed.toInt().toChar()
        state.index = index + 1
      }
      out[0] = String(result)
    }

    /** Builds a reflective member name from NAME_BYTES and stores it in out[0]. */
    private fun nameFromBytes(length: Byte, offset: Short, start: Byte, out: Array<Any?>) {
      // The first byte is 72 minus offset, and each later byte subtracts a NAME_BYTES entry from
      // the one before it. The output holds length * 2 + 1 bytes, so a length of 0 gives a single
      // byte and never reads NAME_BYTES.
      var value = 72 - offset
      val source = NAME_BYTES
      val size = length * 2 + 1
      // The position is increased before each read, so the first entry read is at start + 5, which
      // is index 4 when start is -1.
      var position = start + 4
      val bytes = ByteArray(size)
      val last = size - 1
      var i = 0
      while (true) {
        bytes[i] = value.toByte()
        if (i == last) {
          // The 0xff mask maps each byte to a char from 0 to 255, so negative bytes do not
          // sign-extend into high characters.
          out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
          return
        }
        position++
        i++
        value = -source[position] + value
      }
    }
  }
}
