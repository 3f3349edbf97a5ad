package app.serial;

/**
 * Unifies [Serializer] and [Deserializer] of the same type.
 *
 */
public interface Codec<T> extends Serializer<T>, Deserializer<T> { }
