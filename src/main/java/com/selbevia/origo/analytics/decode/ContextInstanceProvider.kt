/*
 * Holds a Context and, when invoked, constructs a new object of a class resolved through
 * ClassResolver by calling that class's (Context) constructor. The Constructor is cached in
 * ClassResolver.cache under the same key that ContextConstructor uses. invoke sets keyD from keyE
 * and then calls createInstance, which sets keyE from keyD, and invoke then overwrites keyE from
 * keyD again, so the two companion counters are updated in turn modulo 128.
 */
package com.selbevia.origo.analytics.decode

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.selbevia.origo.analytics.strings.ClassResolver
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import java.lang.reflect.Constructor

// Returns a fresh instance of a reflectively resolved class, constructed via
// its (Context) constructor.
class ContextInstanceProvider(@JvmField val context: Context) : Lambda<Any>(0), Function0<Any> {
    companion object {
        @JvmField var keyD: Int = 0
        @JvmField var keyE: Int = 1
    }

    fun createInstance(): Any {
        val instance = try {
            val cache = ClassResolver.cache
            var constructor = cache.get(1776847679)
            if (constructor == null) {
                constructor = (ClassResolver.resolveClass(
                    (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                    33 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                    (KeyEvent.getMaxKeyCode() shr 16) + 33
                ) as Class<*>).getDeclaredConstructor(Context::class.java)
                cache.put(1776847679, constructor)
            }
            (constructor as Constructor<*>).newInstance(context)
        } catch (e: Throwable) {
            // unwrap reflection wrappers
            throw e.cause ?: e
        }
        val seq = keyD
        val sum = (seq and 0x5e) + (seq or 0x5e)
        // These two lines add 0x5e and then subtract one, using (a and b) + (a or b) = a + b and
        // x.inv() = -x - 1; with keyD 48 the sum is 142, next is 141 and keyE becomes 13.
        val next = sum.inv() + ((sum and 0.inv()) shl 1)
        keyE = next % 128
        return instance
    }

    override fun invoke(): Any {
        val seq = keyE
        // step is keyE + 0x2f, because twice the OR minus the XOR is the sum; with the initial
        // keyE of 1 it is 48, so keyD becomes 48.
        val step = ((seq or 0x2f) shl 1) - (seq xor 0x2f)
        keyD = step % 128
        if (step % 2 != 0) {
            createInstance()
            throw NullPointerException()
        }
        // createInstance writes keyE from keyD, and that value is then replaced by the computation
        // below.
        val instance = createInstance()
        val current = keyD
        val both = current and 0x79
        val either = (current xor 0x79) or both
        // both is a subset of either, so next is keyD + 0x79; with keyD 48 it is 169 and keyE
        // becomes 41.
        val next = (both and either) + (either or both)
        keyE = next % 128
        if (next % 2 == 0) throw NullPointerException()
        return instance
    }
}
