// Stand-in: the Pusher client's connection under the name ChannelSubscriptionService (connectionState = the real
// connection's state; taskQueue runs ConnectTask/DisconnectTask, which call the client's connect/disconnect).
package mg

import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChannelSubscriptionService(val pusher: Pusher) {
    val connectionState: ConnectionState
        get() = pusher.connection.state

    val taskQueue: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "pusher-tasks").apply { isDaemon = true } }
}
