/*
 * Component contract with one method, which HiltFragmentCompat.inject calls to perform injection.
 */
package app.contact;

public interface FragmentComponent {
    void injectFragment();
}
