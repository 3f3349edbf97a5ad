/*
 * TokenSource that also exposes a label string through getLabel.
 */
package app.source;

public interface LabeledSource extends TokenSource
{
    String getLabel();
}
