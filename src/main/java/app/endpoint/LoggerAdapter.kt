/*
 * Adapts the Logger2 interface onto LogHelper: every logging overload passes its message or
 * format, its arguments and any throwable to the LogHelper method of the same level, with the
 * Logger1 held in delegate as the first argument. The overloads that take a marker drop it, so
 * they make exactly the same call as their marker-free counterparts. The five level checks without
 * a marker share one value read from LogHelper.isEnabled, while the five marker checks return
 * false. The factory logger is only read after each forward and never produces output.
 */
package app.endpoint

import app.faq.Logger2
import app.faq.LoggerFactory
import app.faq.Marker

/**
 * Each adapter is built from one name, which feeds loggerName, label, the Logger1 delegate and the
 * factory lookup, so all four refer to the same name.
 */
class LoggerAdapter(name: String) : Logger2 {
    private val loggerName: String = name

    /**
     * This is declared nullable and mutable, but here it is only set from the constructor name;
     * name returns this field, not loggerName.
     */
    private var label: String? = name

    /**
     * This is created once per adapter and passed as the first argument to every LogHelper call,
     * so all levels and overloads of one adapter share this delegate instance.
     */
    private var delegate: Logger1? = Logger1(name)

    // Only touched for a null check; all output goes through LogHelper.
    private val logger: Logger2 = LoggerFactory.getLogger(name)

    /**
     * The plain-message overloads hand LogHelper only the delegate and the text, which may be null
     * because the parameter type allows it.
     */
    override fun debug(msg: String?) {
        LogHelper.debug(delegate, msg)
        val x = logger
        x.javaClass
    }

    override fun error(msg: String?) {
        LogHelper.error(delegate, msg)
        val x = logger
        x.javaClass
    }

    override fun info(msg: String?) {
        LogHelper.info(delegate, msg)
        val x = logger
        x.javaClass
    }

    /**
     * All five marker-free checks return the same flag, so at this layer debug enabled also means
     * trace, info, warn and error enabled; levels are not told apart here.
     */
    override fun isDebugEnabled(): Boolean {
        return isEnabled
    }

    override fun isErrorEnabled(): Boolean {
        return isEnabled
    }

    override fun isInfoEnabled(): Boolean {
        return isEnabled
    }

    override fun isTraceEnabled(): Boolean {
        return isEnabled
    }

    override fun isWarnEnabled(): Boolean {
        return isEnabled
    }

    override fun trace(msg: String?) {
        LogHelper.trace(delegate, msg)
        val x = logger
        x.javaClass
    }

    override fun warn(msg: String?) {
        LogHelper.warn(delegate, msg)
        val x = logger
        x.javaClass
    }

