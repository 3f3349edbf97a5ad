/*
 * Declares the one method that BaseHiltFragment.inject calls on its generated component.
 */
package app.card.details;

public interface HiltInjectable {
    void injectFragment();
}
