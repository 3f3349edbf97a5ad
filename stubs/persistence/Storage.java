// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the log storage (nothing is written: no pending devices).
// Only the members the sources call; no network, no files.
package persistence;

import filestore.DataSource;

public class Storage implements DataSource {
}
