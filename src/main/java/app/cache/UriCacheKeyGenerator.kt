package app.cache

import android.content.res.Configuration
import android.net.Uri
import loader.LoaderContext

class UriCacheKeyGenerator : CacheKeyGenerator
{
    override fun buildCacheKey(value: Any, loaderContext: LoaderContext): String
    {
        value as Uri

        return if (value.scheme == "android.resource")
        {
            // Keys for resource URIs also carry the night-mode bits of the current uiMode.
            // Configuration.UI_MODE_NIGHT_MASK selects the bits that represent the night mode.
            val key = value.toString()
            val nightMode = loaderContext.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            "$key-$nightMode"
        }
        else
            value.toString()
    }
}
