/*
 * Component contract with one no-argument method that performs fragment injection.
 */
package app.hilt.base;

public interface BaseInjectable {
	void injectFragment();
}
