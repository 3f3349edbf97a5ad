/*
 * Central logging engine: at construction it gathers app, device, battery, clock and locale
 * details into a SessionInfo and hands it to a StartupTask on its single-thread scheduler. Log
 * lines become g_2 entries through createLogEntry and are wrapped as LogTask jobs by toTask. They
 * then pass through enqueue, which buffers them in pendingEntries until ready is set and
 * afterwards submits them to the Sender. Network work such as settings, uploads, attributes and
 * key-value saves runs on a one-thread executor, while the Sender has its own one-thread pool. The
 * shared sequence counter gives every entry a distinct id in issue order.
 */
package app.logging;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.x_2;

import cache.CacheStore;

import clock.DeviceClock;

import com.bugfender.sdk.internal.core.model.g_2;
import dagger.hilt.internal.Preconditions;
import com.google.android.gms.measurement.internal.d4_2;

import core.DeviceInfoProvider;
import core.Sender;

import device.DeviceInfoSource;

import http.HttpClient;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import jobs.AttributesClients;
import jobs.AttributesHolder;
import jobs.LogTask;

import model.AppInfo;
import model.AppKey;
import model.DeviceInfo;
import model.KeyValue;
import model.RemoteConfig;
import model.SessionInfo;

import persistence.Storage;

import javax.inject.Provider;
import provider.TokenProvider;

import response.Response;

import settings.SettingsFetchTask;

import storage.BugfenderConfig;

import support.SupportInfo;

import time.TimeProvider;

import timing.Timers;

import app.observers2.CardFragment;

import uploads.LogSendTask;

public final class LogService {

  /**
   * First two dot-separated parts of this class's package, used by createLogEntry to skip this
   * library's frames; null when the package is unknown.
   */
  public final String packagePrefix;
  /**
   * Single thread that runs StartupTask first and later the periodic flush/sync and config jobs
   * that StartupTask schedules.
   */
  public final ScheduledExecutorService scheduler;
  /**
   * One-thread pool for network jobs; its queue is unbounded, so tasks are rejected only after
   * shutdown, and the DiscardPolicy set in the constructor then drops them.
   */
  public final ExecutorService executor;
  public final Sender sender;

  /**
   * LogTask jobs held while ready is false; enqueue clears the whole list once it passes 500, and
   * flushPending drains it.
   */
  public final CopyOnWriteArrayList pendingEntries;

  public final TimeProvider timeProvider;
  public final x_2 lifecycle;
  public final DeviceInfoSource deviceInfoProvider;
  public final HttpClient httpClient;
  public final Timers timers;
  public final Provider<String> tokenProvider;

  public final String appKey = "YOUR_APP_KEY";
  public final String deviceName = null;

  public final Storage sessionStorage;

  /**
   * Written by StartupTask after session registration; volatile so that enqueue calls on any
   * thread see the change.
   */
  public volatile boolean ready = false;

  /**
   * Latest remote config, replaced as a whole by StartupTask, ConfigCallback and the timer's reset
   * handling; null until the first fetch finishes or fails, and readers take whatever value is
   * current.
   */
  public volatile RemoteConfig config;

  /**
   * Filled by CacheInitializer only while still null.
   */
  public CacheStore cacheStore;
  public final SupportInfo logger;

  /**
   * 5 × 1024 × 1024 = 5,242,880 bytes, passed to each SyncBatchTask.
   */
  public long maxFileSize = 5 * 1024 * 1024;

  /**
   * Shared id source; getAndIncrement hands out 0, 1, 2, ... across all threads without
   * duplicates.
   */
  public final AtomicLong sequence = new AtomicLong();

