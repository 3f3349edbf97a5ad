package app.ui

import app.dialog2.SplashFragment

/**
 * Work that its callers post to run later, picked by kind. Kind 16 (SplashFragment, signed out,
 * 4 s after start): open the landing screen. The other kinds (9 MainActivity, 11
 * LocationListFragment, 14 AlsavelSlideSwitch2, 15 LoadingFragment) are not written here.
 */
class LongPressRunnable(val kind: Int, val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            16 -> (target as SplashFragment).openDeepLink(null)
        }
    }
}
