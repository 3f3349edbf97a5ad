/*
 * Adds a Hilt-style context wrapper and injection to admin fragments. Either onAttach overload
 * builds the wrapper once and then injects once, and two flags keep each step to a single run.
 * Afterwards getContext and the layout inflater hand out wrapped contexts, so views and lookups
 * resolve through the fragment's component.
 */
package io.alsavel.admin.adminCore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import adminbase.AdminFragmentComponent;
import app.admin.base.BaseAdminFragment;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import io.alsavel.core.base.BaseFragment;

public abstract class AdminCoreBaseFragment extends BaseFragment {
  /**
   * Set before injecting, so a second onAttach call, or any later call, skips injection.
   */
  public boolean injected2;

  public ContextWrapper contextWrapper2;

  /**
   * When true, getContext keeps returning the wrapper after the base context is gone.
   */
  public boolean hasWrappedContext;

  public AdminCoreBaseFragment() {
    super();
    injected2 = false;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper parentContext = contextWrapper2;
    // Throws when a retained fragment is reattached to a different activity, because it would keep
    // a wrapper built on the old one.
    Preconditions.checkState(parentContext == null || FragmentComponentManager.findActivity(parentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  private void initContext() {
    if (contextWrapper2 == null) {
      contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void inject() {
    if (!injected2) {
      injected2 = true;
      AdminFragmentComponent component = (AdminFragmentComponent) this.generatedComponent();
      // Fails fast if this fragment is not the injected subclass.
      BaseAdminFragment fragment = (BaseAdminFragment) this;
      component.injectFragment();
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when detached with the flag off, and otherwise reuses the first wrapper.
    if (super.getContext() == null && !hasWrappedContext) {
        return null;
    }
    initContext();
    return contextWrapper2;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }
}
