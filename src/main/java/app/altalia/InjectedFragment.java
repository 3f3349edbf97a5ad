/*
 * Base fragment that wraps its host context in a component context wrapper and runs injection once
 * when attached. Both onAttach overloads build the wrapper lazily through initContext and then
 * call inject, whose injected flag lets only the first call reach the injector. getContext and
 * onGetLayoutInflater hand out the wrapper, or an inflater bound to a wrapper, in place of the raw
 * host context.
 */
package app.altalia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.admin.base.BaseAdminFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class InjectedFragment extends BaseAdminFragment {

  public ContextWrapper componentContext;
  /**
   * When true, getContext() returns the wrapper even while no host context is attached.
   */
  public boolean contextReady;
  /**
   * Guards inject so the injector runs at most once per instance, even though both onAttach
   * overloads call it.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrapper =
        componentContext;
    // componentContext is built only once, so a second attach to a different activity is rejected;
    // otherwise the wrapper would keep pointing at the first activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  private void initContext() {
    // The wrapper is created on first use only; later calls keep the existing wrapper and the
    // existing contextReady value.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Before attach, with contextReady false, this returns null like a plain fragment instead of
    // building a wrapper around a null host context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    final LayoutInflater inflater = InjectedFragment.super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so that views this fragment inflates get the component wrapper as
    // their context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      final FragmentInjector injector = ((FragmentInjector) generatedComponent());
      // This cast throws unless the instance is a AltaLiaFragment.
      final AltaLiaFragment fragment = (AltaLiaFragment) this;
      injector.injectFragment();
    }
  }
}
