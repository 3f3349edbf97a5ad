/*
 * Callable that casts its source to BugfenderConfig and returns the result of fetch() on that
 * config's log store.
 */
package uploads;

import filestore.DataSource;

import java.util.concurrent.Callable;

import storage.BugfenderConfig;

public final class FetchTask implements Callable {
    public final DataSource source;

    public FetchTask(DataSource source) {
        this.source = source;
    }

    @Override
    public Object call() throws Exception {
        return ((BugfenderConfig) source).logStore.fetch();
    }
}
