/*
 * Empty subclass of DeviceSupportContainer, adding no members of its own.
 */
package app.sequence;

public class LimitedSequence extends DeviceSupportContainer {
}
