// Stand-in: the Crashlytics controller (kd.w_2) under the name CrashLogger.
package crashlog

open class CrashLogger : crashreport.core.CrashLogger()
