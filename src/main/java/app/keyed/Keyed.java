/*
 * Generic interface with type parameter K that declares no methods.
 */
package app.keyed;

public interface Keyed<K>
{
}
