/*
 * Three constants, QUICK_GRANT, OPEN and CLOSE, with ordinals 0, 1 and 2 in declaration order.
 */
package io.alsavel.core.lock.model;

public enum LockAccessType {

    QUICK_GRANT,

    OPEN,

    CLOSE
}
