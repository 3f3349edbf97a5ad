/*
 * Applies the outcome of the periodic config fetch to the shared service. A result is copied field
 * by field into a new RemoteConfig, and a null result gives uploads off, flag off and version 0.
 * An AuthError shuts down the sender pool, executor and scheduler. Any other error keeps the
 * current config and uses RemoteConfig.DEFAULT only when none is set yet.
 */
package app.logging;

import errors.AuthError;

import java.util.concurrent.ThreadPoolExecutor;

import model.RemoteConfig;

public final class ConfigCallback implements ResultCallback {

  public final LogService service;

  public ConfigCallback(LogService service) {
    this.service = service;
  }

  @Override
  public void onResult(Object res) {
    RemoteConfig result = (RemoteConfig) res;
    this.service.config =
            result == null
                    ? new RemoteConfig(
                    false, false, 0)
                    : new RemoteConfig(
                    result.uploadEnabled,
                    result.flag,
                    result.version);
  }

  @Override
  public void onError(Throwable error) {
    if (error instanceof AuthError) {
      ThreadPoolExecutor senderExecutor = service.sender.executor;
      if (senderExecutor != null) {
        senderExecutor.shutdown();
      }
      service.executor.shutdown();
      service.scheduler.shutdown();
    } else {
      if (service.config == null) {
        service.config = RemoteConfig.DEFAULT;
      }
    }
  }
}
