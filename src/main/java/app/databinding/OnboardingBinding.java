/*
 * Exposes an onboarding screen's button, view pager and tab container. It inflates the screen from
 * R.layout.fragment_landing through DataBindingUtil, which picks the concrete binding for that
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;

public abstract class OnboardingBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;

  public final AlsavelButton button;

  public final ViewPager pager;

  public final LinearLayout tabContainer;

  public OnboardingBinding(Object bindingComponent, View root
      ,   AlsavelButton button
      ,   ViewPager pager
      ,   LinearLayout tabContainer
      ) {
    super(bindingComponent, root, 0);
    this.button = button;
    this.pager = pager;
    this.tabContainer = tabContainer;
  }

  /**
   * Returns the binding, not the view. The caller takes the view from getRoot(), and with
   * attachToRoot false it must add that view to a parent itself.
   */
  public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_landing, root, attachToRoot);
  }
}
