// Stand-in: the Crashlytics worker's task wrapper under its lost name h_2 (runs the wrapped task).
package kd

open class h_2(task: Runnable) : Runnable by task
