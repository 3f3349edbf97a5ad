/*
 * Keeps one shared realtime connection in companion-object fields and exposes connect, disconnect,
 * subscribe and unsubscribe as static-style calls. RealtimeClientProvider.getInstance lazily
 * builds the pusher object from PusherOptions. Until getInstance has run, the other methods find
 * pusher null and do no work. Connecting and disconnecting are handed to the
 * ChannelSubscriptionService task queue as tasks. Every method catches Exception and turns it into
 * a CrashReport for the app crash logger instead of throwing.
 */
package app.channel

import com.pusher.client.connection.ConnectionState
import d3.Logger2
import gd.AppContainer
import com.pusher.client.PusherOptions
import j2.a_2
import kd.CrashReport
import mg.ChannelSubscriptionService
import mg.ConnectTask
import mg.DisconnectTask

class RealtimeClient {
    companion object {
        var instance: RealtimeClient? = null
        /**
         * Set only by RealtimeClientProvider.getInstance and never cleared here.
         */
        var pusher: a_2? = null

        /*init connection to pusher*/
        fun connect() {
            try {
                // A local copy lets the null check smart-cast the mutable companion var.
                val client = pusher
                if (client != null) {
                    val connection = client.b as ChannelSubscriptionService
                    connection.taskQueue.submit(ConnectTask(connection))
                }
            } catch (ex: java.lang.Exception) {
                // Failures are not rethrown. The exception, current thread and time are wrapped in
                // a CrashReport and logged through the crash logger's worker under the
                // AlsavelLogger tag. The other methods repeat this path.
                val crashLogger = AppContainer.getInstance().container.crashLogger
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val report = CrashReport(crashLogger, currentTimeMillis, ex, thread)
                Logger2.log(crashLogger.worker, report, ex, "AlsavelLogger")
            }
        }

        /*disconnect to pusher*/
        fun disconnect() {
            try {
                // A disconnect is queued only from the CONNECTED state; any other state leaves the
                // connection untouched.
                if (pusher != null && (pusher!!.b as ChannelSubscriptionService).connectionState == ConnectionState.CONNECTED) {
                    val connection = pusher!!.b as ChannelSubscriptionService
                    connection.taskQueue.submit(DisconnectTask(connection))
                }
            } catch (ex: java.lang.Exception) {
                val crashLogger = AppContainer.getInstance().container.crashLogger
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val report = CrashReport(crashLogger, currentTimeMillis, ex, thread)
                Logger2.log(crashLogger.worker, report, ex, "AlsavelLogger")
            }
        }

        /*subscribe to channel*/
        fun subscribe(channelName: String, eventName: String, listener: ChannelListener?) {
            try {
                // A null pusher yields a null state, which is not CONNECTED, so connect() is
                // called but finds nothing to do.
                val pusherState = (pusher?.b as ChannelSubscriptionService?)?.connectionState
                if (pusherState != ConnectionState.CONNECTED) {
                    // connect() only queues a task, and the code below does not wait for the state
                    // to change before it subscribes.
                    connect()
                }

                // If k() on the result of a(channelName) is true, that result is fetched again and
                // used. Otherwise, including when a returns null, the channel comes from
                // b(channelName).
                val channel = if (pusher?.a(channelName)?.k() == true)
                    pusher?.a(channelName)
                else
                    pusher?.b(channelName)
                // Each call wraps the possibly null listener in a new ChannelEventHandler. A null
                // channel skips registration silently.
                channel?.u(eventName, ChannelEventHandler(listener))
            } catch (ex: java.lang.Exception) {
                val crashLogger = AppContainer.getInstance().container.crashLogger
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val report = CrashReport(crashLogger, currentTimeMillis, ex, thread)
                Logger2.log(crashLogger.worker, report, ex, "AlsavelLogger")
            }
        }

        /*unsubscribe from channel*/
        fun unsubscribe(channelName: String) {
            try {
                // Unlike disconnect, this does not check the connection state first.
                pusher?.c(channelName)
            } catch (ex: java.lang.Exception) {
                val crashLogger = AppContainer.getInstance().container.crashLogger
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val report = CrashReport(crashLogger, currentTimeMillis, ex, thread)
                Logger2.log(crashLogger.worker, report, ex, "AlsavelLogger")
            }
        }
    }

    class RealtimeClientProvider {
        companion object {
            /**
             * The two null checks are independent, so pusher is still built when instance already
             * exists. It returns the instance ensured by the first check.
             */
            fun getInstance(): RealtimeClient? {
                if (instance == null) {
                    instance = RealtimeClient()
                }
                if (pusher == null) {
                    val options = PusherOptions()
                    options.setHost("ws-mt1.pusher.com")
                    // Separate ports for plain (80) and secure (443) websocket connections.
                    options.setWsPort(80)
                    options.setWssPort(443)

                    pusher = a_2(options)
                }
                return instance
            }
        }
    }
}
