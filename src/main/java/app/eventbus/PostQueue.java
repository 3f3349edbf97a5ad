/*
 * Singly linked FIFO of PendingPost entries chained through their next field; both methods lock
 * the queue itself, and enqueue wakes any thread waiting on that monitor.
 */
package app.eventbus;

/**
 * Queue of pending posts.
 *
 */
public final class PostQueue {

    /**
     * head and tail are both null when empty or both set; enqueue rejects a head without a tail.
     */
    public PendingPost head;
    public PendingPost tail;

    /**
     * Enqueue.
     */
    public synchronized void enqueue(final PendingPost pendingPost) {
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    /**
     * Poll.
     */
    public synchronized PendingPost poll() {
        final PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                // Removing the last entry clears tail so the next enqueue starts a fresh list.
                tail = null;
            }
        }
        return pendingPost;
    }
}
