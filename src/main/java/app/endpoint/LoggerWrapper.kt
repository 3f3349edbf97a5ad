/*
 * Routes each logging call for one class to either a fallback logger or the class's own logger,
 * and the choice is fixed when the instance is built. Both references are set in the constructor
 * and never change, so every message method takes the same branch for the life of the instance.
 * Each message overload, at all five levels and with or without a marker, checks the fallback
 * first and returns after forwarding, so a message reaches exactly one logger. The level checks
 * work differently: the is...Enabled methods ask only the delegate, even when a fallback is
 * present.
 */
package app.endpoint

import uw.b_2
import uw.c_2
import uw.d_2

/**
 * Logger for [clazz] that writes through the class's own logger
 * unless the factory supplied a fallback logger for it.
 */
internal class LoggerWrapper<T>(
    val clazz: Class<T>,
    factory: FallbackLoggerFactory?
) : b_2 {
    /**
     * Created from c_2.a(clazz) in every case, even when a fallback will take all messages. It is
     * also the only source of answers to the level checks.
     */
    private val delegate: b_2 = c_2.a(clazz)
    /**
     * Null when factory is null or when factory.getLogger returns null for this class, and in both
     * cases every message goes to the delegate. Because this is a private val, the null checks
     * below smart-cast it to non-null, which a var or open property would not allow.
     */
    private val fallback: b_2? = factory?.getLogger(clazz)

    /**
     * Comes from Class.getName, so a nested class yields a binary name such as Outer$Inner. The
     * name is the same whichever logger receives the messages.
     */
    override fun getName(): String = clazz.name

    /**
     * Asks only the delegate, so a caller that guards a trace call with this check skips the call
     * whenever the delegate has trace off, even if the fallback would have accepted it.
     */
    override fun isTraceEnabled(): Boolean = delegate.isTraceEnabled
    override fun trace(msg: String?) {
        // The early return ends the method after forwarding. Without it the message would also
        // reach the delegate and be written twice.
        if (fallback != null)
            return fallback.trace(msg)
        delegate.trace(msg)
    }

    override fun trace(format: String?, arg: Any?) {
        if (fallback != null)
            return fallback.trace(format, arg)
        delegate.trace(format, arg)
    }

    override fun trace(format: String?, arg1: Any?, arg2: Any?) {
        if (fallback != null)
            return fallback.trace(format, arg1, arg2)
        delegate.trace(format, arg1, arg2)
    }

    /**
     * The spread operator passes the received array on as separate varargs, so the target sees the
     * same element count. For example, three arguments stay three rather than becoming one nested
     * array.
     */
    override fun trace(format: String?, vararg argArray: Any?) {
        if (fallback != null)
            return fallback.trace(format, *argArray)
        delegate.trace(format, *argArray)
    }

    override fun trace(msg: String?, t: Throwable?) {
        if (fallback != null)
            return fallback.trace(msg, t)
        delegate.trace(msg, t)
    }

    /**
     * The marker-aware check also goes only to the delegate and passes the marker through
     * unchanged, null included.
     */
    override fun isTraceEnabled(marker: d_2?): Boolean = delegate.isTraceEnabled(marker)
    override fun trace(marker: d_2?, s: String?) {
        if (fallback != null)
            return fallback.trace(marker, s)
        delegate.trace(marker, s)
    }

    override fun trace(marker: d_2?, s: String?, o: Any?) {
        if (fallback != null)
            return fallback.trace(marker, s, o)
        delegate.trace(marker, s, o)
    }

    override fun trace(marker: d_2?, s: String?, o: Any?, o1: Any?) {
        if (fallback != null)
            return fallback.trace(marker, s, o, o1)
        delegate.trace(marker, s, o, o1)
    }

    override fun trace(marker: d_2?, s: String?, vararg objects: Any?) {
        if (fallback != null)
            return fallback.trace(marker, s, *objects)
        delegate.trace(marker, s, *objects)
    }

    override fun trace(marker: d_2?, s: String?, throwable: Throwable?) {
        if (fallback != null)
            return fallback.trace(marker, s, throwable)
        delegate.trace(marker, s, throwable)
    }

    /**
     * Debug uses the same split as trace: the enabled flag is read from the delegate, while the
     * messages below may go to the fallback.
     */
    override fun isDebugEnabled(): Boolean = delegate.isDebugEnabled
    override fun debug(msg: String?) {
        if (fallback != null)
            return fallback.debug(msg)
        delegate.debug(msg)
    }

    override fun debug(format: String?, arg: Any?) {
        if (fallback != null)
            return fallback.debug(format, arg)
        delegate.debug(format, arg)
    }

    override fun debug(format: String?, arg1: Any?, arg2: Any?) {
        if (fallback != null)
            return fallback.debug(format, arg1, arg2)
        delegate.debug(format, arg1, arg2)
    }

    override fun debug(format: String?, vararg argArray: Any?) {
        if (fallback != null)
            return fallback.debug(format, *argArray)
        delegate.debug(format, *argArray)
    }

    /**
     * Kotlin picks this (msg, Throwable) overload only when the second argument's static type is
     * Throwable. A Throwable held in an Any? variable resolves to the single-argument format
     * overload instead.
     */
    override fun debug(msg: String?, t: Throwable?) {
        if (fallback != null)
            return fallback.debug(msg, t)
        delegate.debug(msg, t)
    }

    override fun isDebugEnabled(marker: d_2?): Boolean = delegate.isDebugEnabled(marker)
    override fun debug(marker: d_2?, s: String?) {
        if (fallback != null)
            return fallback.debug(marker, s)
        delegate.debug(marker, s)
    }

    override fun debug(marker: d_2?, s: String?, o: Any?) {
        if (fallback != null)
            return fallback.debug(marker, s, o)
        delegate.debug(marker, s, o)
    }

    override fun debug(marker: d_2?, s: String?, o: Any?, o1: Any?) {
        if (fallback != null)
            return fallback.debug(marker, s, o, o1)
        delegate.debug(marker, s, o, o1)
    }

    override fun debug(marker: d_2?, s: String?, vararg objects: Any?) {
        if (fallback != null)
            return fallback.debug(marker, s, *objects)
        delegate.debug(marker, s, *objects)
    }

    override fun debug(marker: d_2?, s: String?, throwable: Throwable?) {
        if (fallback != null)
            return fallback.debug(marker, s, throwable)
        delegate.debug(marker, s, throwable)
    }

    /**
     * Info checks likewise consult only the delegate, so a guarded info call depends on the
     * delegate's configuration alone.
     */
    override fun isInfoEnabled(): Boolean = delegate.isInfoEnabled
    override fun info(msg: String?) {
        if (fallback != null)
            return fallback.info(msg)
        delegate.info(msg)
    }

    override fun info(format: String?, arg: Any?) {
        if (fallback != null)
            return fallback.info(format, arg)
        delegate.info(format, arg)
    }

    override fun info(format: String?, arg1: Any?, arg2: Any?) {
        if (fallback != null)
            return fallback.info(format, arg1, arg2)
        delegate.info(format, arg1, arg2)
    }

    override fun info(format: String?, vararg argArray: Any?) {
        if (fallback != null)
            return fallback.info(format, *argArray)
        delegate.info(format, *argArray)
    }

    override fun info(msg: String?, t: Throwable?) {
        if (fallback != null)
            return fallback.info(msg, t)
        delegate.info(msg, t)
    }

    /**
     * The marker is forwarded as given. This class adds no null handling of its own for the
     * marker, the message or the arguments, here or in any other overload.
     */
    override fun isInfoEnabled(marker: d_2?): Boolean = delegate.isInfoEnabled(marker)
    override fun info(marker: d_2?, s: String?) {
        if (fallback != null)
            return fallback.info(marker, s)
        delegate.info(marker, s)
    }

    override fun info(marker: d_2?, s: String?, o: Any?) {
        if (fallback != null)
            return fallback.info(marker, s, o)
        delegate.info(marker, s, o)
    }

    override fun info(marker: d_2?, s: String?, o: Any?, o1: Any?) {
        if (fallback != null)
            return fallback.info(marker, s, o, o1)
        delegate.info(marker, s, o, o1)
    }

    override fun info(marker: d_2?, s: String?, vararg objects: Any?) {
        if (fallback != null)
            return fallback.info(marker, s, *objects)
        delegate.info(marker, s, *objects)
    }

    override fun info(marker: d_2?, s: String?, throwable: Throwable?) {
        if (fallback != null)
            return fallback.info(marker, s, throwable)
        delegate.info(marker, s, throwable)
    }

    /**
     * Warn follows the same pattern of a delegate-only level check with the messages routed to the
     * fallback when it exists.
     */
    override fun isWarnEnabled(): Boolean = delegate.isWarnEnabled
    override fun warn(msg: String?) {
        if (fallback != null)
            return fallback.warn(msg)
        delegate.warn(msg)
    }

    override fun warn(format: String?, arg: Any?) {
        if (fallback != null)
            return fallback.warn(format, arg)
        delegate.warn(format, arg)
    }

    /**
     * This vararg overload is declared before the two-argument one, but declaration order does not
     * affect overload resolution. A call with exactly two arguments still selects the fixed-arity
     * overload below.
     */
    override fun warn(format: String?, vararg argArray: Any?) {
        if (fallback != null)
            return fallback.warn(format, *argArray)
        delegate.warn(format, *argArray)
    }

    override fun warn(format: String?, arg1: Any?, arg2: Any?) {
        if (fallback != null)
            return fallback.warn(format, arg1, arg2)
        delegate.warn(format, arg1, arg2)
    }

    override fun warn(msg: String?, t: Throwable?) {
        if (fallback != null)
            return fallback.warn(msg, t)
        delegate.warn(msg, t)
    }

    override fun isWarnEnabled(marker: d_2?): Boolean = delegate.isWarnEnabled(marker)

    override fun warn(marker: d_2?, s: String?) {
        if (fallback != null)
            return fallback.warn(marker, s)
        delegate.warn(marker, s)
    }

    override fun warn(marker: d_2?, s: String?, o: Any?) {
        if (fallback != null)
            return fallback.warn(marker, s, o)
        delegate.warn(marker, s, o)
    }

    override fun warn(marker: d_2?, s: String?, o: Any?, o1: Any?) {
        if (fallback != null)
            return fallback.warn(marker, s, o, o1)
        delegate.warn(marker, s, o, o1)
    }

    override fun warn(marker: d_2?, s: String?, vararg objects: Any?) {
        if (fallback != null)
            return fallback.warn(marker, s, *objects)
        delegate.warn(marker, s, *objects)
    }

    override fun warn(marker: d_2?, s: String?, throwable: Throwable?) {
        if (fallback != null)
            return fallback.warn(marker, s, throwable)
        delegate.warn(marker, s, throwable)
    }


    /**
     * The error-level check also reads the delegate, so both enabled flags and message routing
     * behave the same as at the other levels.
     */
    override fun isErrorEnabled(): Boolean = delegate.isErrorEnabled

    override fun error(msg: String?) {
        if (fallback != null)
            return fallback.error(msg)
        delegate.error(msg)
    }

    override fun error(format: String?, arg: Any?) {
        if (fallback != null)
            return fallback.error(format, arg)
        delegate.error(format, arg)
    }

    override fun error(format: String?, arg1: Any?, arg2: Any?) {
        if (fallback != null)
            return fallback.error(format, arg1, arg2)
        delegate.error(format, arg1, arg2)
    }

    override fun error(format: String?, vararg argArray: Any?) {
        if (fallback != null)
            return fallback.error(format, *argArray)
        delegate.error(format, *argArray)
    }

    override fun error(msg: String?, t: Throwable?) {
        if (fallback != null)
            return fallback.error(msg, t)
        delegate.error(msg, t)
    }


    override fun isErrorEnabled(marker: d_2?): Boolean = delegate.isErrorEnabled(marker)

    /**
     * The marker overloads for error name their parameters msg, format and arg instead of s and o.
     * Only the names differ: the marker still comes first and the arguments are forwarded in the
     * same order.
     */
    override fun error(marker: d_2?, msg: String?) {
        if (fallback != null)
            return fallback.error(marker, msg)
        delegate.error(marker, msg)
    }

    override fun error(marker: d_2?, format: String?, arg: Any?) {
        if (fallback != null)
            return fallback.error(marker, format, arg)
        delegate.error(marker, format, arg)
    }

    override fun error(marker: d_2?, format: String?, arg1: Any?, arg2: Any?) {
        if (fallback != null)
            return fallback.error(marker, format, arg1, arg2)
        delegate.error(marker, format, arg1, arg2)
    }

    override fun error(marker: d_2?, format: String?, vararg argArray: Any?) {
        if (fallback != null)
            return fallback.error(marker, format, *argArray)
        delegate.error(marker, format, *argArray)
    }

    /**
     * Like the other Throwable overloads, this one forwards the throwable as a separate parameter
     * rather than inside a vararg array, so the target receives it through its dedicated throwable
     * path.
     */
    override fun error(marker: d_2?, msg: String?, t: Throwable?) {
        if (fallback != null)
            return fallback.error(marker, msg, t)
        delegate.error(marker, msg, t)
    }
}
