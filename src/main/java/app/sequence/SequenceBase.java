/*
 * Empty subclass of CardFragment, adding no members of its own.
 */
package app.sequence;

public class SequenceBase extends CardFragment {
}
