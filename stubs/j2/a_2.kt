// Stand-in: com.pusher.client.Pusher under its lost name j2.a_2 (delegates to the real client: a = getChannel,
// b = subscribe, c = unsubscribe; field b = its connection; a channel's k = isSubscribed, u = bind).
// The client is made with the app key APP_KEY, which the code does not carry.
package j2

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.channel.SubscriptionEventListener
import mg.ChannelSubscriptionService

class a_2(options: PusherOptions) {
    // server.BackendRedirect points the WebSocket at the stand-in when alsavel.backend is set
    private val pusher = Pusher(APP_KEY, server.BackendRedirect.realtime(options))

    @JvmField
    val b = ChannelSubscriptionService(pusher)

    fun a(channelName: String): ChannelHandle? = pusher.getChannel(channelName)?.let { ChannelHandle(it) }

    fun b(channelName: String): ChannelHandle = ChannelHandle(pusher.subscribe(channelName))

    fun c(channelName: String) = pusher.unsubscribe(channelName)

    class ChannelHandle(private val channel: Channel) {
        fun k(): Boolean = channel.isSubscribed

        fun u(eventName: String, listener: SubscriptionEventListener) = channel.bind(eventName, listener)
    }

    companion object {
        const val APP_KEY = "alsavel"
    }
}
