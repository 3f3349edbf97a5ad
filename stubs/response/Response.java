// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a task's response holder.
// Only the members the sources call; no network, no files.
package response;

public final class Response {
    public Object value;
}
