// Stand-in: FirebaseCrashlytics under its lost name f_2 (a() = getInstance()); the core that callers reach
// through a/core/container/appComponent/crashComponents holds the one controller (g/controller/crashLogger/crashHandler).
package gd

open class f_2 {
    @JvmField val a: Core = Core.instance
    @JvmField val core: Core = a
    @JvmField val container: Core = a
    @JvmField val appComponent: Core = a
    @JvmField val crashComponents: Core = a

    class Core private constructor() {
        @JvmField val g = crashlog.CrashLogger()
        @JvmField val controller: crashlog.CrashLogger = g
        @JvmField val crashLogger: crashlog.CrashLogger = g
        @JvmField val crashHandler: crashlog.CrashLogger = g

        companion object {
            @JvmField val instance = Core()
        }
    }

    companion object {
        private val instance = f_2()

        @JvmStatic
        fun a(): f_2 = instance
    }
}
