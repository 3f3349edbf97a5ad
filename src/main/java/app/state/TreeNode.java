package app.state;

import androidx.compose.runtime.snapshots.Snapshot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeNode {

    public abstract void attach(@NotNull TreeNode node);

    public abstract @NotNull TreeNode copy();

    public int nodeId;

    public @Nullable
    TreeNode parent;

    /**
     * Each node takes its id from the current Snapshot when it is constructed, not when it is
     * attached.
     */
    public TreeNode() {
        nodeId = Snapshot.Companion.getCurrent().getId();
    }
}
