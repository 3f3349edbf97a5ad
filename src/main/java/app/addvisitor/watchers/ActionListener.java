/*
 * Single no-argument callback that HiltDialogFragment.inject() invokes once as its injection step.
 */
package app.addvisitor.watchers;

public interface ActionListener {
	void onAction();
}
