package app.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeNode {

    public abstract void attach(@NotNull TreeNode node);

    public abstract @NotNull TreeNode copy();

    public int nodeId;

    public @Nullable
    TreeNode parent;

    /**
     * Each node takes its id from the current NodeContext when it is constructed, not when it is
     * attached.
     */
    public TreeNode() {
        nodeId = NodeContext.current().getId();
    }
}
