/*
 * Gives an abstract admin fragment one-time injection through the component behind
 * generatedComponent(). On attach it builds a ContextWrapper over the host context, keeps it for
 * the fragment's lifetime, then injects via ViewInjector. getContext and onGetLayoutInflater
 * expose wrapped contexts, and the Activity form of onAttach fails a precondition if the stored
 * wrapper belongs to another activity.
 */
package fragment.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import app.admin.base.BaseAdminFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltActivityFragment extends BaseAdminFragment {
  public ContextWrapper contextWrapper17;

  public boolean hasContext;
  public boolean injected28 = false;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override public final void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(
        contextWrapper17 == null
            || FragmentComponentManager.findActivity(contextWrapper17)
            == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    inject();
  }

  public final void initContext() {
    if (contextWrapper17 == null) {
      Context base = super.getContext();
      contextWrapper17 = FragmentComponentManager.createContextWrapper(base, this);
      // Captured once with the wrapper; true keeps getContext returning the wrapper when the base
      // context is null.
      hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override public final void inject() {
    if (!injected28) {
      injected28 = true;
      // Throws ClassCastException unless the component implements ViewInjector; the flag above is
      // already set, so this runs once.
      ViewInjector injector = (ViewInjector) generatedComponent();
      // checks that this is the concrete fragment type
      DialogHelper fragment = (DialogHelper) this;
      injector.inject6();
    }
  }

  @Override public final Context getContext() {
    if (super.getContext() == null && !hasContext) {
      return null;
    }
    initContext();
    return contextWrapper17;
  }

  @Override public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call clones the inflater into a fresh wrapper, so inflated views see this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
