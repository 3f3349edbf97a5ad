// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the storage type the tasks read.
// Only the members the sources call; no network, no files.
package filestore;

public interface DataSource {
}
