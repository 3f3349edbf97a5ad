/*
 * Holds a provisioning id and a list of reader ids that are filled from serialized fields, and
 * builds equality, hashing and a text form from both. Every accessor and override also steps two
 * shared counters, accessState and accessStateNext, and keeps them in 0..127 with a modulo 128.
 * The text labels come from decodeString, which takes its input two chars at a time and passes
 * each pair through 16 rounds of reflectively invoked calls. Each pass then advances a
 * CharDecodeState through another reflective call. Resolved Method objects are kept in
 * ReflectionCache under fixed integer keys, so the class and name lookup in each branch runs only
 * when the cache returns null.
 */
package app.provisioning

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import app.codec.StringHelpers
import app.reflection.ReflectionCache
import app.serialization.SerializedName
import com.decoder.cipher.CharDecodeState
import java.lang.reflect.Method

/**
 * Both fields are lateinit and are set through their SerializedName keys, so reading one before it
 * is assigned throws UninitializedPropertyAccessException.
 */
class ProvisioningInfo {
	@field:SerializedName(value = "provisioningId")
	private lateinit var provisioningId: String

	@field:SerializedName(value = "readers")
	private lateinit var readers: List<DeviceId>

	fun getReaders(): List<DeviceId> {
		// The counter arithmetic changes only the shared static state, and the list returned is
		// the stored reference itself.
		val step = accessStateNext + 53
		accessState = step % 128
		val result = readers
		val next = accessState + 9
		accessStateNext = next % 128
		return result
	}

