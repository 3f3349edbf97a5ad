/*
 * Turns an integer resource id into an android.resource Uri built from this app's package name and
 * the numeric id, but only when the id resolves in the app's resources; an unknown id such as 0
 * yields null.
 */
package uri.mapper

import android.content.res.Resources
import android.net.Uri
import g7.LoaderContext

/**
 * A mapper for converting resource ids to Android Resource Uris.
 */
class ResourceIdUriMapper : Mapper<Int, Uri> {
    override fun map(
        data: Int,
        loaderContext: LoaderContext,
    ): Uri? {
        val context = loaderContext.context
        val isValidResourceId = try {
            context.resources.getResourceEntryName(data) != null
        } catch (_: Resources.NotFoundException) {
            false
        }
        return if (isValidResourceId) {
            Uri.parse("android.resource://${context.packageName}/$data")
        } else {
            null
        }
    }
}
