/*
 * Holds six sync settings that Gson fills from JSON keys: a type string, a read interval, a
 * frequency, a retry count, a retry interval and a device time delta. It offers data-class style
 * accessors, copy, equality, hashing and a text form. Every getter and setter, and copy, equals,
 * hashCode and toString, first moves one of two static counters by a fixed step mod 128. Many of
 * them then branch on that step's parity, so a call's outcome depends on earlier calls on any
 * instance. toString builds its labels with decryptString, which rewrites each character through
 * methods that buildName names, loaded by reflection and cached in ReflectionCache.
 */
package com.selbevia.origo.provisioning.data.response

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.appcompat.widget.d_2

import com.runtime.strings.StringDecoder

import outline.StringAppender
import outline.ErrorLogger

import app.codec.StringHelpers

import java.lang.reflect.Method

import com.google.gson.annotations.SerializedName

import reflection.ReflectionCache

/**
 * Every field is a private var bound to the JSON key in its SerializedName annotation. The setters
 * replace values in place, so an instance's equality and hash change after any set.
 */
class OrigoProvisioningSynchronization(
	@field:SerializedName("type") private var syncType: String, @field:SerializedName("readInterval") private var readInterval: Long, @field:SerializedName("frequency") private var frequency: Long, @field:SerializedName("retryAttempt") private var retryAttempt: Int, @field:SerializedName("retryInterval") private var retryInterval: Long, @field:SerializedName("deviceTimeDelta") private var deviceTimeDelta: Long
) {
	companion object {
		/**
		 * buildName reads this table. When it is null, buildName takes a separate start path.
		 */
		private var nameTable: ByteArray? = null
		/**
		 * decryptString uses only the low two bits, through nameSeed and 3, to pick the first byte
		 * handed to buildName.
		 */
		private var nameSeed: Int = 0

		/**
		 * Runs when the companion is first loaded, so nameTable and nameSeed are set before
		 * decryptString or buildName can read them.
		 */
		init {
			initNameTable()
		}

		// Control-flow counters; their parity selects the branches taken below.
		private var decodeCounter: Int = 0
		/**
		 * Only decryptString reads or writes this counter and decodeCounter, and neither one feeds
		 * into the decoded text.
		 */
		private var decodeSecondaryCounter: Int = 1
		/**
		 * Both counters are static and shared by every instance. With the start values (primary 1,
		 * secondary 0), a first getSyncType call leaves secondaryCounter at 56.
		 */
		private var secondaryCounter: Int = 0
		private var primaryCounter: Int = 1
		/**
		 * decryptString passes this key, XORed, to StringDecoder.prepare. It also passes the key
		 * unchanged as the third argument of each per-character reflective call.
		 */
		private var cipherKey: Long = -4503809967296528270L

		/**
		 * Calling this again replaces the current table and seed for all later lookups.
		 */
		fun initNameTable() {
			nameTable = byteArrayOf()
			nameSeed = 189
		}

		/** Decodes an obfuscated string literal and stores the result in result[0]. */
		private fun decryptString(encrypted: String?, seed: Int, result: Array<Any?>) {
			val step = decodeCounter + 51
			decodeSecondaryCounter = step % 128
			val source = encrypted?.toCharArray()
			val decoder = StringDecoder()
			// prepare builds the working buffer. Its first four chars act as a prefix: decoding
			// starts at index 4, and the returned string leaves the prefix out.
			val chars = StringDecoder.prepare(cipherKey xor 0x38869b755d6c1ba6L, source, seed)
			decoder.position = 4
			val step2 = decodeSecondaryCounter + 29
			decodeCounter = step2 % 128
			// This method never advances decoder.position itself. Each pass relies on the second
			// reflective call, which receives decoder twice, to move the position forward.
			while (true) {
				val position = decoder.position
				if (position >= chars.size) {
					val decoded = String(chars, 4, chars.size - 4)
					val step3 = decodeCounter + 13
					decodeSecondaryCounter = step3 % 128
					result[0] = decoded
					return
				}
				// offset counts from the end of the prefix. For example, position 6 gives offset 2
				// and is mixed with prefix char chars[2], since 6 % 4 = 2.
				val offset = position - 4
				decoder.offset = offset
				val mixed = (chars[position].code xor chars[position % 4].code).toLong()
				val offsetValue = offset.toLong()
				val key = cipherKey
				val cache = ReflectionCache.cache
				val decodedChar: Char
				try {
					val arguments = arrayOf<Any?>(mixed, offsetValue, key)
					// The method is resolved once under a fixed cache key, then reused for every
					// later character and every later call.
					var method: Any? = cache.get(-1895170189)
					if (method == null) {
						val classIndex = 1166 - Color.blue(0)
						val classLength = ExpandableListView.getPackedPositionChild(0L) + 19
						val helperClass = ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0).toChar(), classIndex, classLength) as Class<*>
						val first = (nameSeed and 3).toByte()
						val second = (first - 1).toByte()
						val nameHolder = arrayOfNulls<Any>(1)
						// The same byte serves as both the second index seed and the name length
						// given to buildName.
						buildName(first, second, second.toInt(), nameHolder)
						val name = nameHolder[0] as String
						method = helperClass.getMethod(name, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
						cache.put(-1895170189, method)
					}
					// The returned Char overwrites chars[position] in place, so the final String
					// reads the rewritten buffer.
					decodedChar = (method as Method).invoke(null, *arguments) as Char
				} catch (error: Throwable) {
					// Method.invoke wraps a thrown exception in InvocationTargetException.
					// Rethrowing the cause surfaces the helper's own error, and an error without a
					// cause is rethrown unchanged.
					throw error.cause ?: error
				}
				chars[position] = decodedChar
				try {
					// The result of this call is ignored. Only its effect on decoder matters.
					val arguments = arrayOf<Any?>(decoder, decoder)
					var method: Any? = cache.get(1149586404)
					if (method == null) {
						val classIndex = KeyEvent.getDeadChar(0, 0) + 835
						val classLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 19
						val helperClass = ReflectionCache.loadClass((MotionEvent.axisFromString("") + 44774).toChar(), classIndex, classLength) as Class<*>
						val first = 0.toByte()
						val second = first
						val nameHolder = arrayOfNulls<Any>(1)
						buildName(first, second, second.toInt(), nameHolder)
						method = helperClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
						cache.put(1149586404, method)
					}
					(method as Method).invoke(null, *arguments)
				} catch (error: Throwable) {
					throw error.cause ?: error
				}
			}
		}

		/** Builds a reflective method name from the name table and stores it in result[0]. */
		private fun buildName(first: Byte, second: Byte, length: Int, result: Array<Any?>) {
			// value starts at 111 - 4*first and index at 4 - 4*second, and the name has 3*length +
			// 1 bytes. With first = second = length = 0 there is one byte, written from value
			// without reading the table.
			var value = 111 - first * 4
			var index = 4 - second * 4
			val table = nameTable
			val size = length * 3 + 1
			val bytes = ByteArray(size)
			val last = size - 1
			var position: Int
			// With no table, index moves forward by one and value restarts at the old index minus
			// last.
			if (table == null) {
				val previous = index
				index++
				value = previous + -last
				position = 0
			} else {
				position = 0
			}
			// Each later byte is the previous value minus the next table entry. The loop stops
			// after writing index last, so it reads size - 1 table entries.
			while (true) {
				bytes[position] = value.toByte()
				val next = position + 1
				if (position == last) {
					// This String constructor takes 0 as the high byte, so each char equals its
					// byte masked to 0 to 255.
					result[0] = java.lang.String(bytes, 0).toString()
					return
				}
				val current = table!![index]
				index++
				value += -current
				position = next
			}
		}
	}

	/**
	 * Parity is the same before and after % 128, because 128 is even. Starting from primary 1,
	 * secondary 0, this gives step 18, even, so syncType is returned and secondaryCounter becomes
	 * 18.
	 */
	operator fun component1(): String {
		val step = primaryCounter + 17
		secondaryCounter = step % 128
		if (step % 2 != 0) {
			throw NullPointerException()
		}
		return syncType
	}

	/**
	 * Continuing that trace: 18 + 43 = 61, odd, so readInterval is returned and primaryCounter
	 * becomes 61.
	 */
	operator fun component2(): Long {
		val step = secondaryCounter + 43
		primaryCounter = step % 128
		if (step % 2 == 0) {
			throw NullPointerException()
		}
		return readInterval
	}

	/**
	 * Next: 18 + 67 = 85, odd, so frequency is returned and primaryCounter becomes 85.
	 */
	operator fun component3(): Long {
		val step = secondaryCounter + 67
		primaryCounter = step % 128
		val frequency = this.frequency
		if (step % 2 == 0) {
			throw ArithmeticException("/ by zero")
		}
		return frequency
	}

	/**
	 * Next: 85 + 123 = 208, even, so retryAttempt is returned. Called in this order from a fresh
	 * start, all six component functions return.
	 */
	operator fun component4(): Int {
		val step = primaryCounter + 123
		secondaryCounter = step % 128
		if (step % 2 != 0) {
			throw NullPointerException()
		}
		return retryAttempt
	}

	/**
	 * Next: 85 + 49 = 134, even, so retryInterval is returned.
	 */
	operator fun component5(): Long {
		val step = primaryCounter + 49
		secondaryCounter = step % 128
		if (step % 2 != 0) {
			throw NullPointerException()
		}
		return retryInterval
	}

	/**
	 * Last: 85 + 35 = 120, even, so deviceTimeDelta is returned.
	 */
	operator fun component6(): Long {
		val step = primaryCounter + 35
		secondaryCounter = step % 128
		if (step % 2 != 0) {
			throw NullPointerException()
		}
		return deviceTimeDelta
	}

	fun copy(
		syncType: String = this.syncType,
		readInterval: Long = this.readInterval,
		frequency: Long = this.frequency,
		retryAttempt: Int = this.retryAttempt,
		retryInterval: Long = this.retryInterval,
		deviceTimeDelta: Long = this.deviceTimeDelta
	): OrigoProvisioningSynchronization {
		// The new instance is built before the parity check. It is returned only when
		// primaryCounter is odd, for example 1 + 109 = 110.
		val synchronization = OrigoProvisioningSynchronization(syncType, readInterval, frequency, retryAttempt, retryInterval, deviceTimeDelta)
		val step = primaryCounter + 109
		secondaryCounter = step % 128
		if (step % 2 == 0) {
			return synchronization
		}
		throw ArithmeticException("/ by zero")
	}

	/**
	 * Compares syncType first, then the numeric fields in declaration order, and returns at the
	 * first field that differs.
	 */
	override fun equals(other: Any?): Boolean {
		val step = secondaryCounter + 61
		primaryCounter = step % 128
		if (this === other) {
			return true
		}
		if (other !is OrigoProvisioningSynchronization) {
			return false
		}
		val origoProvisioningSyncData: OrigoProvisioningSynchronization = other
		if (this.syncType != origoProvisioningSyncData.syncType) {
			return false
		}
		if (this.readInterval == origoProvisioningSyncData.readInterval) {
			if (this.frequency != origoProvisioningSyncData.frequency) {
				return false
			}
			if (this.retryAttempt == origoProvisioningSyncData.retryAttempt) {
				if (this.retryInterval != origoProvisioningSyncData.retryInterval) {
					val step2 = secondaryCounter + 1
					primaryCounter = step2 % 128
					if (step2 % 2 == 0) {
						throw NullPointerException()
					}
					return false
				}
				// A full match returns true only when primaryCounter + 113 is even.
				if (this.deviceTimeDelta == origoProvisioningSyncData.deviceTimeDelta) {
					val step2 = primaryCounter + 113
					secondaryCounter = step2 % 128
					if (step2 % 2 != 0) {
						throw NullPointerException()
					}
					return true
				}
				val step2 = primaryCounter + 61
				secondaryCounter = step2 % 128
			}
			return false
		}
		val step2 = primaryCounter + 95
		secondaryCounter = step2 % 128
		return step2 % 2 != 0
	}

	/**
	 * Nothing here branches. The second write wins, so secondaryCounter ends at start + 3.
	 */
	fun getDeviceTimeDelta(): Long {
		val start = primaryCounter
		secondaryCounter = (start + 41) % 128
		val deviceTimeDelta = this.deviceTimeDelta
		secondaryCounter = (start + 3) % 128
		return deviceTimeDelta
	}

	/**
	 * 119 is odd, so once the first check passes the second one cannot throw. The value is
	 * returned whenever primaryCounter is odd: from 1, step 78 gives next 197, and primaryCounter
	 * becomes 69.
	 */
	fun getFrequency(): Long {
		val step = primaryCounter + 77
		var next = step % 128
		secondaryCounter = next
		val frequency = this.frequency
		if (step % 2 != 0) {
			throw ArithmeticException("/ by zero")
		}
		next += 119
		primaryCounter = next % 128
		if (next % 2 == 0) {
			throw NullPointerException()
		}
		return frequency
	}

	fun getReadInterval(): Long {
		val step = secondaryCounter + 23
		primaryCounter = step % 128
		val readInterval = this.readInterval
		if (step % 2 == 0) {
			throw ArithmeticException("/ by zero")
		}
		return readInterval
	}

	/**
	 * The value is returned whenever secondaryCounter is even. From 0 the step is 41, which is
	 * odd, and primaryCounter ends at 41.
	 */
	fun getRetryAttempt(): Int {
		val start = secondaryCounter
		primaryCounter = (start + 117) % 128
		val retryAttempt = this.retryAttempt
		val step = start + 41
		primaryCounter = step % 128
		if (step % 2 == 0) {
			throw NullPointerException()
		}
		return retryAttempt
	}

	/**
	 * Nothing here branches. primaryCounter ends at start + 11.
	 */
	fun getRetryInterval(): Long {
		val start = secondaryCounter
		primaryCounter = (start + 85) % 128
		val retryInterval = this.retryInterval
		primaryCounter = (start + 11) % 128
		return retryInterval
	}

	fun getSyncType(): String {
		val start = primaryCounter
		secondaryCounter = (start + 33) % 128
		val syncType = this.syncType
		secondaryCounter = (start + 55) % 128
		return syncType
	}

	/**
	 * Starts from syncType's hash times 31 and threads the running value through helper calls that
	 * also take 31. deviceTimeDelta's Long hash is added last with no multiplier.
	 */
	override fun hashCode(): Int {
		val step = primaryCounter + 31
		secondaryCounter = step % 128
		val int1 = this.syncType.hashCode() * 31
		val int2 = ErrorLogger.combineHash(this.readInterval, int1, 31)
		val int3 = ErrorLogger.combineHash(this.frequency, int2, 31)
		val int4 = d_2.c(this.retryAttempt, int3, 31)
		val int5 = ErrorLogger.combineHash(this.retryInterval, int4, 31)
		val int6 = java.lang.Long.hashCode(this.deviceTimeDelta) + int5
		val step2 = secondaryCounter + 25
		primaryCounter = step2 % 128
		return int6
	}

	/**
	 * The field is assigned before the parity check, so the new value is kept even when the call
	 * throws. setFrequency and setRetryAttempt work the same way.
	 */
	fun setDeviceTimeDelta(deviceTimeDelta: Long) {
		val step = primaryCounter + 55
		secondaryCounter = step % 128
		this.deviceTimeDelta = deviceTimeDelta
		if (step % 2 != 0) {
			throw NullPointerException()
		}
	}

	fun setFrequency(frequency: Long) {
		val step = primaryCounter + 27
		secondaryCounter = step % 128
		this.frequency = frequency
		if (step % 2 != 0) {
			throw NullPointerException()
		}
	}

	/**
	 * Nothing here branches. primaryCounter ends at (step % 128 + 67) % 128.
	 */
	fun setReadInterval(readInterval: Long) {
		val step = primaryCounter + 121
		val next = step % 128
		secondaryCounter = next
		this.readInterval = readInterval
		primaryCounter = (next + 67) % 128
	}

	fun setRetryAttempt(retryAttempt: Int) {
		val step = secondaryCounter + 13
		primaryCounter = step % 128
		this.retryAttempt = retryAttempt
		if (step % 2 == 0) {
			throw NullPointerException()
		}
	}

	fun setRetryInterval(retryInterval: Long) {
		val start = primaryCounter
		secondaryCounter = (start + 119) % 128
		this.retryInterval = retryInterval
		secondaryCounter = (start + 47) % 128
	}

	/**
	 * Both paths store the value. An even secondaryCounter makes the first step odd and
	 * primaryCounter odd, so primaryCounter + 59 is even and the call returns. For example, 0
	 * leads to 47, then 106.
	 */
	fun setSyncType(syncType: String) {
		val step = secondaryCounter + 47
		primaryCounter = step % 128
		if (step % 2 == 0) {
			this.syncType = syncType
			throw NullPointerException()
		}
		this.syncType = syncType
		val step2 = primaryCounter + 59
		secondaryCounter = step2 % 128
		if (step2 % 2 != 0) {
			throw ArithmeticException("/ by zero")
		}
	}

	/**
	 * Copies the fields to locals first. It then appends one decoded label before each value,
	 * intern()ing all but the first, and uses a helper for the first label and the final one. 226
	 * is only the initial StringBuilder capacity.
	 */
	override fun toString(): String {
		val syncType: String = this.syncType
		val readInterval: Long = this.readInterval
		val frequency: Long = this.frequency
		val retryAttempt: Int = this.retryAttempt
		val retryInterval: Long = this.retryInterval
		val deviceTimeDelta: Long = this.deviceTimeDelta
		val stringBuilder: StringBuilder = StringBuilder(226)
		val absoluteGravity = Gravity.getAbsoluteGravity(0, 0)
		val part0 = arrayOfNulls<Any>(1)
		// Each label's seed comes from a platform call made just before it.
		decryptString("", absoluteGravity, part0)
		StringAppender.appendField(part0[0] as String, stringBuilder, syncType)
		val capsMode = TextUtils.getCapsMode("", 0, 0)
		val part1 = arrayOfNulls<Any>(1)
		decryptString("", capsMode, part1)
		val stringBuilder2: StringBuilder =
			stringBuilder.append((part1[0] as String).intern()).append(readInterval)
		val maxKeyCode = KeyEvent.getMaxKeyCode() shr 16
		val part2 = arrayOfNulls<Any>(1)
		decryptString("", maxKeyCode, part2)
		val stringBuilder3: StringBuilder =
			stringBuilder2.append((part2[0] as String).intern()).append(frequency)
		val minVolume = AudioTrack.getMinVolume()
		val volumeSign = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
		val part3 = arrayOfNulls<Any>(1)
		decryptString("", volumeSign, part3)
		val stringBuilder4: StringBuilder =
			stringBuilder3.append((part3[0] as String).intern()).append(retryAttempt)
		val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
		val clockSign = 1 - if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1
		val part4 = arrayOfNulls<Any>(1)
		decryptString("", clockSign, part4)
		val stringBuilder5: StringBuilder =
			stringBuilder4.append((part4[0] as String).intern()).append(retryInterval)
		val length = PointF.length(0.0f, 0.0f)
		val lengthSign = if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1
		val part5 = arrayOfNulls<Any>(1)
		decryptString("", lengthSign, part5)
		val stringBuilder6: StringBuilder =
			stringBuilder5.append((part5[0] as String).intern()).append(deviceTimeDelta)
		val jumpTapTimeout = ViewConfiguration.getJumpTapTimeout() shr 16
		val part6 = arrayOfNulls<Any>(1)
		decryptString("", jumpTapTimeout, part6)
		val result: String = StringHelpers.appendAndBuild(part6[0] as String, stringBuilder6)
		val step = secondaryCounter + 95
		primaryCounter = step % 128
		return result
	}
}
