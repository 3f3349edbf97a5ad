// Stand-in: the Pusher connection's connect task under the name ConnectTask (runs Pusher.connect()).
package mg

class ConnectTask(private val connection: ChannelSubscriptionService) : Runnable {
    override fun run() = connection.pusher.connect()
}
