/*
 * Component-side hook that HiltFragment.inject() calls once to inject the fragment.
 */
package addkey;

public interface Injectable {
	void injectFragment();
}
