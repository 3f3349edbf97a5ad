// Stand-in: the Crashlytics worker submit helper (d3.e_2) under the name TaskSubmitter (submit = submit the report task).
package tasks

import kd.w_2

object TaskSubmitter {
    @JvmStatic
    fun submit(worker: w_2.Worker, task: Runnable, throwable: Throwable?, tag: String) = worker.a(task)
}
