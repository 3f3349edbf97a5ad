// Stand-in: com.pusher.client.PusherOptions under the name PusherOptionsBuilder (host/wsPort/wssPort set the real options).
package hg

import com.pusher.client.PusherOptions

class PusherOptionsBuilder {
    val options = PusherOptions()

    var host: String? = null
        set(value) {
            field = value
            options.setHost(value)
        }

    var wsPort: Int = 0
        set(value) {
            field = value
            options.setWsPort(value)
        }

    var wssPort: Int = 0
        set(value) {
            field = value
            options.setWssPort(value)
        }
}
