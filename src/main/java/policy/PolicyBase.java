/*
 * Empty abstract base that only extends RxEventBus.
 */
package policy;

import eventbus.RxEventBus;

public abstract class PolicyBase extends RxEventBus {
}
