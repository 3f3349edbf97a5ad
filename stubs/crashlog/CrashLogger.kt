// Stand-in: the Crashlytics controller (kd.w_2) under the name CrashLogger (syncManager = its user metadata).
package crashlog

open class CrashLogger : crashreport.core.CrashLogger() {
    @JvmField val syncManager = sync.SyncManager()
}
