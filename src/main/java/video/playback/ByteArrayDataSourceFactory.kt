package video.playback

import e4.b_2
import e4.d_2

/**
 * Every call to a() passes the same array to b_2, so each source it creates reads the same bytes.
 */
class ByteArrayDataSourceFactory(private val data: ByteArray) : d_2.a_2 {
    override fun a(): d_2 {
        return b_2(data)
    }
}
