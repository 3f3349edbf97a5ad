// Stand-in: the Crashlytics worker's task wrapper (kd.h_2) under the name LogTask.
package crashlogging

class LogTask(task: Runnable) : kd.h_2(task)