  /**
   * Wires the executors and the Sender, computes the session snapshot and then posts StartupTask;
   * construction throws if the device id is not a UUID string.
   */
  public LogService(
      BugfenderConfig sessionStorage,
      TimeProvider timeProvider,
      HttpClient httpClient,
      TokenProvider tokenProvider,
      x_2 lifecycle,
      DeviceInfoProvider deviceInfoProvider,
      SupportInfo supportInfo) {
    this.sessionStorage = sessionStorage;
    this.timeProvider = timeProvider;
    this.tokenProvider = tokenProvider;
    this.lifecycle = lifecycle;
    this.deviceInfoProvider = deviceInfoProvider;
    this.httpClient = httpClient;
    this.logger = supportInfo;
    scheduler = Executors.newSingleThreadScheduledExecutor();

    // The Sender gets its own one-thread pool, so its jobs run one at a time in submission order,
    // apart from the network executor.
    ThreadPoolExecutor senderExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    CoreHolder coreHolder = new CoreHolder(this);
    sender = new Sender(senderExecutor, coreHolder);

    executor = Executors.newFixedThreadPool(1);
    timers = new Timers();

    pendingEntries = new CopyOnWriteArrayList<>();

    // Example: package app.logging splits into [app, logging], giving app.logging; a one-part
    // package keeps its single part.
    if (LogService.class.getPackage() != null) {
      String[] parts = LogService.class.getPackage().getName().split(Pattern.quote("."));
      packagePrefix = parts.length > 1 ? parts[0] + '.' + parts[1] : parts[0];
    } else {
      packagePrefix = null;
    }

    long currTime = System.currentTimeMillis();
    AppKey appKey = new AppKey(this.appKey);
    String appVersion = "3.0.13";
    // If the package lookup throws, the built-in version string stays.
    try {
      Context context = deviceInfoProvider.context;
      appVersion =
          String.valueOf(
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
    } catch (Exception ignore) {
    }
    String appBuild;
    try {
      Context context = deviceInfoProvider.context;
      appBuild =
          String.valueOf(
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    } catch (Exception ignore) {
      // Fixed fallback build value used when the package lookup fails.
      appBuild = String.valueOf(20220307);
    }
    AppInfo appInfo = new AppInfo(appKey, appVersion, appBuild);
    IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    // Passing a null receiver returns the current sticky battery intent without registering
    // anything; the result can be null.
    Intent batteryIntent = deviceInfoProvider.context.registerReceiver(null, batteryFilter);
    float batteryLevel;
    if (batteryIntent != null) {
      int level = batteryIntent.getIntExtra("level", -1);
      int scale = batteryIntent.getIntExtra("scale", -1);
      if (level != -1 && scale != -1) {
        // Fraction of full charge, e.g. level 45 of scale 100 gives 0.45; a missing extra or a
        // missing intent gives 0.
        batteryLevel = level / (float) scale;
      } else {
        batteryLevel = 0;
      }
    } else {
      batteryLevel = 0;
    }
    DeviceInfo deviceInfo = buildDeviceInfo();
    final long timeOffset = deviceInfoProvider.clock.reading.offset;
    final String systemLanguage = Locale.getDefault().getLanguage();
    final int orientation =
        deviceInfoProvider.context.getResources().getConfiguration().orientation;
    final String deviceVersion = Build.VERSION.RELEASE;
    DeviceClock.Reading reading = deviceInfoProvider.clock.reading;
    final long timestamp = reading.timestamp;
    // Example: timestamp 10,000 with offset 2,000 gives startupTime 8,000.
    final long startupTime = timestamp - reading.offset;
    String timeZone = "GMT+00:00";
    try {
      // Short, non-daylight display name such as GMT+01:00; the preset string stays if this
      // throws.
      timeZone = TimeZone.getDefault().getDisplayName(false, 0);
    } catch (Throwable ignore) {
    }
    Date now = new Date();
    // UUID.fromString throws IllegalArgumentException for a malformed id, which aborts
    // construction; toString then yields the canonical lowercase form.
    String deviceUuid =
        Preconditions.checkNotNull(UUID.fromString(((DeviceInfoProvider) this.deviceInfoProvider).getDeviceId()))
            .toString();
    SessionInfo entry =
        new SessionInfo(
            deviceInfo,
            appInfo,
            batteryLevel,
            timeOffset,
            now,
            deviceVersion,
            systemLanguage,
            timeZone,
            timestamp,
            startupTime,
            orientation,
            "Android",
            currTime,
            0L,
            deviceUuid);

    // Only the two fixed pools get DiscardPolicy: once they are shut down, further submits are
    // dropped silently and the returned Futures never complete, while the scheduler keeps its
    // default rejection policy.
    final RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();
    ((ThreadPoolExecutor) executor).setRejectedExecutionHandler(rejectedExecutionHandler);
    senderExecutor.setRejectedExecutionHandler(rejectedExecutionHandler);

    // Queued last so StartupTask runs against fully built fields; it is the scheduler's first job.
    scheduler.execute(new StartupTask(this, entry));
  }

  /**
   * Builds a settings fetch from the config current at call time, hands it to LogSendTask and
   * queues the upload on the executor; the Future completes when that job ends.
   */
  public static Future sendLogs(
      final LogService core) {
    SettingsFetchTask fetchTask =
        new SettingsFetchTask(
            core.sessionStorage, core.httpClient, core.appKey, core.deviceInfoProvider, core.config);
    LogSendTask sendTask = new LogSendTask(core.httpClient, core.sessionStorage, core.appKey, fetchTask);
    return core.executor.submit(sendTask);
  }

  /**
   * Builds fresh DeviceInfo on the calling thread and queues an AttributesHolder request;
   * StartupTask reads this Future's value as a RemoteConfig.
   */
  public static Future fetchDeviceInfo(final LogService core) {
    DeviceInfo deviceInfo = core.buildDeviceInfo();
    AttributesHolder task = new AttributesHolder(deviceInfo, core.httpClient, core.tokenProvider);
    return core.executor.submit(task);
  }

  /**
   * Each task gets a new CardFragment over the session storage and its own Response, but shares
   * the sequence counter and the config reference current at this call.
   */
  public final LogTask toTask(g_2 e) {
    CardFragment codec = new CardFragment(sessionStorage);
    Response resultHolder = new Response();
    return new LogTask<>(sessionStorage, codec, e, httpClient, resultHolder, sequence, config);
  }

  /**
   * Queues a d4_2 request on the executor; on a true result the callback logs the change as a
   * bf_key_value entry through enqueue, so it follows the same ready and buffer rules as other
   * logs.
   */
  public final <T> void saveKeyValue(final KeyValue pair) {
    final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object res) {
              if ((Boolean) res) {
                // Example: key "$android_id" and value "abc" give Set device data
                // "$android_id"="abc".
                String message = "Set device data \"" + (String) pair.key + "\"=\"" + pair.value + "\"";
                Date now = new Date();
                // Takes its id from the shared counter, so key-value entries share one sequence
                // with normal logs.
                long id = sequence.getAndIncrement();
                int level = g_2.c_2.D.a();
                g_2 e =
                        new g_2(
                                0,
                                level,
                                id,
                                now,
                                "bf_key_value",
                                "",
                                "",
                                message,
                                null,
                                null);
                enqueue(toTask(e));
              }
            }

            @Override
            public void onError(Throwable t) {
              Object key = pair.key;
              Objects.toString(pair.value);
            }
          };

    d4_2 keyValueTask = new d4_2(tokenProvider, 3, pair, callback);
    executor.submit(keyValueTask);
  }

