// Stand-in: the Crashlytics controller (kd.w_2) under the name CrashLogger.
package crashreport.core

open class CrashLogger : kd.w_2()
