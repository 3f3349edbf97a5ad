/*
 * Insertion-ordered key/value chain of Node objects whose iterators stay usable while entries are
 * removed. put appends a Node at the tail unless findNode, a linear scan from head, already finds
 * the key. remove first calls onRemoved on each registered listener and only then unlinks the
 * node, so listeners can still follow the removed node's prev and next links. iterator() builds an
 * AscendingIterator over the current head..tail and registers it in a weak-keyed map, which is the
 * set remove() walks. equals, hashCode and toString all go through iterator(), so each of them
 * registers another listener.
 */
package app.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Doubly linked list of key/value entries kept in insertion order.
 * Lookups by key are linear and not thread-safe.
 *<p>Entries may be removed while iterating: every iterator handed out by
 * {@link #iterator} is informed about the removal and skips the removed entry.
 *<p>Keys and values must implement proper {@link #equals} and
 * {@link #hashCode} methods, since entry equality is based on them.
 */

public class LinkedMap<K, V>
    implements Iterable<Map.Entry<K, V>>
{
    /**
     * Walks from a start node to an inclusive end node, with subclasses choosing the direction:
     * retreat gives the step toward end and advance the step back toward start. cursor always
     * holds the node the next call to next() will return.
     */
    public abstract static class BaseIterator<K, V>
        implements Iterator, RemovalListener<K, V>
    {
        /**
         * Node that next() returns on its next call; null once the end node has been handed out or
         * when the range was empty.
         */
        public Node<K, V> cursor;
        /**
         * Inclusive last node, taken from tail at construction and moved only when that node
         * itself is removed, so entries appended after the iterator was made are never reached.
         */
        public Node<K, V> end;


        /**
         * Neighbour one step back toward the start; onRemoved uses it to pull end back when end is
         * the node being removed.
         */
        public abstract Node<K, V> advance(Node<K, V> nodeV);


        public BaseIterator(Node<K, V> first, Node<K, V> last)
        {
            end = last;
            cursor = first;
            return;
        }


        /**
         * Neighbour one step toward end; next() and onRemoved both move the cursor with it.
         */
        public abstract Node<K, V> retreat(Node<K, V> nodeV);


        @Override
        public final boolean hasNext()
        {
            return cursor != null;
        }


        /**
         * Returns the current cursor and steps it forward, or sets it to null once the end node is
         * returned. Example over A,B,C with end C: calls return A, B, C, and after that hasNext is
         * false.
         */
        @Override
        public final Object next()
        {
            Node<K, V> current = cursor;
            Node<K, V> following = null;

            if(current != end)
            {
                Node<K, V> last = end;
                if(last != null)
                {
                    following = retreat(current);
                }
            }

            cursor = following;
            return current;
        }


        /**
         * Runs before the map unlinks nodeV, so nodeV's prev and next are still intact here.
         * Example over A,B,C with cursor B and end C: removing B moves cursor to C; removing C
         * instead moves end back to B, so B becomes the last node returned.
         */
        @Override
        public final void onRemoved(Node<K, V> nodeV)
        {
            final Node<K, V> current = cursor;
            final Node<K, V> last = end;
            Node<K, V> following = null;

            // The removed node was both the pending node and the end, so nothing is left to return
            // and both become null.
            if(last == nodeV && last == current) {
                cursor = null;
                end = null;
            }

            // End removed while the cursor lies elsewhere: end steps back so iteration stops at
            // the node before it.
            if(end == nodeV) {
                end = advance(end);
            }

            // The pending node is being removed, so cursor moves one step toward end, reading the
            // link before remove() clears it.
            if(cursor == nodeV) {
                Node<K, V> removed = cursor;
                Node<K, V> lastNode = end;
                if(removed != lastNode) {
                    if(lastNode != null) {
                        following = retreat(removed);
                    }
                }
                else {
                    following = null;
                }

                cursor = following;
            }
        }
    }



    /**
     * Steps toward end through next links and back through prev links, so head-to-tail
     * construction gives insertion order.
     */
    public static final class AscendingIterator<K, V>
        extends BaseIterator<K, V>
    {
        @Override
        public final Node<K, V> advance(Node<K, V> nodeV)
        {
            return nodeV.prev;
        }


        public AscendingIterator(Node<K, V> first, Node<K, V> last)
        {
            super(first, last);
            return;
        }


        @Override
        public final Node<K, V> retreat(Node<K, V> nodeV)
        {
            return nodeV.next;
        }
    }



    /**
     * Mirror of AscendingIterator: steps toward end through prev links and back through next
     * links, so a range from a later node to an earlier one is walked backward.
     */
    public static final class DescendingIterator<K, V>
        extends BaseIterator<K, V>
    {
        @Override
        public final Node<K, V> advance(Node<K, V> nodeV)
        {
            return nodeV.next;
        }


        public DescendingIterator(Node<K, V> first, Node<K, V> last)
        {
            super(first, last);
            return;
        }


        @Override
        public final Node<K, V> retreat(Node<K, V> nodeV)
        {
            return nodeV.prev;
        }
    }



    /**
     * Reads head live and keeps cursor as the node last returned, not the next one. first means
     * next() has not run yet, or the cursor fell off the front after a removal. Because the
     * successor is fetched from cursor.next only when needed, entries appended during iteration
     * are still visited.
     */
    public final class ForwardIterator
        implements Iterator, RemovalListener<K, V>
    {
        public Node<K, V> cursor;
        public boolean first = true;


        @Override
        public final boolean hasNext()
        {
            boolean noMore = true;
            boolean result = true;


            if(first)
            {
                Node<K, V> headNode = head;
                if(headNode != null)
                {
                    noMore = false;
                }
                result = !noMore;
            }
            else
            {
                Node<K, V> current = cursor;
                // After the first call, more remain only while the last returned node still has a
                // successor.
                if(current != null && current.next != null)
                {
                    noMore = false;
                }
                result = !noMore;
            }

            return result;
        }


        @Override
        public final Object next()
        {
            Node<K, V> nextNode = null;

            if(first)
            {
                first = false;
                nextNode = head;
            }
            else
            {
                Node<K, V> current = cursor;
                if(current != null)
                {
                    nextNode = current.next;
                }
            }

            cursor = nextNode;

            return nextNode;
        }


        /**
         * If the last returned node is removed, cursor backs up to its predecessor, and the
         * following next() reads prev.next, which after unlinking is the removed node's successor.
         * With no predecessor, first is set again so next() restarts at the new head. Example over
         * A,B,C after returning A: removing A sets first, and next() then yields B.
         */
        @Override
        public final void onRemoved(Node<K, V> argNode)
        {
            Node<K, V> current = cursor;
            if(argNode == current)
            {
                current = current.prev;
                cursor = current;
                first = current == null;
            }
        }


    }


    /**
     * Informed by the map before an entry is removed, so that iterators
     * can exclude the element from the iteration sequence.
     */

    public interface RemovalListener<K, V>
    {
        /**
         * nodeV still carries its prev and next links when this is called.
         */
        void onRemoved(Node<K, V> nodeV);
    }



    /**
     * Entry whose key and value are final while prev and next are relinked by the map. equals and
     * hashCode call methods on both key and value, so both must be non-null for them to work.
     */
    public static final class Node<K, V>
        implements Map.Entry<K, V>
    {
        @Override
        public final boolean equals(Object argObject)
        {
            boolean result;

            if(argObject == this)
            {
                result = true;
            }
            else if(!(argObject instanceof Node))
            {
                result = false;
            }
            else
            {
                Node other = (Node)argObject;
                result = false;

                if(key.equals(other.key))
                {
                    if(value.equals(other.value))
                    {
                        result = true;
                    }
                }
            }

            return result;
        }


        @Override
        public final K getKey()
        {
            return key;
        }


        @Override
        public final V getValue()
        {
            return value;
        }


        /**
         * XOR of the key and value hashes, the formula Map.Entry specifies; a key and value that
         * compare equal give the same hash, as equals requires.
         */
        @Override
        public final int hashCode()
        {
            return key.hashCode() ^ value.hashCode();
        }


        public Node<K, V> next;
        public final K key;
        public Node<K, V> prev;
        public final V value;


        public Node(K argK, V argV)
        {
            key = argK;
            value = argV;
            return;
        }


        /**
         * The value is final, so an entry's value can only change by calling remove and then put.
         */
        @Override
        public final V setValue(V argV)
        {
            throw new UnsupportedOperationException(
                "An entry modification is not supported"
            );
        }


        /**
         * Renders as key=value, for example a=1.
         */
        @Override
        public final String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append(key);
            builder.append("=");
            builder.append(value);

            return builder.toString();
        }
    }






    /**
     * Iterators to notify on removal, held as weak keys so an iterator no longer referenced
     * elsewhere drops out after garbage collection. remove() reads only the keys, and keys match
     * by identity because the iterators do not override equals.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();

    /**
     * First node, or null when the map is empty; head and tail are null together or non-null
     * together.
     */
    public Node<K, V> head;
    /**
     * Entry count, raised by put only when a node is added and lowered by remove only when one is
     * found.
     */
    public int size = 0;
    public Node<K, V> tail;


    /**
     * Compares each stored key's equals with argK from head onward and returns the first match or
     * null, so the cost grows with size.
     */
    public Node<K, V> findNode(K argK)
    {
        Node<K, V> found = null;
        Node<K, V> node = head;

        while(true)
        {
            if(node != null)
            {
                if(node.key.equals(argK))
                {
                    found = node;
                    break;
                }
            }
            else
            {
                break;
            }

            node = node.next;
        }

        return found;
    }


    /**
     * Adds a new entry in the map if it does not exist.
     * Also keeps the information of insertion order for future operations.
     * Ignores the value if the key already exists which results in unchanged map.
     * @param argK The key to be associated with the value.
     * @param argV The value to be associated with the key.
     * @return The value already associated with the key, or null if the entry was added.
     */

    public V put(K argK, V argV)
    {
        Node<K, V> node = findNode(argK);
        Node<K, V> newTail = null;
        Node<K, V> oldTail = null;
        V existing = null;

        // Key already present: return the stored value and leave the map as it is, so the first
        // value put for a key wins. Example: put(a,1) returns null, then put(a,2) returns 1 and a
        // still maps to 1.
        if(node != null)
        {
            existing = node.value;
        }
        else
        {
            node = new Node<>(argK, argV);
            size = size + 1;
            oldTail = tail;
            // Empty map: the new node becomes both head and tail.
            if(oldTail == null)
            {
                newTail = node;
                head = node;
                tail = newTail;
            }
            else
            {
                // Link the new node after the old tail in both directions before moving tail.
                newTail = node;
                oldTail.next = node;
                node.prev = oldTail;
                tail = newTail;
            }
        }


        return existing;
    }


    /**
     * Removes the entry identified by the key specified as the argument.
     * @param argKey The key to lookup for the entry.
     * @return The value of entry that was removed, or null if there was none.
     */

    public V remove(K argKey)
    {
        Node<K, V> nodeToRemove = findNode(argKey);

        if(nodeToRemove == null)
        {
            return null;
        }

        size = size - 1;

        //
        // Inform each active iterator about planned removal
        //
        if(!listeners.isEmpty())
        {
            // Notifying before unlinking lets each iterator read the removed node's prev and next
            // to reposition itself.
            Iterator<RemovalListener<K, V>> listenerIterator = listeners.keySet().iterator();

            while(true)
            {
                if(!listenerIterator.hasNext())
                {
                    break;
                }

                RemovalListener<K, V> listener = listenerIterator.next();
                listener.onRemoved(nodeToRemove);
            }
        }

        //
        // Unlink the node from the chain
        //
        Node<K, V> neighbour = nodeToRemove.prev;

        // No predecessor means the node was head, so head moves to its successor.
        if(neighbour != null)
        {
            neighbour.next = nodeToRemove.next;
        }
        else
        {
            head = nodeToRemove.next;
        }

        neighbour = nodeToRemove.next;

        // No successor means the node was tail, so tail moves to its predecessor.
        if(neighbour != null)
        {
            neighbour.prev = nodeToRemove.prev;
        }
        else
        {
            tail = nodeToRemove.prev;
        }

        // Clear the removed node's links so it no longer points into the chain.
        nodeToRemove.next = null;
        nodeToRemove.prev = null;

        return nodeToRemove.value;
    }


    /**
     * True only for another LinkedMap of the same size whose entries match pairwise in the same
     * insertion order, so {a=1, b=2} and {b=2, a=1} differ. Both maps gain a registered iterator
     * from this call.
     */
    @Override
    public final boolean equals(Object objToCompare)
    {
        boolean result = true;

        if(objToCompare == this)
        {
            return true;
        }

        if(!(objToCompare instanceof LinkedMap))
        {
            return false;
        }

        LinkedMap map2 = (LinkedMap)objToCompare;

        if(size != map2.size)
        {
            return false;
        }

        //
        // Compare entry by entry
        //
        Iterator<Map.Entry<K, V>> ownEntries = iterator();
        Iterator otherEntries = map2.iterator();

        while(true)
        {
            if(!ownEntries.hasNext())
            {
                break;
            }

            if(!otherEntries.hasNext())
            {
                break;
            }

            Map.Entry<K, V> entry = ownEntries.next();
            Object otherEntry = otherEntries.next();

            if((entry == null && otherEntry != null) || (entry != null && !entry.equals(otherEntry)))
            {
                result = false;
                break;
            }
        }

        // Entries left on either side mean the two sequences had different lengths.
        if(ownEntries.hasNext())
        {
            result = false;
        }

        if(otherEntries.hasNext())
        {
            result = false;
        }

        return result;
    }


    /**
     * Sum of entry hashes with int wraparound; insertion order does not affect it, so maps that
     * are equal under equals always hash alike.
     */
    @Override
    public final int hashCode()
    {
        int sum = 0;

        Iterator<Map.Entry<K, V>> entries = iterator();

        while(true)
        {
            if(entries.hasNext())
            {
                Map.Entry<K, V> entry = entries.next();
                sum += entry.hashCode();
            }
            else
            {
                break;
            }
        }

        return sum;
    }


    /**
     * Each call registers a new AscendingIterator so remove() can keep it on track during
     * iteration. On an empty map, head and tail are null, so hasNext is false at once.
     */
    @Override
    public final Iterator<Map.Entry<K, V>> iterator()
    {
        AscendingIterator<K, V> ascending = new AscendingIterator<>(head, tail);
        listeners.put(ascending, Boolean.FALSE);
        return ascending;
    }


    /**
     * Lists entries in insertion order, for example [a=1, b=2], and gives [] when the map is
     * empty.
     */
    @Override
    public final String toString()
    {
        StringBuilder buf = new StringBuilder("[");
        Iterator<Map.Entry<K, V>> iter = iterator();

        while(true)
        {
            if(!iter.hasNext())
            {
                buf.append("]");
                break;
            }

            Map.Entry<K, V> entry = iter.next();
            buf.append(entry.toString());

            if(iter.hasNext())
            {
                buf.append(", ");
                continue;
            }
        }

        return buf.toString();
    }
}
