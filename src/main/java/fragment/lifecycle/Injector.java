/*
 * Single injection callback that HiltLifecycleFragment casts its component to.
 */
package fragment.lifecycle;

public interface Injector {

    void inject9();
}
