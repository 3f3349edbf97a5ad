package app.hilt.fragment2;

/**
 * inject() casts the object from c() to this type and calls injectFragment once
 */
public interface FragmentInjectable {
	void injectFragment();
}
