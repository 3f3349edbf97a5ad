/*
 * Adds one throwable to another's suppressed list through reflection, and getStrategy supplies a
 * DefaultStrategy that subclasses may replace. The addSuppressed method is looked up once, when
 * SuppressedMethodHolder's companion is first initialized. If no match is found, addSuppressed
 * does nothing.
 */
package wu

import strategy.DefaultStrategy
import strategy.Strategy
import java.lang.reflect.Method

internal open class SuppressionHelper {
    open fun getStrategy(): Strategy {
     return DefaultStrategy()
    }
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // cause is the receiver of the call, so exception is added to cause's suppressed list.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(
            cause,
            exception
        )
    }


    class SuppressedMethodHolder {
        companion object {
            @JvmField
            val addSuppressedMethod: Method? = run {
                val throwableMethods = Throwable::class.java.methods
                var x: Method? = null
                // The loop keeps only an addSuppressed overload with exactly one Throwable
                // parameter and stops at the first match.
                loop@ for (m in throwableMethods) {
                    val params = m.parameterTypes
                    if (m.name == "addSuppressed") {
                        when (params.size) {
                            1 -> x = if (params[0] == Throwable::class.java) m else null
                        }
                    }
                    if (x != null) break@loop
                }

                // getSuppressed is looked up, but the result is not kept
                for (m in throwableMethods) {
                    if (m.name == "getSuppressed") break
                }

                x
            }
        }
    }
}
