/*
 * Component contract with one method, which HiltFragment.inject calls to perform injection.
 */
package app.hilt.fragment3;

public interface FragmentComponent {
    void injectFragment2();
}
