package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import io.alsavel.core.base.BaseFragment;

/**
 * Fragment base that wraps its context and injects dependencies on attach.
 *
 */
public abstract class HiltActivityFragment extends BaseFragment {

  /** Context wrapper returned by {@link #getContext()}. */
  public ContextWrapper contextWrapper10;

  /** Set true once {@link #inject} has started. */
  public boolean injected17 = false;

  /** Lets {@link #getContext()} return the wrapper even without a parent context. */
  public boolean parentContextAvailable;

  /**
   * Same order as the Activity overload: the wrapper first, then one-time injection. Both are
   * no-ops after the first run.
   */
  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  /**
   * Checks that the fragment is not re-attached to a different activity, then
   * invokes {@link #initContext()} and {@link #inject()}.
   */
  @Override
  public final void onAttach(final Activity activity) {
    super.onAttach(activity);

    // True on the first attach, before any wrapper exists. Later attaches must match the value
    // read from the existing wrapper.
    Preconditions.checkState(contextWrapper10 == null || FragmentComponentManager.findActivity(contextWrapper10) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  /**
   * Creates the context wrapper if not yet created.
   *
   * @see #contextWrapper10
   */
  public final void initContext() {
    // The wrapper is kept for the fragment's lifetime, even across detach and reattach.
    if (contextWrapper10 == null) {
      final Context context = super.getContext();

      contextWrapper10 = FragmentComponentManager.createContextWrapper(context, this);
      // Evaluated once, together with the wrapper, against the raw parent context.
      parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Injects dependencies once. */
  @Override
  public final void inject() {
    if (!injected17) {
      // Set before injecting, so re-entrant or failed calls never inject twice.
      injected17 = true;
      FragmentInjector injector = (FragmentInjector) generatedComponent();

      // Throws ClassCastException unless this instance is a LocationOnFragment.
      LocationOnFragment viewAuth = (LocationOnFragment) this;

      injector.inject();
    }
  }

  /**
   * Returns the context wrapper.
   */
  @Override
  public final Context getContext() {
    // A detached fragment reports null unless the flag keeps the wrapper reachable.
    if (super.getContext() == null && !parentContextAvailable) {
      return null;
    }
    initContext();
    return contextWrapper10;
  }

  /** Returns an {@link LayoutInflater} that has a local context wrapper on top of the default. */
  @androidx.annotation.CallSuper
  @androidx.annotation.NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(
      @androidx.annotation.Nullable final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Creates a new wrapper per inflater call, separate from contextWrapper10.
    inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    return inflater;
  }
}
