// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: an event tag.
// Only the members the sources call; no network, no files.
package model;

public final class Tag {
    public final String name;

    public Tag(String name) {
        this.name = name;
    }
}
