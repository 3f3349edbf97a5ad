/*
 * TokenSource that also exposes a title string through getTitle.
 */
package app.source;

public interface TitledSource extends TokenSource
{
    String getTitle();
}
