/*
 * Sets up process-wide state when the Android application starts. It stores the instance for
 * static access and initializes CryptoPreferenceManager. When the Bugfender log count allows, it
 * builds a chain of objects and stores them on a8.a_2. That setup runs under a lock on the a8.a_2
 * class, and only while a8.a_2.b is still null. After it, a job is submitted through the engine's
 * b member, and activity lifecycle callbacks are registered once, guarded by a8.a_2.f. Logger
 * setup and the SoftReference handed to SdkManager run whether or not Bugfender was enabled.
 */
package application

import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.SdkManager
import java.lang.ref.SoftReference
import java.util.concurrent.Executors
import app.log.BugfenderLogger
import android.app.Application as BaseApplication
import app.prefs.CryptoPreferenceManager

open class MobileApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // Assigned first, so that anything the following steps call can already read
        // MobileApplication.application and context.
        application = this
        CryptoPreferenceManager.initialize(this)
        // Bugfender runs only for the listed environments and while under the device limit
        val enabled: Boolean
        if ("prod".equals("prod", true)
            || "prod".contains("stage", true)
            || "prod".contains("stage2", true)
            || "prod".contains("dev", true)
        ) {
            // Worked case: at exactly 5000 logs the limit message is written and Bugfender stays
            // enabled; at 5001 it is disabled and no message is written.
            if (BugfenderLogger.logCount == 5000) {
                a8.a_2.a("BugFender", "BugFender device limit reached.")
            }
            enabled = !(BugfenderLogger.logCount > 5000)
        } else {
            enabled = false
        }
        if (enabled) {
            val appContext: Context? = getApplicationContext()
            // The lock and the null check on a8.a_2.b work together: once b is assigned at the end
            // of the block, later passes skip the whole chain, so it is not built twice in this
            // process.
            synchronized(a8.a_2::class.java) {
                if (appContext != null && !TextUtils.isEmpty("YOUR_BUGFENDER_APP_KEY")
                    && a8.a_2.b == null
                ) {
                    // A SecurityException thrown before a8.a_2.b is assigned is swallowed and
                    // leaves b null, so the chain is attempted again on a later pass.
                    try {
                        val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
                        val overrideUrl: String? = null
                        // With a null receiver, registerReceiver registers nothing and only
                        // returns the current sticky battery broadcast.
                        appContext.registerReceiver(null, filter)
                        if (a8.a_2.c(appContext)) {
                            a8.a_2.d = false
                            val measurement = com.google.android.gms.measurement.internal.b0_2()
                            val measurementWrapper = u6.a_2(measurement)
                            val queue = tg.a_2()
                            val eventStore = s7.e_2(queue)
                            val formatter = t6.b_2()
                            val formatterWrapper = t6.a_2(formatter)
                            val executorProvider = u4.b0_2(1)
                            val environment = r8.c_2(
                                appContext, executorProvider, formatterWrapper, formatter,
                                measurementWrapper, measurement, eventStore, queue
                            )
                            val sdkVersion = com.google.android.gms.measurement.internal.h0_2.b(null, 20220307.toString())
                            val versionProvider = g8.a_2(sdkVersion)
                            val lifecycleHelper = androidx.lifecycle.x_2(appContext)
                            val deviceStore = q8.a_2(appContext)
                            // Mode 0 is Context.MODE_PRIVATE, so this preferences file belongs to
                            // the app alone.
                            val sharedPreferences = appContext.getSharedPreferences("bugfender.preferences", 0)
                            val preferencesStore = p8.c_2(appContext, deviceStore, sharedPreferences)
                            val contextWrapper = qu.b_2(appContext)
                            val baseUrl = if (TextUtils.isEmpty(null)) "https://dashboard.bugfender.com" else overrideUrl
                            val apiClient = r7.h_2(baseUrl)
                            val engine = b8.c_2(
                                environment, executorProvider, versionProvider, contextWrapper,
                                lifecycleHelper, preferencesStore, apiClient
                            )
                            // The engine is stored on a8.a_2.c before a8.a_2.b is set, so c is
                            // already in place whenever b is non-null.
                            a8.a_2.c = engine
                            // 5 MB
                            engine.s = 5242880L
                            appContext.getPackageName()
                            Executors.newSingleThreadExecutor()
                            a8.a_2.b = e8.a_2()
                            a8.a_2.a = s7.e_2()
                        }
                    } catch (e: SecurityException) {
                    }
                }
            }
            if (a8.a_2.b()) {
                val engine = a8.a_2.c
                engine.b.submit(b8.d_2(engine))
            }
            // Setting a8.a_2.f before registering means the lifecycle callbacks are added at most
            // once. The engine, event store and flag passed in are the values stored on a8.a_2 by
            // the block above.
            if (a8.a_2.b() && !a8.a_2.f) {
                a8.a_2.f = true
                val engine = a8.a_2.c
                val eventStore = a8.a_2.a
                val lifecycleFlag = a8.a_2.d
                registerActivityLifecycleCallbacks(m8.c_2(engine, eventStore, lifecycleFlag))
            }
        }
        Logger.LoggerSetup.configureBugFender()
        // A SoftReference lets the SDK reach the application without keeping it strongly
        // reachable.
        SdkManager.getInstance().setApplicationReference(SoftReference(this))
    }

    companion object {
        /**
         * Because this is lateinit, reading application or context before onCreate has assigned it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var application: MobileApplication

        @JvmStatic
        val context: Context
            get() = application.applicationContext
    }
}
