/*
 * Connects a dialog-style fragment to its Hilt component. On attach it builds one context wrapper
 * and then runs injection once through an ActionListener taken from generatedComponent().
 * getContext() and the inflater expose a context tied to this fragment. initContext() must run
 * before getContext() returns a wrapper.
 */
package app.addvisitor.watchers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltDialogFragment extends BaseAdminFragment {
	public boolean hasBaseContext;
	public ContextWrapper contextWrapper;
	public boolean injected = false;

	/**
	 * Unlike onAttach(Activity), this is not final. A subclass override must call super, or
	 * neither the wrapper nor the injection happens.
	 */
	@Override // androidx.fragment.app.Fragment
	public void onAttach(Context context) {
		super.onAttach(context);
		initContext();
		inject();
	}

	@Override // androidx.fragment.app.Fragment
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrapper = this.contextWrapper;
		// Rejects a later attach to a different activity than the one the existing wrapper
		// resolves to.
		Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContext();
		inject();
	}

	private void initContext() {
		// Created once. Later calls leave both the wrapper and hasBaseContext unchanged.
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final void inject() {
		// Setting the flag first means repeated attaches call onAction() only once.
		if (!this.injected) {
			this.injected = true;
			ActionListener listener = (ActionListener) generatedComponent();
			// Fails fast if this is not an AddVisitorFragment.
			AddVisitorFragment fragment = (AddVisitorFragment) this;
			listener.onAction();
		}
	}

	@Override
	public final Context getContext() {
		// Returns null before attach unless the flag is set. Once a wrapper exists it is returned
		// even after detach when the flag is set.
		if (super.getContext() == null && !this.hasBaseContext) {
			return null;
		}
		initContext();
		return this.contextWrapper;
	}

	@Override // androidx.fragment.app.Fragment
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// A new wrapper built on the inflater is made per call, so inflated views resolve through
		// this fragment's context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
}
