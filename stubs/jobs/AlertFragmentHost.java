// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the session registration task; the session is kept in memory and registration succeeds.
// Only the members the sources call; no network, no files.
package jobs;

import java.util.concurrent.Callable;

import model.SessionInfo;

import persistence.Storage;

public final class AlertFragmentHost implements Callable<Boolean> {
    public final SessionInfo session;

    public AlertFragmentHost(Storage storage, SessionInfo session) {
        this.session = session;
    }

    @Override
    public Boolean call() {
        return true;
    }
}
