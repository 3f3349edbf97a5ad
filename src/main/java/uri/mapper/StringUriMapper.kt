/*
 * Converts any string to a Uri through Uri.parse without further checks.
 */
package uri.mapper

import android.net.Uri
import g7.LoaderContext

class StringUriMapper : Mapper<String, Uri> {
    override fun map(
        data: String,
        loaderContext: LoaderContext,
    ): Uri {
        return Uri.parse(data)
    }
}
