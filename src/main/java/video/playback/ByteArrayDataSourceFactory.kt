package video.playback

import androidx.media3.datasource.ByteArrayDataSource as b_2
import androidx.media3.datasource.DataSource as d_2

/**
 * Every call to a() passes the same array to b_2, so each source it creates reads the same bytes.
 */
class ByteArrayDataSourceFactory(private val data: ByteArray) : d_2.Factory {
    override fun createDataSource(): d_2 {
        return b_2(data)
    }
}
