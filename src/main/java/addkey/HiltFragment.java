/*
 * Connects a fragment to its Hilt component. On attach it builds one context wrapper around the
 * host context and then runs member injection once through the component returned by
 * generatedComponent(). getContext() and the layout inflater both hand out a context tied to this
 * fragment. initContext() must run before getContext() can return a wrapper, and the injected flag
 * guards inject() against a second attach.
 */
package addkey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import io.alsavel.core.base.BaseFragment;

public abstract class HiltFragment extends BaseFragment {
	public boolean hasBaseContext;
	public ContextWrapper contextWrapper;
	public boolean injected = false;

	@Override // androidx.fragment.app.Fragment
	public final void onAttach(Context context) {
		super.onAttach(context);
		initContext();
		inject();
	}

	@Override // androidx.fragment.app.Fragment
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrapper = this.contextWrapper;
		// A second attach to a different activity fails here, because the wrapper from the first
		// attach would still resolve to the old activity.
		Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContext();
		inject();
	}

	private void initContext() {
		// Built only on the first call. Later calls keep the same wrapper and flag even if
		// super.getContext() has changed since.
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final void inject() {
		// The flag is set before the injector runs, so both onAttach overloads can call inject()
		// and injection still happens once.
		if (!this.injected) {
			this.injected = true;
			Injectable injector = (Injectable) generatedComponent();
			// Fails fast if this is not an RenleTroFragment.
			RenleTroFragment fragment = (RenleTroFragment) this;
			injector.injectFragment();
		}
	}

	@Override
	public final Context getContext() {
		// Before attach, super.getContext() is null, and unless the flag is set, null is returned.
		// With the flag set, a detached fragment still returns the wrapper from its earlier
		// attach.
		if (super.getContext() == null && !this.hasBaseContext) {
			return null;
		}
		initContext();
		return this.contextWrapper;
	}

	@Override // androidx.fragment.app.Fragment
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Each call wraps the inflater itself in a fresh wrapper, so views inflated through it
		// resolve against a context tied to this fragment.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
}
