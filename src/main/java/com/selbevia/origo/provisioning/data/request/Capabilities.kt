/*
 * Holds five boolean device capability flags that Gson reads and writes under their serialized
 * names, with equals and hashCode comparing all five by value. Its toString builds its text by
 * calling decrypt once for each label. decrypt slices characters from charTable and passes them
 * through methods found by reflection, which ReflectionCache stores under fixed integer keys. The
 * name of each such method comes from invoke, which builds bytes from 104 - base and from
 * nameBytes. The companion's init block fills both arrays before decrypt or invoke can run, and
 * decrypt runs its table, mask, rotation, reverse and shift passes in that fixed order.
 */
package com.selbevia.origo.provisioning.data.request

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DeviceSupportContainer
import com.google.gson.internal.bind.c_2
import java.lang.reflect.Method
import kotlin.math.sign
import com.google.gson.annotations.SerializedName
import reflection.ReflectionCache

data class Capabilities(
    @field:SerializedName("bluetooth") var bluetooth: Boolean,
    @field:SerializedName("nfc") var nfc: Boolean,
    @field:SerializedName("hce") var hce: Boolean,
    @field:SerializedName("ultraWideBand") var ultraWideBand: Boolean,
    @field:SerializedName("ultraWideBandSecure") var ultraWideBandSecure: Boolean
){
    /**
     * Companion state is shared by every instance and is set once, when the companion is first
     * initialized.
     */
    companion object {

        /**
         * Read only by invoke, which steps through it from index offset + 5 onward.
         */
        private var nameBytes: ByteArray? = null

        /**
         * Only its low bits are used: decrypt masks it with 7 or 3 to make the base for invoke, so
         * with 94 the bases are 6 and 2.
         */
        private var nameOffset: Int = 0

        /**
         * Source for decrypt's slices; each character is first mapped through a reflected
         * one-argument method before the slice is taken.
         */
        private var charTable: CharArray? = null

        /**
         * initNameData runs first, so nameBytes and nameOffset are set before charTable and before
         * any decrypt call can use them.
         */
        init {
            initNameData()
            charTable = charArrayOf()
        }

        @JvmStatic
        fun initNameData() {
            nameBytes = byteArrayOf()
            nameOffset = 94
        }

        // Decodes a string from the character table; params holds start, length, shift and rotation.
        @JvmStatic
        private fun decrypt(reverse: Boolean, mask: String?, params: IntArray, out: Array<Any?>) {
            // maskBytes stays null when mask is null, and that skips the whole masking pass.
            var maskBytes: ByteArray? = null
            if (mask != null) {
                maskBytes = (mask as java.lang.String).getBytes("")
            }
            // state.position is the cursor for the mask pass; the mask loop never advances it
            // itself, because the reflected method under key 33837334 receives state twice and
            // does that.
            val state = DeviceSupportContainer()
            // params needs at least four entries: start and length choose the slice, shift is
            // subtracted from each char, and rotation is passed to c_2.f.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table: CharArray? = charTable
            if (table != null) {
                val tableLength = table.size
                val decoded = CharArray(tableLength)
                var index = 0
                while (index < tableLength) {
                    val current = table[index]
                    val value: Char
                    try {
                        // Each Method is looked up once per key and then reused, so the class load
                        // and the name build run only on a key's first use.
                        var method = ReflectionCache.methods.get(1383571807)
                        if (method == null) {
                            val offset = TextUtils.lastIndexOf("", '0', 0, 0) + 423
                            val count = 18 - TextUtils.indexOf("", '0', 0, 0)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val holder = ReflectionCache.loadClass(
                                (59242 - uptimeMillis.sign).toChar(), offset, count
                            ) as Class<*>
                            // shiftByte -1 makes invoke's count (shiftByte + 1) equal 0, so invoke
                            // returns a one-byte name, 104 - base, without reading nameBytes.
                            val base = (nameOffset and 7).toByte()
                            val shiftByte: Byte = -1
                            val nameOut = arrayOfNulls<Any>(1)
                            invoke(base.toInt(), shiftByte.toInt(), (shiftByte + 1).toByte().toShort(), nameOut)
                            method = holder.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(1383571807, method)
                        }
                        // Method.invoke wraps errors from the target, so the catch rethrows the
                        // cause and callers see the original error.
                        value = (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    index++
                }
                // Only the local table is replaced and charTable is left unchanged, so this
                // mapping runs again on every call.
                table = decoded
            }
            var chars = CharArray(length)
            // Copies length chars from index start, so start + length must not exceed the table
            // size or arraycopy throws.
            System.arraycopy(table, start, chars, 0, length)
            if (maskBytes != null) {
                val masked = CharArray(length)
                state.position = 0
                var previous = '\u0000'
                while (true) {
                    val pos = state.position
                    if (pos >= length) {
                        break
                    }
                    // A mask byte of 1 selects the method under key 140772692 and any other byte
                    // selects the one under -1188699739; both receive the current char and
                    // previous.
                    if (maskBytes[pos] == 1.toByte()) {
                        val current = chars[pos]
                        val value: Char
                        try {
                            var method = ReflectionCache.methods.get(140772692)
                            if (method == null) {
                                val offset = 104 - View.resolveSizeAndState(0, 0, 0)
                                val count = (ViewConfiguration.getTouchSlop() shr 8) + 19
                                val holder = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", "").toChar(), offset, count
                                ) as Class<*>
                                // With nameOffset 94, base is 2 and shiftByte is -1, so count is 0
                                // again and the name is one byte long.
                                val base = (nameOffset and 3).toByte()
                                val shiftByte = (base - 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                invoke(base.toInt(), shiftByte.toInt(), (shiftByte + 1).toByte().toShort(), nameOut)
                                method = holder.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods.put(140772692, method)
                            }
                            value = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[pos] = value
                    } else {
                        val current = chars[pos]
                        val value: Char
                        try {
                            var method = ReflectionCache.methods.get(-1188699739)
                            if (method == null) {
                                val offset = 211 - ((Process.getThreadPriority(0) + 20) shr 6)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val count = 26 - elapsedRealtime.sign
                                val holder = ReflectionCache.loadClass(
                                    (39764 - Drawable.resolveOpacity(0, 0)).toChar(), offset, count
                                ) as Class<*>
                                // base 0 gives the one-byte name 104, with count 0 as in the other
                                // lookups.
                                val base: Byte = 0
                                val shiftByte = (base - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                invoke(base.toInt(), shiftByte.toInt(), (shiftByte + 1).toByte().toShort(), nameOut)
                                method = holder.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods.put(-1188699739, method)
                            }
                            value = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[pos] = value
                    }
                    // previous is read before state advances, so it is the char that was just
                    // written at this position.
                    previous = masked[state.position]
                    try {
                        var method = ReflectionCache.methods.get(33837334)
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val offset = packedPosition.sign + 160
                            val count = 26 - TextUtils.indexOf("", "")
                            val holder = ReflectionCache.loadClass(
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(), offset, count
                            ) as Class<*>
                            // base 1 with shiftByte -1 keeps count at 0, so this name is the
                            // single byte 103.
                            val base: Byte = 1
                            val shiftByte = (-base).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            invoke(base.toInt(), shiftByte.toInt(), (shiftByte + 1).toByte().toShort(), nameOut)
                            method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(33837334, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // After masking, the later passes work on the masked chars.
                chars = masked
            }
            if (rotation > 0) {
                val rotated = CharArray(length)
                c_2.f(chars, 0, rotated, 0, length, length, rotation, rotated, 0, chars, rotation, rotated, rotation, chars, 0)
            }
            // Reversal fills a new array from the far end; for length 3, positions 0, 1 and 2 take
            // the chars at 2, 1 and 0.
            if (reverse) {
                val reversed = CharArray(length)
                var index = 0
                while (true) {
                    state.position = index
                    if (index >= length) {
                        chars = reversed
                        break
                    }
                    reversed[index] = chars[length - index - 1]
                    index++
                }
            }
            // The shift runs after reversal and lowers every char code by the same amount,
            // params[2], in place.
            if (shift > 0) {
                var index = 0
                while (true) {
                    state.position = index
                    if (index >= length) {
                        break
                    }
                    chars[index] = chars[index] - params[2]
                    index++
                }
            }
            // out is a one-slot array and the caller reads the result back from out[0].
            out[0] = String(chars)
        }

        // Builds a method name from the name bytes.
        @JvmStatic
        private fun invoke(base: Int, offset: Int, count: Short, out: Array<Any?>) {
            val source = nameBytes
            val size = count * 4 + 1
            var sourceIndex = offset + 4
            var value = 104 - base
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            if (source == null) {
                // When the source is null, the first byte is lowered by last; with count 0, last
                // is 0, so the value does not change.
                value += -last
                index = -1
            }
            while (true) {
                index++
                sourceIndex++
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += -source!![sourceIndex]
            }
        }

    }

    /**
     * Compares the same five flags that hashCode combines, so equal instances always get equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Capabilities) return false
        if (bluetooth != other.bluetooth) return false
        if (nfc != other.nfc) return false
        if (hce != other.hce) return false
        if (ultraWideBand != other.ultraWideBand) return false
        if (ultraWideBandSecure != other.ultraWideBandSecure) return false
        return true
    }

    override fun hashCode(): Int {
        // Boolean.hashCode gives 1231 for true and 1237 for false; if all five flags are false,
        // the chain gives 1237, 39584, 1228341, 38079808 and then 1180475285.
        var result = bluetooth.hashCode()
        result = 31 * result + nfc.hashCode()
        result = 31 * result + hce.hashCode()
        result = 31 * result + ultraWideBand.hashCode()
        result = 31 * result + ultraWideBandSecure.hashCode()
        return result
    }

    override fun toString(): String {
        // 99 only sets the builder's starting capacity; longer text still grows the builder.
        val builder = StringBuilder(99)
        val out = arrayOfNulls<Any>(1)
        // Six decrypt calls produce a label before each of the five flags plus one trailing piece,
        // and only this first call reverses its chars.
        decrypt(true, "", intArrayOf(), out)
        val builder1 = builder.append((out[0] as String).intern()).append(bluetooth)
        val out1 = arrayOfNulls<Any>(1)
        decrypt(false, "", intArrayOf(), out1)
        val builder2 = builder1.append((out1[0] as String).intern()).append(nfc)
        val out2 = arrayOfNulls<Any>(1)
        decrypt(false, "", intArrayOf(), out2)
        val builder3 = builder2.append((out2[0] as String).intern()).append(hce)
        val out3 = arrayOfNulls<Any>(1)
        decrypt(false, "", intArrayOf(), out3)
        val builder4 = builder3.append((out3[0] as String).intern()).append(ultraWideBand)
        val out4 = arrayOfNulls<Any>(1)
        decrypt(false, "", intArrayOf(), out4)
        val builder5 = builder4.append((out4[0] as String).intern()).append(ultraWideBandSecure)
        val out5 = arrayOfNulls<Any>(1)
        decrypt(false, "", intArrayOf(), out5)
        // Unlike the first five labels, the trailing piece is appended without intern.
        return builder5.append(out5[0] as String).toString()
    }
}
