/*
 * Runnable that lazily builds the service's CacheStore from the session storage's cache preference
 * and does nothing if one already exists; the cast holds because the constructor accepts only that
 * storage type.
 */
package app.logging;

import cache.CacheStore;

import persistence.Preference;

import storage.BugfenderConfig;

public final class CacheInitializer implements Runnable {
  public final LogService service;

  public CacheInitializer(LogService service) {
    this.service = service;
  }

  @Override
  public void run() {
    if (service.cacheStore == null) {
      Preference<String> cacheKey =
          ((BugfenderConfig) service.sessionStorage).cachePreference;
      service.cacheStore = new CacheStore(cacheKey);
    }
  }
}
