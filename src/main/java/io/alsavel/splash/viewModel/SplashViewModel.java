/*
 * Android ViewModel subclass that adds no state or behaviour of its own.
 */
package io.alsavel.splash.viewModel;

import androidx.lifecycle.ViewModel;

public final class SplashViewModel extends ViewModel {
}
