/*
 * Holds an organization entry made of an id and a primary flag, with equality and hashing built
 * from both fields. Its toString builds text by calling the companion's decrypt routine three
 * times. It appends id after the first result and primary after the second, then passes the third
 * result and the builder to StringHelpers.appendToString. decrypt runs a per-character loop around
 * a shared DecodeState5 instance and calls four methods found by reflection, each of whose names
 * comes from decodeString.
 */
package com.selbevia.origo.sso.response

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.cipher.state.DecodeState5
import java.lang.reflect.Method
import reflection.ReflectionCache
import serialization.FieldName
import app.codec.StringHelpers

data class Organizations(
	@field:FieldName("id")
	var id: String? = "",
	@field:FieldName("primary") var primary: Boolean
) {
	companion object {
		/**
		 * XORed with keyLong, keyInt and keyChar in decrypt before they are mixed into each output
		 * character.
		 */
		private const val KEY_MASK: Long = -0x755c7dd818281c33L

		private var keyChar: Char = 0.toChar()

		private var keyInt: Int = 0

		private var keyLong: Long = 0.toLong()

		private var keyBytes: ByteArray? = null

		private var initState: Int = 0


		/**
		 * Runs once when the companion is first loaded, and initKeys runs before the key fields
		 * are assigned.
		 */
		init {
			initKeys()
			keyInt = 1806992223
			keyChar = '\uE3CD'
			keyLong = -8456772567366638643L
		}

		/**
		 * Replaces keyBytes with a new array and sets initState, so calling this again changes
		 * what decodeString reads afterward.
		 */
		fun initKeys() {
			val bytes: ByteArray? = byteArrayOf();
			keyBytes = bytes;
			initState = 164;
		}

		// Rebuilds a method name from keyBytes and stores it in params[0].
		private fun decodeString(keyOffset: Short, lengthSeed: Int, startValue: Int, params: Array<Any?>) {
			// The read index starts at keyOffset * 3 + 4 and the length is lengthSeed * 3 + 1.
			// With keyOffset 0 and lengthSeed 0, as in every call here, the size is 1: the first
			// pass stores startValue + 65 and returns before keyBytes is read.
			var index = keyOffset * 3 + 4
			val bytes: ByteArray? = keyBytes
			val size = lengthSeed * 3 + 1
			var value = startValue + 65
			val decodedString = ByteArray(size)
			val last = size - 1
			// When keyBytes is null the start value is lowered by the index and the index moves on
			// one, which only matters for names longer than one byte.
			if (bytes == null) {
				value -= index
				index++
			}
			var position = 0
			while (true) {
				decodedString[position] = value.toByte()
				if (position == last) {
					// each byte becomes one char with a zero high byte
					params[0] = String(CharArray(decodedString.size) { (decodedString[it].toInt() and 0xFF).toChar() })
					return
				}
				// Each later byte is the previous value minus the key byte at the running index,
				// so the name is a chain of differences.
				value -= bytes!![index]
				index++
				position++
			}
		}

		// Decodes an obfuscated string and stores the result in params[0].
		@Throws(
			Throwable::
			class
		)
		@JvmStatic
		private fun decrypt(
			seed: String?,
			xorChar: Char,
			cipher: String?,
			key: String?,
			offset: Int,
			params: Array<Any?>
		) {
			val keySource: CharArray? = key?.toCharArray()
			val cipherChars: CharArray? = cipher?.toCharArray()
			val seedSource: CharArray? = seed?.toCharArray()
			val decodeState5 = DecodeState5()
			val keyChars = CharArray(keySource!!.size)
			val seedChars = CharArray(seedSource!!.size)
			System.arraycopy(keySource, 0, keyChars, 0, keySource.size)
			System.arraycopy(seedSource, 0, seedChars, 0, seedSource.size)
			// The first key char is XORed with xorChar and the third seed char is shifted by
			// offset, so the key needs at least one char and the seed at least three.
			keyChars[0] = (keyChars[0].code xor xorChar.code).toChar()
			seedChars[2] = (seedChars[2].code + offset).toChar()
			val output = CharArray(cipherChars!!.size)
			decodeState5.index = 0
			// Produces one output char per cipher char. decodeState5.index is the cursor shared
			// with the reflective calls and is advanced only at the end of each pass.
			while (decodeState5.index < output.size) {
				val cache = ReflectionCache.cache
				val first = try {
					val args = arrayOf<Any?>(decodeState5)
					// A Method is cached under a fixed int key. On a miss, its class comes from
					// ReflectionCache.loadClass with arguments computed from platform calls, so
					// later passes skip the lookup.
					var method = cache.get(868111226)
					if (method == null) {
						val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
						val classArg = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 712
						val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
						val classArg2 = 20 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
						val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
						val type = ReflectionCache.loadClass(
							(17964 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
							classArg,
							classArg2
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						decodeString(0, 0, 1, name)
						method = type.getMethod(name[0] as String, Any::class.java)
						cache.put(868111226, method)
					}
					(method as Method).invoke(null, *args) as Int
				} catch (th: Throwable) {
					// Method.invoke wraps the called method's exception, so its cause is rethrown
					// to surface the underlying error.
					th.cause?.let {
						throw it
					}
					throw th
				}
				val second = try {
					val args = arrayOf<Any?>(decodeState5)
					var method = cache.get(-1543929734)
					if (method == null) {
						val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
						val classArg = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1105
						val classArg2 = 20 - Color.green(0)
						val type = ReflectionCache.loadClass(Color.alpha(0).toChar(), classArg, classArg2) as Class<*>
						val name = arrayOfNulls<Any>(1)
						decodeString(0, 0, 3, name)
						method = type.getMethod(name[0] as String, Any::class.java)
						cache.put(-1543929734, method)
					}
					(method as Method).invoke(null, *args) as Int
				} catch (th: Throwable) {
					th.cause?.let {
						throw it
					}
					throw th
				}
				// Key chars are cycled by index % 4, so index 5 uses keyChars[1]. The product with
				// 32718 and the seed char picked by the first call's result go to the third
				// reflective call together with the state.
				val scaled = keyChars[decodeState5.index % 4].code * 32718
				val seedChar = seedChars[first]
				try {
					val args = arrayOf<Any?>(decodeState5, scaled, seedChar.code)
					var method = cache.get(-706639657)
					if (method == null) {
						val classArg = 1166 - TextUtils.indexOf("", "")
						val classArg2 = 18 - View.resolveSizeAndState(0, 0, 0)
						val type = ReflectionCache.loadClass(TextUtils.indexOf("", "").toChar(), classArg, classArg2) as Class<*>
						val name = arrayOfNulls<Any>(1)
						decodeString(0, 0, 0, name)
						method = type.getMethod(
							name[0] as String,
							Any::class.java,
							Int::class.javaPrimitiveType,
							Int::class.javaPrimitiveType
						)
						cache.put(-706639657, method)
					}
					(method as Method).invoke(null, *args)
				} catch (th: Throwable) {
					th.cause?.let {
						throw it
					}
					throw th
				}
				val scaledSecond = keyChars[second].code * 32718
				val seedCharSecond = seedChars[first]
				// The fourth call's char result overwrites the seed char at the slot chosen by the
				// second call.
				seedChars[second] = try {
					val args = arrayOf<Any?>(scaledSecond, seedCharSecond.code)
					var method = cache.get(882554922)
					if (method == null) {
						val classArg = TextUtils.indexOf("", "", 0, 0) + 287
						val classArg2 = 25 - MotionEvent.axisFromString("")
						val type = ReflectionCache.loadClass(
							(37479 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
							classArg,
							classArg2
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						decodeString(0, 0, 7, name)
						method = type.getMethod(
							name[0] as String,
							Int::class.javaPrimitiveType,
							Int::class.javaPrimitiveType
						)
						cache.put(882554922, method)
					}
					(method as Method).invoke(null, *args) as Char
				} catch (th: Throwable) {
					th.cause?.let {
						throw it
					}
					throw th
				}
				// The key array is updated from decodeState5.output on every pass, so each
				// character depends on the steps before it.
				keyChars[second] = decodeState5.output
				val keyChar2 = keyChars[second]
				val position = decodeState5.index
				// The output char is the XOR of the updated key char, the cipher char and the
				// three masked key fields, truncated to a char.
				output[position] = (keyChar2.code.toLong()
						xor cipherChars[position].code.toLong()
						xor (keyLong xor KEY_MASK)
						xor (keyInt.toLong() xor KEY_MASK).toInt().toLong()
						xor (keyChar.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
				decodeState5.index = position + 1
			}
			params[0] = String(output)
		}
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Organizations) return false

		// Nullable id is compared with ==, so two null ids count as equal.
		return id == other.id && primary == other.primary
	}

	override fun hashCode(): Int {
		// Folds a null id to 0 before mixing in primary with the usual factor of 31, which keeps
		// it consistent with equals.
		var result = id?.hashCode() ?: 0
		result = 31 * result + primary.hashCode()
		return result
	}

	override fun toString(): String {
		val id = this.id
		val primary = this.primary
		// The capacity of 49 is only a starting size, and the builder grows if the text is longer.
		val builder = StringBuilder(49)
		val charXor = (KeyEvent.keyCodeFromString("") + 27329).toChar()
		val charAdd = (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 1905801879
		val decrypteval = arrayOfNulls<Any>(1)
		decrypt("\u0000\u0000\u0000\u0000", charXor, "", "", charAdd, decrypteval)
		val withId = builder.append((decrypteval[0] as String).intern()).append(id)
		val charXor2 = (-1 - TextUtils.indexOf("", '0')).toChar()
		val charAdd2 = AndroidCharacter.getMirror('0').code - 48
		val decrypteval2 = arrayOfNulls<Any>(1)
		decrypt("\u0000\u0000\u0000\u0000", charXor2, "", "", charAdd2, decrypteval2)
		val withPrimary = withId.append((decrypteval2[0] as String).intern()).append(primary)
		val charXor3 = (View.getDefaultSize(0, 0) + 5071).toChar()
		val charAdd3 = -1199968199 - ImageFormat.getBitsPerPixel(0)
		val decrypteval3 = arrayOfNulls<Any>(1)
		decrypt("\u0000\u0000\u0000\u0000", charXor3, "", "", charAdd3, decrypteval3)
		// The last decrypted piece and the builder holding the id and primary text go to
		// StringHelpers.appendToString, whose result is returned.
		return StringHelpers.appendToString(decrypteval3[0] as String, withPrimary)
	}
}
