/*
 * Returns a Hilt entry point of the requested type for any Context by first finding the owning
 * Application, unwrapping ContextWrapper layers when applicationContext is not itself the
 * Application.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

object EntryPoints {

    @JvmStatic
    fun <T> get(context: Context, entryPoint: Class<T>): T {
        val applicationContext = context.applicationContext
        val application: Application = if (applicationContext is Application) {
            applicationContext
        } else {
            // Unwrap the context until the Application underneath is reached
            var current: Context? = applicationContext
            do {
                // Each pass checks before unwrapping, so a chain ending in a non-wrapper throws
                // instead of looping forever.
                if (current !is ContextWrapper) {
                    throw IllegalStateException(
                        "Could not find an Application in the given context: $applicationContext"
                    )
                }
                current = current.baseContext
            } while (current !is Application)
            current as Application
        }

        // Hilt resolves the entry point from the application-level component held by this
        // Application.
        return dagger.hilt.EntryPoints.get(application, entryPoint)
    }

}
