/*
 * Runs once on the service scheduler and decides whether logging goes live. It first waits up to
 * 60 seconds for the attributes request to supply a config. It then registers the SessionInfo
 * through the Sender and treats the Boolean result as network availability. Only when that is true
 * does it fetch settings, write a sync batch, possibly upload, start the timer and two scheduler
 * jobs, save the package and android ids, and finally set ready.
 */
package app.logging;

import android.provider.Settings;

import control.StopSignal;

import core.DeviceInfoProvider;
import core.Sender;

import errors.AuthError;
import errors.ResetError;
import errors.StopError;

import java.util.Timer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jobs.AlertFragmentHost;
import jobs.AttributesClients;
import jobs.ConfigFetchTask;
import jobs.SyncBatchTask;

import model.DeviceInfo;
import model.KeyValue;
import model.RemoteConfig;
import model.SessionInfo;

import persistence.Storage;

import sync.SyncTask;

import timing.Timers;

import uploads.FetchTask;

/**
 * Registers the session, then starts the periodic sync and config jobs.
 */
public final class StartupTask implements Runnable {

  public final LogService service;
  public final SessionInfo entry;

  public StartupTask(LogService service, SessionInfo entry) {
    this.service = service;
    this.entry = entry;
  }


  @Override
  public void run() {
    try {
      Future<?> future = LogService.fetchDeviceInfo(service);
      service.config = (RemoteConfig) future.get(60, TimeUnit.SECONDS);
    } catch (TimeoutException | InterruptedException | ExecutionException | AuthError e) {
      // An AuthError cause stops all three pools so no further work runs; any other failure, the
      // timeout included, falls back to RemoteConfig.DEFAULT.
      if (e.getCause() instanceof AuthError) {
        LogService core = service;
        ThreadPoolExecutor senderExecutor = core.sender.executor;
        if (senderExecutor != null) {
          senderExecutor.shutdown();
        }
        core.executor.shutdown();
        core.scheduler.shutdown();
      } else {
        service.config = RemoteConfig.DEFAULT;
      }
    }

    boolean isNetworkAvailable = false;
    try {
      LogService core = service;
      SessionInfo e = entry;
      Storage sessionStorage = core.sessionStorage;
      AlertFragmentHost task = new AlertFragmentHost(sessionStorage, e);
      Future<?> future = core.sender.submit(task);
      // Blocks until the Sender runs the registration; any failure leaves the flag false.
      isNetworkAvailable = (Boolean) future.get();
    } catch (InterruptedException | ExecutionException ignore) {
    }

    int newVersion = service.config.version;

    if (isNetworkAvailable) {
      try {
        // The three waits run in order: settings first, then a sync batch, then the upload, each
        // finishing before the next starts.
        service.fetchSettings().get();

        SyncBatchTask syncBatchTask =
            new SyncBatchTask(
                service.sessionStorage,
                service.timeProvider,
                service.maxFileSize,
                service.sequence);
        service.executor.submit(syncBatchTask).get();

        // Uploads only when lifecycle.e() is true and the current config allows uploads.
        if (service.lifecycle.e() && service.config.uploadEnabled) {
          LogService.sendLogs(service).get();
        }
      } catch (InterruptedException | ExecutionException ignore) {
      }

      Timers timers = service.timers;
      long fileDuration = Timers.interval;
      // reschedule cancels any current Timer and starts a new one with the given period;
      // handleResult resets config on ResetError and turns StopError into StopSignal.
      Timers.Tick timerTask =
          new Timers.Tick() {
            @Override
            public void reschedule(long durationToNextTarget) {
              final Timers timers = service.timers;
              Timer t = timers.timer;
              if (t != null) {
                t.cancel();
                timers.timer = null;
              }
              Timers timers2 = service.timers;
              Timers.TickTask tickTask = new Timers.TickTask(this);
              (timers2.timer = new Timer()).schedule(tickTask, durationToNextTarget, durationToNextTarget);
            }

            public void handleResult(AttributesClients<?> result) throws StopSignal {
              Throwable e = result.error;
              if (e instanceof ResetError) {
                service.config = RemoteConfig.DEFAULT;
              } else if (e instanceof StopError) {
                throw new StopSignal();
              }
            }
          };
      (timers.timer = new Timer()).schedule(timerTask, fileDuration, fileDuration);

      // Starts after 5 seconds and then runs 10 seconds after each run ends; it drains buffered
      // entries and queues fetch, sync and batch jobs.
      service.scheduler.scheduleWithFixedDelay(
          new Runnable() {
            @Override
            public void run() {
              LogService core = service;
              if (core.pendingEntries.size() > 0) {
                core.flushPending();
              }
              Storage sessionStorage = core.sessionStorage;
              FetchTask fetchTask = new FetchTask(sessionStorage);
              Sender sender = core.sender;
              sender.submit(fetchTask);
              SyncTask syncTask = new SyncTask(sessionStorage);
              sender.submit(syncTask);
              SyncBatchTask syncBatchTask =
                  new SyncBatchTask(core.sessionStorage, core.timeProvider, core.maxFileSize, core.sequence);
              core.executor.submit(syncBatchTask);
            }
          },
          5,
          10,
          TimeUnit.SECONDS);

      // Fetches config at once and then 5 minutes after each run ends, with ConfigCallback
      // applying the outcome.
      service.scheduler.scheduleWithFixedDelay(
          new Runnable() {
            @Override
            public void run() {
              LogService core = service;
              DeviceInfo d = core.buildDeviceInfo();
              ConfigCallback configCallback = new ConfigCallback(core);
              ConfigFetchTask task =
                  new ConfigFetchTask(core.httpClient, d, core.tokenProvider, configCallback);
              core.executor.submit(task);
            }
          },
          0,
          5,
          TimeUnit.MINUTES);

      DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) service.deviceInfoProvider;
      String value = deviceInfoProvider.context.getPackageName();
      KeyValue packageIdKey = new KeyValue("$package_id", value);
      service.saveKeyValue(packageIdKey);

      DeviceInfoProvider deviceInfoProvider2 = (DeviceInfoProvider) service.deviceInfoProvider;
      String androidId = null;
      try {
        androidId =
            Settings.Secure.getString(deviceInfoProvider2.context.getContentResolver(), "android_id");
      } catch (Exception ignore) {
      }
      // A lookup that returns null or throws is sent as an empty string.
      value = androidId == null ? "" : androidId;
      KeyValue androidIdKey = new KeyValue("$android_id", value);
      service.saveKeyValue(androidIdKey);

      // Set last, so entries enqueued before this point are buffered, including any from the two
      // key-value saves above, and the 10-second job or the next enqueue flushes them.
      service.ready = true;

    } else {
      // No periodic job is scheduled on this path, so nothing in this task flushes the buffer
      // later.
      service.ready = false;
    }
  }
}
