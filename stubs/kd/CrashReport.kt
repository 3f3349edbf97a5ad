// Stand-in: the Crashlytics non-fatal report task (kd.t_2) under the name CrashReport.
package kd

class CrashReport(controller: w_2, timestamp: Long, throwable: Throwable, thread: Thread) :
    t_2(controller, timestamp, throwable, thread)
