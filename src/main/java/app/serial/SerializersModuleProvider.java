package app.serial;

import org.jetbrains.annotations.NotNull;

/**
 * An interface for an object which has a serializers module associated with it.
 *
 */
public interface SerializersModuleProvider {
  /**
   * Declared NotNull, so implementations must always return a module.
   */
  @NotNull kotlinx.serialization.modules.SerializersModule getSerializersModule();
}
