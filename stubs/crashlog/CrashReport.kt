// Stand-in: the Crashlytics non-fatal report task (kd.t_2) under the name CrashReport.
package crashlog

class CrashReport(controller: kd.w_2, timestamp: Long, throwable: Throwable, thread: Thread) :
    kd.t_2(controller, timestamp, throwable, thread)
