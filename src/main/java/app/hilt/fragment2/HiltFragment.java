/*
 * Attaches a Hilt component context to an admin fragment and injects it once. initContext builds
 * the wrapper lazily from the superclass context, and inject runs only on the first attach.
 * getContext and onGetLayoutInflater return that wrapper, so anything inflated or looked up
 * through the fragment goes through its component.
 */
package app.hilt.fragment2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltFragment extends BaseAdminFragment {

	public ContextWrapper componentContext;

	public boolean contextUsable;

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

		ContextWrapper context = componentContext;

		Preconditions.checkState(
		context == null || FragmentComponentManager.findActivity(context) == activity,
		"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

		initContext();
		inject();
	}

	private void initContext() {
		if (componentContext == null) {
			// Reading super.getContext avoids recursing into the overridden getContext below.
			final Context context = super.getContext();
			componentContext = FragmentComponentManager.createContextWrapper(context, this);
			contextUsable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final void inject() {
		if (!injected) {
			injected = true;
			FragmentInjectable injector = (FragmentInjectable) generatedComponent();
			// Subclasses must be AccessOverviewFragment instances, or this cast throws
			// ClassCastException when the fragment first attaches.
			AccessOverviewFragment fragment = (AccessOverviewFragment) this;
			injector.injectFragment();
		}
	}

	@Override
	public final Context getContext() {
		Context context = super.getContext();
		// With no host context, null comes back unless the getContext fix is disabled, in which
		// case the stale wrapper is still returned.
		if (context == null && !contextUsable) {
			return null;
		}
		initContext();
		return componentContext;
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
		return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}

}
