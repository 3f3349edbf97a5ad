/*
 * Gives a splash screen a binding with no view fields, only a SplashViewModel slot set through
 * setViewModel(). It inflates the screen from R.layout.fragment_splash through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.splash.viewModel.SplashViewModel;

public abstract class SplashBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;
  public SplashViewModel viewModel;

  public SplashBinding(Object bindingComponent, View root) {
    // Zero local fields means nothing in the layout is observed.
    super(bindingComponent, root, 0);
  }

  public abstract void setViewModel(SplashViewModel viewModel);

  public static SplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_splash, root, attachToRoot);
  }
}
