package uri.mapper

import android.net.Uri
import g7.LoaderContext

/**
 * Map android.resource Uris of the form:
 *
 * * Custom package:     android.resource://${packageName}/${resourceType}/${resourceName}
 *
 * to android.resource://${packageName}/${resourceId}.
 *
 * External package resources are specified by three attributes:
 * the package, the resource type, and the resource name.
 */
class PackageResourceUriMapper : Mapper<Uri, Uri> {
    override fun map(
        data: Uri,
        loaderContext: LoaderContext,
    ): Uri? {
        // Only android.resource Uris with a host and exactly two path segments, type then name,
        // are handled; the rest give null.
        val isPackageResource = data.scheme == "android.resource" &&
            !data.authority.isNullOrBlank() &&
            data.pathSegments.size == 2
        if (!isPackageResource) return null
        val packageName = data.authority.orEmpty()
        // Throws if no application with this package name is installed; nothing here catches it.
        val resources = loaderContext.context.packageManager.getResourcesForApplication(packageName)
        val type = data.pathSegments[0]
        val id = resources.getIdentifier(data.pathSegments[1], type, packageName)
        // getIdentifier returns 0 for an unknown resource, so a bad type or name fails here
        // instead of mapping to null.
        if (id == 0) {
            error("Invalid android.resource URI: $data")
        } else {
            return Uri.parse("android.resource://$packageName/$id")
        }
    }
}
