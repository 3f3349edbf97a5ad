/*
 * Sender.Listener given to the Sender, holding the owning LogService.
 */
package app.logging;

import core.Sender;

public final class CoreHolder implements Sender.Listener {
  public final LogService core;

  public CoreHolder(LogService core) {
    this.core = core;
  }
}
