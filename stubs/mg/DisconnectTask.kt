// Stand-in: the Pusher connection's disconnect task under the name DisconnectTask (runs Pusher.disconnect()).
package mg

class DisconnectTask(private val connection: ChannelSubscriptionService) : Runnable {
    override fun run() = connection.pusher.disconnect()
}
