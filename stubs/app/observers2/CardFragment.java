// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the log entry codec (lost name app.observers2.CardFragment).
// Only the members the sources call; no network, no files.
package app.observers2;

import persistence.Storage;

public final class CardFragment {
    public final Storage storage;

    public CardFragment(Storage storage) {
        this.storage = storage;
    }
}