    /**
     * The one-argument form passes format and arg unchanged; how placeholders get filled is left
     * to LogHelper.
     */
    override fun debug(format: String?, arg: Any?) {
        LogHelper.debug(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    override fun error(format: String?, arg: Any?) {
        LogHelper.error(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    override fun info(format: String?, arg: Any?) {
        LogHelper.info(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    /**
     * The marker checks answer false for any marker, null included, even while isEnabled is true,
     * and the marker logging overloads still forward whatever the answer is.
     */
    override fun isDebugEnabled(marker: Marker?): Boolean {
        return false
    }

    override fun isErrorEnabled(marker: Marker?): Boolean {
        return false
    }

    override fun isInfoEnabled(marker: Marker?): Boolean {
        return false
    }

    override fun isTraceEnabled(marker: Marker?): Boolean {
        return false
    }

    override fun isWarnEnabled(marker: Marker?): Boolean {
        return false
    }

    override fun trace(format: String?, arg: Any?) {
        LogHelper.trace(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    override fun warn(format: String?, arg: Any?) {
        LogHelper.warn(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    /**
     * Both arguments keep their order, e.g. debug("{} of {}", 3, 5) becomes
     * LogHelper.debug(delegate, "{} of {}", 3, 5).
     */
    override fun debug(format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.debug(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun error(format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.error(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun info(format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.info(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun trace(format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.trace(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun warn(format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.warn(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    /**
     * The throwable stays a separate argument rather than being packed into an argument list, so
     * LogHelper receives it through its message-and-throwable form.
     */
    override fun debug(msg: String?, t: Throwable?) {
        LogHelper.debug(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun error(msg: String?, t: Throwable?) {
        LogHelper.error(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun info(msg: String?, t: Throwable?) {
        LogHelper.info(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun trace(msg: String?, t: Throwable?) {
        LogHelper.trace(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun warn(msg: String?, t: Throwable?) {
        LogHelper.warn(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    /**
     * The spread operator expands the array again, so LogHelper gets each value as its own vararg
     * element rather than one array element; with no arguments only delegate and format reach it.
     * Elements are typed Any, so null values cannot be passed here.
     */
    override fun debug(format: String?, vararg arguments: Any) {
        LogHelper.debug(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    override fun error(format: String?, vararg arguments: Any) {
        LogHelper.error(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    override fun info(format: String?, vararg arguments: Any) {
        LogHelper.info(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    override fun trace(format: String?, vararg arguments: Any) {
        LogHelper.trace(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    override fun warn(format: String?, vararg arguments: Any) {
        LogHelper.warn(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    /**
     * The marker is not forwarded, so this makes the same LogHelper call as debug(msg), and
     * LogHelper cannot tell the two apart.
     */
    override fun debug(marker: Marker?, msg: String?) {
        LogHelper.debug(delegate, msg)
        val x = logger
        x.javaClass
    }

    override fun error(marker: Marker?, msg: String?) {
        LogHelper.error(delegate, msg)
        val x = logger
        x.javaClass
    }

    override fun info(marker: Marker?, msg: String?) {
        LogHelper.info(delegate, msg)
        val x = logger
        x.javaClass
    }

    override fun trace(marker: Marker?, msg: String?) {
        LogHelper.trace(delegate, msg)
        val x = logger
        x.javaClass
    }

    override fun warn(marker: Marker?, msg: String?) {
        LogHelper.warn(delegate, msg)
        val x = logger
        x.javaClass
    }

    /**
     * As in the other marker overloads, only format and arg go through, matching debug(format,
     * arg).
     */
    override fun debug(marker: Marker?, format: String?, arg: Any?) {
        LogHelper.debug(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    override fun error(marker: Marker?, format: String?, arg: Any?) {
        LogHelper.error(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    override fun info(marker: Marker?, format: String?, arg: Any?) {
        LogHelper.info(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    override fun trace(marker: Marker?, format: String?, arg: Any?) {
        LogHelper.trace(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    override fun warn(marker: Marker?, format: String?, arg: Any?) {
        LogHelper.warn(delegate, format, arg)
        val x = logger
        x.javaClass
    }

    /**
     * The marker is dropped while both arguments keep their order, giving the same call as the
     * marker-free two-argument form.
     */
    override fun debug(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.debug(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun error(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.error(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun info(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.info(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun trace(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.trace(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    override fun warn(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) {
        LogHelper.warn(delegate, format, arg1, arg2)
        val x = logger
        x.javaClass
    }

    /**
     * The marker is dropped; the message and throwable go through exactly as in debug(msg, t).
     */
    override fun debug(marker: Marker?, msg: String?, t: Throwable?) {
        LogHelper.debug(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun error(marker: Marker?, msg: String?, t: Throwable?) {
        LogHelper.error(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun info(marker: Marker?, msg: String?, t: Throwable?) {
        LogHelper.info(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun trace(marker: Marker?, msg: String?, t: Throwable?) {
        LogHelper.trace(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    override fun warn(marker: Marker?, msg: String?, t: Throwable?) {
        LogHelper.warn(delegate, msg, t)
        val x = logger
        x.javaClass
    }

    /**
     * The marker is dropped and the arguments are spread again, so this matches debug(format,
     * *arguments) element for element.
     */
    override fun debug(marker: Marker?, format: String?, vararg arguments: Any) {
        LogHelper.debug(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    override fun error(marker: Marker?, format: String?, vararg arguments: Any) {
        LogHelper.error(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    override fun info(marker: Marker?, format: String?, vararg arguments: Any) {
        LogHelper.info(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    override fun trace(marker: Marker?, format: String?, vararg arguments: Any) {
        LogHelper.trace(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    /**
     * This is the last marker overload; like the others it leaves its marker unread.
     */
    override fun warn(marker: Marker?, format: String?, vararg arguments: Any) {
        LogHelper.warn(delegate, format, *arguments)
        val x = logger
        x.javaClass
    }

    /**
     * The getter reads LogHelper.isEnabled each time it is used, so a change there shows up in the
     * next level check without building a new adapter.
     */
    private val isEnabled: Boolean
        private get() = LogHelper.isEnabled
    /**
     * This returns label rather than loggerName, and the nullable type lets callers see null if
     * label is ever cleared, although here it is only set to the constructor name.
     */
    override val name: String?
        get() = label
}
