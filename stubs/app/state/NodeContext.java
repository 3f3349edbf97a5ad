// Stand-in: compose runtime's current Snapshot under the plain name NodeContext (current() =
// Snapshot.Companion.getCurrent(); TreeNode is a copy of compose's StateRecord, which takes its id
// from the current snapshot).
package app.state;

import androidx.compose.runtime.snapshots.Snapshot;

public final class NodeContext {
    private NodeContext() {
    }

    public static Snapshot current() {
        return Snapshot.Companion.getCurrent();
    }
}
