/*
 * Gathers one name per stored mobile key, in the order the listing call returns them, and uses ""
 * where a key has no identifier or its identifier yields null. Any Exception in the lookup or the
 * loop is printed and the names gathered so far are returned. Alongside this, listState and
 * listSeed are remixed at each step, always reduced modulo 128.
 */
package app.lifecycle2

import com.selbevia.origo.api.OrigoMobileKey

object MobileKeyLister {
    @JvmField
    var listState = 0

    @JvmField
    var listSeed = 1

    @JvmStatic
    fun listMobileKeyNames(): ArrayList<String> {
        val list = ArrayList<String>()
        try {
            val all: List<OrigoMobileKey> = com.selbevia.origo.api.c_2.f().g().listMobileKeys()
            val size = all.size
            val seed = listSeed
            val low = seed and 0x75
            val high = (seed xor 0x75) or low
            // (low xor high) + ((high and low) shl 1) adds low and high, and low + high equals
            // seed + 0x75. With seed 1 this gives 1 + 117 = 118, so listState becomes 118.
            val start = (low xor high) + ((high and low) shl 1)
            listState = start % 128
            var index = 0
            while (index < size) {
                val step = listSeed + 125
                listState = step % 128
                val key = all[index]
                // Counter updates of the key's inlined accessor.
                val keyCounter = OrigoMobileKey.g
                OrigoMobileKey.h = (keyCounter + 35) % 128
                val keyCheck = keyCounter + 7
                OrigoMobileKey.h = keyCheck % 128
                if (keyCheck % 2 == 0) {
                    throw NullPointerException()
                }
                val identifier = key.b
                val name: String?
                if (identifier != null) {
                    val state = listState
                    val lowBits = state and 0x2d
                    val highBits = (state xor 0x2d) or lowBits
                    val mixed = (lowBits xor highBits) + ((highBits and lowBits) shl 1)
                    listSeed = mixed % 128
                    name = identifier.e()
                    if (mixed % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    val current = listSeed
                    val lowPart = current and 0x6d
                    val highPart = -(-((current xor 0x6d) or lowPart))
                    val sum = ((lowPart or highPart) shl 1) - (highPart xor lowPart)
                    listState = sum % 128
                } else {
                    val current = listSeed
                    // (current and 9) + (current or 9) equals current + 9, for example 5 + 9 = 14.
                    val sum = (current and 9) + (current or 9)
                    listState = sum % 128
                    name = ""
                }
                var value = name
                if (value == null) {
                    val state = listState
                    val mixed = (state xor 0x39) + ((state and 0x39) shl 1)
                    listSeed = mixed % 128
                    val outlined = androidx.compose.ui.platform.c_2.a(mixed, 2, state, 96, 1)
                    listSeed = outlined % 128
                    value = ""
                }
                // An entry is added even for keys without a name, so the list has one element per
                // key processed.
                list.add(value)
                // Computes index + 1 with bit operations: index 0 gives (1 shl 1) - 1 = 1, index 1
                // gives (1 shl 1) - 0 = 2, and index 2 gives (3 shl 1) - 3 = 3.
                index = ((index or 1) shl 1) - (index xor 1)
                val state = listState
                val next = (state and 0x39) + (state or 0x39)
                listSeed = next % 128
            }
        } catch (e: Exception) {
            // Returning after the catch keeps the names already added; a failure partway through
            // gives a shorter list rather than an exception.
            e.printStackTrace()
        }
        val seed = listSeed
        val low = seed and 0x63
        val total = low + ((seed xor 0x63) or low)
        listState = total % 128
        if (total % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return list
    }
}
