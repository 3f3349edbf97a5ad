/*
 * Base admin fragment that sets up its component context and injection by hand, the same way on
 * both attach paths: initContext first creates and caches a wrapper around the attached context,
 * then inject runs once. getContext returns that cached wrapper. onGetLayoutInflater clones the
 * inflater into a new wrapper, so inflated views resolve through this fragment.
 */
package io.alsavel.admin.viewAll;

import app.admin.base.BaseAdminFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import viewall.ViewAllComponent;

public abstract class ViewAllBaseFragment extends BaseAdminFragment {
    public ContextWrapper componentManager3;

    public boolean hasParentHiltContext;


    /**
     * Set before component.inject runs, so a second onAttach does not inject again.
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
        ContextWrapper contextWrapper = this.componentManager3;
        // Reattaching to another activity while a wrapper from an earlier attach exists fails this
        // check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initContext();
        inject();
    }


    /**
     * hasParentHiltContext is true when the library reports its getContext fix as disabled;
     * getContext then returns the wrapper even when no base context is attached.
     */
    public final void initContext (){
        if(componentManager3 == null){
            Context context= super.getContext();
            componentManager3= FragmentComponentManager.createContextWrapper(context,this);
            hasParentHiltContext= FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    @Override
    public final void inject(){
        if(!injected){
            injected=true;
            ViewAllComponent component = (ViewAllComponent) generatedComponent();
            ViewAllFragment fragment = (ViewAllFragment) this;
            component.inject();
        }

    }

    @Override
    public final Context getContext() {
        // Without an attached base context the wrapper is only handed out when the flag is set.
        if (super.getContext() == null && !this.hasParentHiltContext) {
            return null;
        }
        initContext();
        return this.componentManager3;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
