/*
 * Adds Hilt-style injection to an abstract admin fragment: whichever onAttach overload runs first
 * wraps the host context in a component-aware ContextWrapper, then injects once through the
 * component. getContext and the layout inflater hand out wrapped contexts, so lookups made from
 * this fragment resolve against its component. The wrapper and the injection flag last for the
 * whole instance, so the Activity overload rejects re-attachment to a different activity.
 */
package app.accesslog.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import app.admin.base.BaseAdminFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltFragment extends BaseAdminFragment {

  public ContextWrapper contextWrapper16;

  public boolean hasContext;
  public boolean injected27 = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(
        contextWrapper16 == null
            || FragmentComponentManager.findActivity(contextWrapper16) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    inject();
  }

  private void initContext() {
    if (contextWrapper16 == null) {
      Context base = super.getContext();
      contextWrapper16 = FragmentComponentManager.createContextWrapper(base, this);
      // When the getContext fix is disabled, getContext keeps returning the wrapper even after the
      // host context goes null.
      hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void inject() {
    // The flag is set before injecting, so the second onAttach overload, or any later attach, does
    // nothing here.
    if (!injected27) {
      injected27 = true;
      FragmentInjector injector = (FragmentInjector) generatedComponent();
      // checks that this is the concrete fragment type
      AccessLogFragment fragment = (AccessLogFragment) this;
      injector.inject16();
    }
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !hasContext) {
      return null;
    }
    initContext();
    return contextWrapper16;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
