package app.serial;

import org.jetbrains.annotations.NotNull;

/**
 * Format that encodes values to strings and decodes them from strings.
 *
 */
public interface StringFormat extends SerializersModuleProvider {
  /**
   * Serializes given [value] to the string using provided [serializer].
   */
  <T> String encodeToString(@NotNull Serializer<? super T> serializer, T value);

  /**
   * Deserializes given `string` to the value of type [T] using the provided [deserializer].
   */
  <T> T decodeFromString(@NotNull Deserializer<T> deserializer, @NotNull String string);
}