  /**
   * When ready, buffered tasks are submitted before this one so older entries reach the Sender
   * first; otherwise this task joins the buffer.
   */
  public final void enqueue(LogTask e) {
    if (ready) {
      if (pendingEntries.size() > 0) flushPending();
      sender.submit(e);
    } else {
      pendingEntries.add(e);
      // Overflow drops the whole buffer: the 501st add empties the list instead of evicting only
      // the oldest entry.
      if (pendingEntries.size() > 500) pendingEntries.clear();
    }
  }

  public final void flushPending() {
    // Iterates a snapshot, so concurrent adds don't throw.
    // Each task is removed before it is submitted, so only one flush submits it.
    for (Callable callable : (CopyOnWriteArrayList<Callable>) pendingEntries) {
      if (pendingEntries.remove(callable)) sender.submit(callable);
    }
  }

  /**
   * Builds an entry stamped with the caller's location, the thread name and id, the current time
   * and the next sequence id.
   */
  public final g_2 createLogEntry(
      g_2.c_2 level, String tag, String message) {

    HashMap<Integer, String> tmap = new HashMap<>(3);
    tmap.put(0, "");
    tmap.put(1, "");
    tmap.put(2, String.valueOf(0));
    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
    StackTraceElement element = null;
    // searching for the first caller outside this package
    if (packagePrefix != null && stackTraceElements.length > 4) {
      // Starts at index 4, skipping the innermost frames, and stops at the first class whose name
      // does not start with packagePrefix.
      for (int i = 4; i < stackTraceElements.length; i++) {
        if (!stackTraceElements[i].getClassName().startsWith(packagePrefix)) {
          element = stackTraceElements[i];
          break;
        }
      }
    }

    // without such a caller, fall back to a fixed stack depth
    if (element != null || stackTraceElements.length > 6) {
      // Index 6 is read only when the array has more than 6 frames, so it is always in range.
      if (element == null) {
        element = stackTraceElements[6];
      }
      String fileName = element.getFileName();
      String fullCallerClass = element.getClassName();
      // The method label is the class and method joined by a dot, e.g. MainActivity and onCreate
      // give MainActivity.onCreate.
      fullCallerClass += ".";

      fullCallerClass += element.getMethodName();
      tmap.put(0, fullCallerClass);
      tmap.put(1, fileName);
      tmap.put(2, String.valueOf(element.getLineNumber()));
    }

    Date now = new Date(System.currentTimeMillis());
    String threadName = Thread.currentThread().getName();
    String threadNameId = String.valueOf(Thread.currentThread().getId());

    String fileMethod = tmap.get(0);
    long id = sequence.getAndIncrement();
    String fileName = tmap.get(1);
    int level2 = level.a();
    // getLineNumber can be negative when the line is unknown, and that value passes through
    // unchanged.
    int line = Integer.valueOf(tmap.get(2));

    return new g_2(
        line, level2, id, now, tag, fileMethod, fileName, message, threadName, threadNameId);
  }

