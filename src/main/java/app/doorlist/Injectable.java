/*
 * Called once from BaseFragment.inject to inject the door list fragment.
 */
package app.doorlist;

public interface Injectable {
    void injectDoorListFragment();
}
