/*
 * One-method contract that HiltFragment casts its generated component to and then calls to inject.
 */
package app.hilt.fragment;

public interface FragmentInjector {
    void inject();
}
