package app.serial;

import kotlinx.serialization.encoding.Decoder;

import kotlinx.serialization.descriptors.SerialDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Interface able to deserialize an object using [Decoder].
 *
 */
public interface Deserializer<T> {
  /**
   * @return the descriptor of T.
   */
  @NotNull SerialDescriptor getDescriptor();
  /**
   * Deserializes data from [decoder] and returns the corresponding object.
   */
  T deserialize(@NotNull Decoder  decoder);
}
