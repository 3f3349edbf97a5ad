/*
 * Single injection callback that the fragment's generated component is cast to and then invoked
 * on.
 */
package app.emergency;

public interface ComponentInjector {

    void inject12();

}
