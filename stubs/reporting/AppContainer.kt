// Stand-in: FirebaseCrashlytics (gd.f_2) under the name AppContainer (getInstance/instance = getInstance()).
package reporting

class AppContainer private constructor() : gd.f_2() {
    companion object {
        private val instance = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = instance

        @JvmStatic
        fun instance(): AppContainer = instance
    }
}