	override fun equals(other: Any?): Boolean {
		var state = accessState
		val step = state + 7
		accessStateNext = step % 128
		var result = false
		// The same instance is equal at once, a non-ProvisioningInfo is never equal, and differing
		// ids return false before the readers are compared.
		if (this !== other) {
			if (other !is ProvisioningInfo) {
				state += 33
				accessStateNext = state % 128
				return false
			}
			if (this.provisioningId == other.provisioningId) {
				if (this.readers != other.readers) {
					val mixed = accessStateNext + 101
					var next = mixed % 128
					accessState = next
					if (mixed % 2 != 0) {
						result = true
					}
					next += 115
					accessStateNext = next % 128
					if (next % 2 == 0) {
						throw NullPointerException()
					}
					return result
				}
				return true
			}
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		val step = accessState + 63
		accessStateNext = step % 128
		// On an odd step the hash is the usual 31-based combination: an id hash of 2 and a readers
		// hash of 5 give 2*31+5 = 67.
		val result = if (step % 2 != 0) {
			this.provisioningId.hashCode() * 31 + this.readers.hashCode()
		} else {
			this.provisioningId.hashCode() ushr 96 shr this.readers.hashCode()
		}
		val next = accessStateNext + 17
		accessState = next % 128
		return result
	}

	override fun toString(): String {
		val s1 = this.provisioningId
		val s2 = this.readers
		val builder = StringBuilder(74)
		// Each label length is a platform call result plus a constant and is passed to
		// decodeString, which keeps that many decoded chars in its out slot.
		val firstLength = (ViewConfiguration.getScrollBarSize() shr 8) + 31
		val first = arrayOfNulls<Any>(1)
		decodeString("", firstLength, first)
		val builder1 = builder.append((first[0] as String).intern()).append(s1)
		val secondLength = KeyEvent.getDeadChar(0, 0) + 10
		val second = arrayOfNulls<Any>(1)
		decodeString("", secondLength, second)
		val builder2 = builder1.append((second[0] as String).intern()).append(s2)
		val thirdLength = 1 - TextUtils.getOffsetAfter("", 0)
		val third = arrayOfNulls<Any>(1)
		decodeString("", thirdLength, third)
		// The returned string comes from StringHelpers.internAndAppend, given the third label and
		// builder2, which already holds the first two labels and both field values.
		val s = StringHelpers.internAndAppend(third[0] as String, builder2)
		val step = accessStateNext + 23
		accessState = step % 128
		return s
	}

	companion object {
		@JvmField
		var decodeTable: ByteArray? = null

		@JvmField
		var byteSeed = 0

		@JvmField
		var decodeState = 0

		@JvmField
		var decodeStateNext = 1

		/**
		 * Both counters are static and shared by all instances, and each update takes a
		 * non-negative sum modulo 128, so the values stay in 0..127.
		 */
		@JvmField
		var accessState = 0

		@JvmField
		var accessStateNext = 1

		/**
		 * Each round key is used by its 16-bit char code, and roundKey0 and roundKey2 are first
		 * XORed with a long constant and truncated back to a char.
		 */
		@JvmField
		val roundKey0 = '\u0216'

		@JvmField
		val roundKey3 = '\u31f1'

		@JvmField
		val roundKey2 = '\ud3c1'

		@JvmField
		val roundKey1 = '\u2503'

		/**
		 * initStatics runs when the companion is initialized, so decodeTable and byteSeed are set
		 * before decodeString or decodeName can read them.
		 */
		init {
			initStatics()
		}

		/**
		 * Decodes pairs of chars through 16 rounds of a reflectively resolved mixing
		 * function and stores the first [length] chars of the result in out[0].
		 */
		@JvmStatic
		fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
			val start = decodeStateNext + 13
			decodeState = start % 128
			if (start % 2 != 0) {
				throw NullPointerException()
			}
			val input = encoded.toCharArray()
			val state = CharDecodeState()
			val output = CharArray(input.size)
			state.index = 0
			val pair = CharArray(2)
			while (true) {
				var index = state.index
				// Each pass reads the chars at index and index+1, and state.index is moved only by
				// the reflective call after the rounds, not by this loop.
				if (index < input.size) {
					pair[0] = input[index]
					index++
					pair[1] = input[index]
					val step = decodeState + 65
					decodeStateNext = step % 128
					var sum = 58224
					// Each round rewrites pair[1] from pair[0] and then pair[0] from the new
					// pair[1], and sum drops by 40503 after every round, so the order of the two
					// halves matters.
					for (round in 0 until 16) {
						val right = pair[1]
						val left = pair[0]
						val mixed = (left.code + sum) xor ((left.code shl 4) + (roundKey0.code.toLong() xor 0x2c78b07c27c0edfaL).toInt().toChar().code)
						val shifted = left.code ushr 5
						val key = roundKey1
						val value: Char
						val cache = ReflectionCache.cache
						try {
							val args = arrayOfNulls<Any>(4)
							args[3] = key.code
							args[2] = shifted
							args[1] = mixed
							args[0] = right.code
							// The Method resolved on a miss is stored under 759755869, which the
							// second half of the round also reads, so both halves invoke the same
							// method.
							var method = cache.get(759755869)
							if (method == null) {
								val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
								val offset = 873 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
								val count = TextUtils.indexOf("", "", 0) + 19
								val owner = ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() shr 8).toChar(), offset, count) as Class<*>
								val nameLength = 0.toByte()
								val nameSeed = nameLength
								val nameOut = arrayOfNulls<Any>(1)
								decodeName(nameSeed, nameSeed.toInt(), nameLength.toShort(), nameOut)
								val name = nameOut[0] as String
								val intType = Int::class.java
								method = owner.getMethod(name, intType, intType, intType, intType)
								cache.put(759755869, method)
							}
							value = (method as Method).invoke(null, *args) as Char
						} catch (e: Throwable) {
							// A reflective failure is rethrown as its cause when it has one, so
							// callers see the invoked method's own exception and not
							// InvocationTargetException.
							throw e.cause ?: e
						}
						pair[1] = value
						val leftAfter = pair[0]
						val mixedAfter = (value.code + sum) xor ((value.code shl 4) + (roundKey2.code.toLong() xor 0x2c78b07c27c0edfaL).toInt().toChar().code)
						val shiftedAfter = value.code ushr 5
						val keyAfter = roundKey3
						val valueAfter: Char
						try {
							val args = arrayOfNulls<Any>(4)
							args[3] = keyAfter.code
							args[2] = shiftedAfter
							args[1] = mixedAfter
							args[0] = leftAfter.code
							var method = cache.get(759755869)
							if (method == null) {
								val offset = 873 - (Process.myTid() shr 22)
								val count = -16777197 - Color.rgb(0, 0, 0)
								val owner = ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() shr 16).toChar(), offset, count) as Class<*>
								val nameLength = 0.toByte()
								val nameSeed = nameLength
								val nameOut = arrayOfNulls<Any>(1)
								decodeName(nameSeed, nameSeed.toInt(), nameLength.toShort(), nameOut)
								val name = nameOut[0] as String
								val intType = Int::class.java
								method = owner.getMethod(name, intType, intType, intType, intType)
								cache.put(759755869, method)
							}
							valueAfter = (method as Method).invoke(null, *args) as Char
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
						pair[0] = valueAfter
						sum -= 40503
					}
					val position = state.index
					// The decoded pair is written back at the position it was read from, so the
					// output keeps the input's length and order.
					output[position] = pair[0]
					output[position + 1] = pair[1]
					// Advances the decode state through a reflectively resolved method
					try {
						val args = arrayOfNulls<Any>(2)
						args[1] = state
						args[0] = state
						val cache = ReflectionCache.cache
						var method = cache.get(-470179232)
						if (method == null) {
							val offset = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1166
							val count = View.resolveSizeAndState(0, 0, 0) + 18
							val owner = ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0).toChar(), offset, count) as Class<*>
							val nameLength = (byteSeed and 5).toByte()
							val nameSeed = (nameLength - 1).toByte()
							val nameOut = arrayOfNulls<Any>(1)
							decodeName(nameSeed, nameSeed.toInt(), nameLength.toShort(), nameOut)
							method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
							cache.put(-470179232, method)
						}
						(method as Method).invoke(null, *args)
						// The continue goes back to the top of the loop, which rereads
						// state.index, so the loop moves forward only through what the reflective
						// call does to state.
						continue
					} catch (e: Throwable) {
						throw e.cause ?: e
					}
				}
				// Only the first length chars are kept, and a length greater than the input size
				// makes the String constructor throw.
				val result = String(output, 0, length)
				val end = decodeStateNext + 115
				decodeState = end % 128
				out[0] = result
				return
			}
		}

		/**
		 * Builds a string of length * 3 + 1 chars from running sums over [decodeTable]
		 * and stores it in out[0].
		 */
		@JvmStatic
		fun decodeName(length: Byte, offset: Int, seed: Short, out: Array<Any?>) {
			// position starts at 4 - offset*3, and current starts at seed*55+67. When the table is
			// null, current first gains position and position then moves up by one.
			var position = 4 - offset * 3
			var current = seed * 55 + 67
			// For example, a length of 2 gives a size of 7, so seven bytes are written and last is
			// 6.
			val size = length * 3 + 1
			val bytes = ByteArray(size)
			val last = size - 1
			val table = decodeTable
			var index: Int
			if (table == null) {
				current = position++ + current
				index = 0
			} else {
				index = 0
			}
			while (true) {
				// Each byte is the running Int total truncated to 8 bits, so totals above 127 wrap
				// around before the byte becomes a char.
				bytes[index] = current.toByte()
				val next = index + 1
				if (index == last) {
					// Each byte becomes one char with a zero high byte
					out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
					return
				}
				// Every byte after the first adds the next table entry to the total, so bytes[i+1]
				// equals bytes[i] plus the table entry at the current position.
				val delta = table!![position]
				position++
				current += delta
				index = next
			}
		}

		@JvmStatic
		fun initStatics() {
			// decodeTable is set to an empty array here, so it is non-null after the companion has
			// been initialized.
			decodeTable = byteArrayOf()
			byteSeed = 243
		}
	}
}
