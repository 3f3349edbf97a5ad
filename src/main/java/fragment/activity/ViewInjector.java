/*
 * Single injection callback that HiltActivityFragment casts its component to.
 */
package fragment.activity;

public interface ViewInjector {

  void inject6();
}
