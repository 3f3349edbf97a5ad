package app.serial;

import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.descriptors.SerialDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Interface able to serialize an object using [Encoder].
 *
 */
public interface Serializer<T> {
  /**
   * @return the descriptor of T.
   */
  @NotNull SerialDescriptor getDescriptor();
  /**
   * Serializes @param object into [encoder].
   */
  void serialize(@NotNull Encoder  encoder, T object);
}
