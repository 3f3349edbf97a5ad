/*
 * HiltFragmentBase casts its generated component to this and calls onReady once.
 */
package door.schedule;

public interface ReadyCallback {

    void onReady();
}