  /**
   * Submits a settings fetch that uses the current config; StartupTask blocks on this Future
   * before its first sync.
   */
  public final Future<AttributesClients<Integer>> fetchSettings() {
    SettingsFetchTask fetchTask =
        new SettingsFetchTask(sessionStorage, httpClient, appKey, deviceInfoProvider, config);
    return executor.submit(fetchTask);
  }

  /**
   * Recomputes every value on each call, including two disk queries, so periodic callers pay that
   * cost every time.
   */
  public final DeviceInfo buildDeviceInfo() {
    DeviceInfoProvider deviceInfo = (DeviceInfoProvider) deviceInfoProvider;
    String deviceIdentifier = deviceInfo.getDeviceId();
    // deviceName is fixed at null, so the name always comes from the global device_name setting,
    // or from Build.MANUFACTURER when that is empty.
    String deviceName = this.deviceName;
    if (TextUtils.isEmpty(deviceName)) {
      deviceName =
          Settings.Global.getString(deviceInfo.context.getContentResolver(), "device_name");
      if (TextUtils.isEmpty(deviceName)) {
        deviceName = Build.MANUFACTURER;
      }
    }
    String deviceModel = Build.MODEL;
    String systemVersion = Build.VERSION.RELEASE;
    String appVersion = "3.0.13";
    try {
      Context context = deviceInfo.context;
      appVersion =
          String.valueOf(
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
    } catch (Exception ignore) {
    }
    String appBuild;
    try {
      Context context = deviceInfo.context;
      appBuild =
          String.valueOf(
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    } catch (Exception ignore) {
      appBuild = String.valueOf(20220307);
    }
    String systemLanguage = Locale.getDefault().getLanguage();
    String timezone = "GMT+00:00";
    try {
      timezone = TimeZone.getDefault().getDisplayName(false, 0);
    } catch (Throwable ignore) {
    }
    File dataDirectory = Environment.getDataDirectory();
    StatFs totalStat = new StatFs(dataDirectory.getPath());
    long blockSize = totalStat.getBlockSizeLong();
    // Example: 1,000,000 blocks of 4,096 bytes give 4,096,000,000 bytes; free space counts only
    // the blocks available to apps.
    long totalDiskSize = totalStat.getBlockCountLong() * blockSize;
    File freeDataDirectory = Environment.getDataDirectory();
    StatFs freeStat = new StatFs(freeDataDirectory.getPath());
    long freeDiskSize = freeStat.getBlockSizeLong() * freeStat.getAvailableBlocksLong();
    String platform = "Android";
    String appKey = this.appKey;
    String sdkVersionCode = String.valueOf(20220307);
    boolean firebaseTestLabEnabled =
        "true".equals(
            Settings.System.getString(deviceInfo.context.getContentResolver(), "firebase.test.lab"));

    return new DeviceInfo(
        deviceIdentifier,
        deviceName,
        deviceModel,
        systemVersion,
        appVersion,
        appBuild,
        systemLanguage,
        timezone,
        platform,
        appKey,
        sdkVersionCode,
        totalDiskSize,
        freeDiskSize,
        firebaseTestLabEnabled);
  }
}
