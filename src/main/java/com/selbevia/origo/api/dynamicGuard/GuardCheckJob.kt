/*
 * Runs one integrity check by calling a static method found through reflection with the argument
 * 1, and ends the process when the result is anything but 1. The Method object is resolved on the
 * first call and stored in ReflectionCache.methodCache under a fixed key, so later runs skip the
 * lookup. Load errors from native linking, class definition or class initialisation turn the
 * result into -1, which counts as a failure. On failure a decoded message plus the result is
 * logged before GuardMonitor.killProcess ends the process.
 */
package com.selbevia.origo.api.dynamicGuard

import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import reflection.ReflectionCache

class GuardCheckJob(private val owner: GuardMonitor) {

    suspend fun runGuard(scope: CoroutineScope) {
        // Guard result from a method resolved by reflection; -1 when it cannot be loaded
        val duration: Int = try {
            val methodCache = ReflectionCache.methodCache
            // The cache is checked first, so the class lookup and getMethod run only when nothing
            // is stored yet under this key.
            var endCodeMethod = methodCache.get(-110226019)
            if (endCodeMethod == null) {
                val nameLength = 67 - (ViewConfiguration.getEdgeSlop() shr 16)
                val nameOffset = 18 - ExpandableListView.getPackedPositionChild(0L)
                val guardClass = ReflectionCache.resolveClass(
                    ExpandableListView.getPackedPositionType(0L).toChar(),
                    nameLength,
                    nameOffset
                ) as Class<*>
                val nameOut = arrayOfNulls<Any>(1)
                DynamicGuards.StringDecoder.decodeBytes(3.toByte(), 0.toByte(), 0.toByte(), nameOut)
                // The looked-up method must be public and take a single primitive int; it is
                // invoked with a null receiver, so it must be static.
                endCodeMethod = guardClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                methodCache.put(-110226019, endCodeMethod)
            }
            (endCodeMethod as Method).invoke(null, 1) as Int
        } catch (e: Throwable) {
            try {
                // Rethrowing the cause unwraps an InvocationTargetException so errors thrown
                // inside the invoked method reach these handlers. Any other throwable leaves
                // runGuard from here, with no -1 and no kill.
                throw e.cause ?: e
            } catch (linkError: UnsatisfiedLinkError) {
                DynamicGuards.logger.debug(linkError.toString())
            } catch (classError: NoClassDefFoundError) {
                DynamicGuards.logger.debug(classError.toString())
            } catch (initError: ExceptionInInitializerError) {
                DynamicGuards.logger.debug(initError.toString())
            }
            -1
        }
        if (duration != 1) {
            val messageOut = arrayOfNulls<Any>(1)
            DynamicGuards.StringDecoder.decodeChars(
                ((ViewConfiguration.getEdgeSlop() shr 16) + 23319).toChar(),
                "",
                "",
                ViewConfiguration.getScrollBarSize() shr 8,
                messageOut
            )
            DynamicGuards.logger.debug((messageOut[0] as String).intern() + duration)
        }

        // The kill comes after the log call, so the message is written before the process ends.
        if (duration != 1) {
            GuardMonitor.killProcess()
        }
    }
}
