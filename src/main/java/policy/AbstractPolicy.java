/*
 * Policy base on RxEventBus with identity equality and a toString that lists the policy, priority
 * and availability from its three abstract getters.
 */
package policy;

import eventbus.RxEventBus;

import format.ObjectFormatter;

public abstract class AbstractPolicy extends RxEventBus {

    @Override
    public final boolean equals(Object obj) {
        // Final identity equality: two policies are equal only when they are the same object,
        // whatever their getters return; hashCode defers to the superclass.
        return this == obj;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final String toString() {
        ObjectFormatter.Builder toStringHelper = ObjectFormatter.describe(this);
        // add takes the value first, then the name.
        toStringHelper.add(getPolicy(), "policy");
        String priority = String.valueOf(getPriority());
        ObjectFormatter.Builder.Entry priorityEntry = new ObjectFormatter.Builder.ValueEntry();
        // Later entries are linked onto the builder's tail by hand; each value is turned into a
        // string first, so priority 3 becomes "3" and availability becomes "true" or "false".
        toStringHelper.tail.next = priorityEntry;
        toStringHelper.tail = priorityEntry;
        priorityEntry.value = priority;
        priorityEntry.name = "priority";
        String available = String.valueOf(isAvailable());
        ObjectFormatter.Builder.Entry availableEntry = new ObjectFormatter.Builder.ValueEntry();
        toStringHelper.tail.next = availableEntry;
        toStringHelper.tail = availableEntry;
        availableEntry.value = available;
        availableEntry.name = "available";
        return toStringHelper.toString();
    }

    public abstract String getPolicy();

    public abstract int getPriority();

    public abstract boolean isAvailable();

}
