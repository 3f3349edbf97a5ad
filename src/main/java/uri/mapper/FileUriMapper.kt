/*
 * Turns a Uri into a File only when it names an absolute path with no scheme or the file scheme
 * and lies outside android_asset; every other Uri maps to null.
 */
package uri.mapper

import android.net.Uri
import g7.LoaderContext
import java.io.File

class FileUriMapper : Mapper<Uri, File> {
    override fun map(
        data: Uri,
        loaderContext: LoaderContext,
    ): File? {
        // Uris pointing into android_asset are not plain files.
        val isAsset = data.scheme == "file" && data.pathSegments.firstOrNull() == "android_asset"
        val scheme = data.scheme
        val isFile = !isAsset &&
            (scheme == null || scheme == "file") &&
            data.path.orEmpty().startsWith('/') &&
            data.pathSegments.firstOrNull() != null
        return if (!isFile) null else File(data.path!!)
    }
}
