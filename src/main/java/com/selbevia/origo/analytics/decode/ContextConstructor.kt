/*
 * Wraps a Context in a zero-argument function that, when invoked, builds a new object of a class
 * looked up through ClassResolver, passing the stored Context to that class's (Context)
 * constructor. The Constructor is fetched once and kept in ClassResolver.cache, so later calls
 * skip the lookup. keyD and keyE are shared companion counters that each call advances modulo 128.
 */
package com.selbevia.origo.analytics.decode

import android.content.Context
import android.graphics.Color
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.selbevia.origo.analytics.strings.ClassResolver
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import java.lang.reflect.Constructor

// Returns a fresh instance of a reflectively resolved class, constructed via
// its (Context) constructor.
class ContextConstructor(@JvmField val context: Context) : Lambda<Any>(0), Function0<Any> {
    companion object {
        @JvmField var keyD: Int = 0
        @JvmField var keyE: Int = 1
    }

    override fun invoke(): Any {
        val start = keyD + 17
        keyE = start % 128
        val instance = try {
            val cache = ClassResolver.cache
            // The key 1776847679 is also used by ContextInstanceProvider, so whichever of the two
            // stores a Constructor first fills the slot the other then reuses.
            var constructor = cache.get(1776847679)
            if (constructor == null) {
                constructor = (ClassResolver.resolveClass(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                    33 - ExpandableListView.getPackedPositionType(0L),
                    Color.green(0) + 33
                ) as Class<*>).getDeclaredConstructor(Context::class.java)
                cache.put(1776847679, constructor)
            }
            (constructor as Constructor<*>).newInstance(context)
        } catch (e: Throwable) {
            // unwrap reflection wrappers
            throw e.cause ?: e
        }
        val seq = keyE
        val both = seq and 0x45
        val either = (seq xor 0x45) or both
        // This computes keyE + 0x45 through bit identities: either equals keyE or 0x45, and
        // doubling the OR minus the XOR gives the sum; from a fresh start keyE is 17, so next is
        // 86, keyD becomes 86 and keyE ends as 197 mod 128 = 69.
        val next = ((both or either) shl 1) - (either xor both)
        var r = next % 128
        keyD = r
        if (next % 2 != 0) {
            70 / 0
        }
        r += 111
        keyE = r % 128
        return instance
    }
}
