/*
 * An exception carrying a MelSecuredStorageErrorCode and an optional message. Its getters also
 * rewrite two companion counters shared by every instance before returning the stored field.
 * getMelSecuredFileStorageErrorErrorCode throws NullPointerException when its mixed value is even.
 */
package com.selbevia.origo.analytics.data.sds.common

class MelMobileKeysException(
    @JvmField val errorCode: MelSecuredStorageErrorCode,
    @JvmField val causeMessage: String?
) : Exception() {
    companion object {
        // Counters mixed on every getter call.
        @JvmField
        var stateCounter = 0

        @JvmField
        var stateSeed = 1
    }

    fun getCauseMessage(): String? {
        val seed = stateSeed
        // These two steps reduce to seed + 55. With stateSeed 1, stateCounter becomes 56 and
        // stateSeed then becomes 85.
        val i = (seed and 0x38) + (seed or 0x38)
        val i1 = (i and 0.inv()) + (i or -1)
        val i2 = i1 % 128
        stateCounter = i2
        val i3 = i1 % 2
        val i4 = ((i2 or 0x1e) shl 1) - (i2 xor 0x1e)
        val i5 = i4.inv() + ((i4 and 0.inv()) shl 1)
        stateSeed = i5 % 128
        val i6 = i5 % 2
        return causeMessage
    }

    fun getMelSecuredFileStorageErrorErrorCode(): MelSecuredStorageErrorCode {
        val counter = stateCounter
        val i = counter and 0x1b
        val i1 = -(-((counter xor 0x1b) or i))
        // i2 equals stateCounter + 27, so the call throws exactly when stateCounter is odd. A
        // counter of 0 gives 27 and passes, while 1 gives 28 and throws.
        val i2 = ((i or i1) shl 1) - (i1 xor i)
        val i3 = i2 % 128
        stateSeed = i3
        if ((if (i2 % 2 == 0) 0 else 1) == 0) {
            throw NullPointerException()
        }
        val i4 = i3 and 0x53
        val i5 = ((i3 or 0x53) and i4.inv()) + (i4 shl 1)
        stateCounter = i5 % 128
        val i6 = i5 % 2
        return errorCode
    }
}
