/*
 * Contract for sources offering key lookup, key iteration, membership checks and raw bytes.
 */
package app.source;

import java.util.Iterator;

public interface TokenSource
{
    boolean contains(String key);


    byte[] getData();


    Iterator<String> keys();


    String lookup(String key);
}
