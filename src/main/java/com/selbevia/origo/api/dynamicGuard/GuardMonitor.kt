/*
 * Extends DynamicGuards with a throttled background check that runs at most once per two-second
 * window, measured from lastCheckMillis. launchGuardCheck starts a GlobalScope coroutine, tests
 * the window through checkTimeout, records the new time, then calls a reflectively resolved static
 * method with the stored context and the ints 1 and 1. That Method is cached under its own key in
 * ReflectionCache.methodCache. Any result other than 1 logs a decoded message with the result and
 * kills the process. Unlike GuardCheckJob, only link and class-definition errors are handled here.
 */
package com.selbevia.origo.api.dynamicGuard

import android.content.Context
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import reflection.ReflectionCache

class GuardMonitor(val context: Context) : DynamicGuards() {
    companion object {
        fun checkTimeout(instance: GuardMonitor): Boolean {
            return instance.isTimeoutExpired()
        }

        fun killProcess() {
            // Kills the current process by its own pid, so code after a failed check should not
            // expect to run.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    // True once more than two seconds have passed since the last check
    fun isTimeoutExpired(): Boolean {
        // Example: lastCheckMillis 10000 and now 12000 gives 2000, which is not above 2000, so
        // false; at 12001 it is true. Because the field starts at 0, the first call returns true.
        return System.currentTimeMillis() - lastCheckMillis > 2000L
    }

    fun launchGuardCheck() {
        // launchGuardCheck returns at once; the check runs later on a coroutine that is not tied
        // to any lifecycle.
        GlobalScope.launch {
            if (checkTimeout(this@GuardMonitor)) {
                // The time is stored before the slow reflective call, so a later call that tests
                // the window within two seconds is skipped.
                lastCheckMillis = System.currentTimeMillis()

                // Guard result from a method resolved by reflection; stays -1 when it cannot be loaded
                var res = -1
                try {
                    val methodCache = ReflectionCache.methodCache
                    var checkMethod = methodCache.get(1326651758)
                    if (checkMethod == null) {
                        val nameLength = 103 - ExpandableListView.getPackedPositionChild(0L)
                        val nameOffset = 18 - TextUtils.indexOf("", '0')
                        val guardClass = ReflectionCache.resolveClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            nameLength,
                            nameOffset
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        DynamicGuards.StringDecoder.decodeBytes(3.toByte(), 0.toByte(), 0.toByte(), nameOut)
                        checkMethod = guardClass.getMethod(
                            nameOut[0] as String,
                            Context::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        methodCache.put(1326651758, checkMethod)
                    }
                    res = (checkMethod as Method).invoke(null, context, 1, 1) as Int
                } catch (e: Throwable) {
                    try {
                        // Unwraps the InvocationTargetException from invoke. Only the two error
                        // types below are handled, and any other throwable leaves the coroutine
                        // uncaught with res never checked.
                        throw e.cause ?: e
                    } catch (linkError: UnsatisfiedLinkError) {
                        logger.debug(linkError.toString())
                    } catch (classError: NoClassDefFoundError) {
                        logger.debug(classError.toString())
                    }
                }

                if (res != 1) {
                    val messageOut = arrayOfNulls<Any>(1)
                    DynamicGuards.StringDecoder.decodeChars(
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                        "",
                        "",
                        ViewConfiguration.getScrollDefaultDelay() shr 16,
                        messageOut
                    )
                    logger.debug((messageOut[0] as String).intern() + res)
                    killProcess()
                }
            }
        }
    }

    /**
     * Shared between isTimeoutExpired and launchGuardCheck; 0 means no check has started yet.
     */
    var lastCheckMillis: Long = 0
}
