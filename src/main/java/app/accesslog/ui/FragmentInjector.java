/*
 * Single injection callback that HiltFragment casts its component to.
 */
package app.accesslog.ui;

public interface FragmentInjector {
  void inject16();
}
