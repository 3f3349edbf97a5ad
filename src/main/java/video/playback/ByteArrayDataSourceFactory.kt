package video.playback

import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource

/**
 * Every call to createDataSource() passes the same array to ByteArrayDataSource, so each source it creates reads the same bytes.
 */
class ByteArrayDataSourceFactory(private val data: ByteArray) : DataSource.Factory {
    override fun createDataSource(): DataSource {
        return ByteArrayDataSource(data)
    }
}
