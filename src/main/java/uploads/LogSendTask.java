/*
 * Uploads the stored logs, events and listener entries of each pending device, then drops that
 * device's local record. The devices come from the constructor list when it is non-empty,
 * otherwise from the source's pending list. For a device younger than 30 days that has stored
 * data, it first ensures the device has a remote id, then sends its events, then sends log batches
 * one by one, and finally hands listener entries to the UploadListener. A device that fails with
 * LoggerFactory or NetworkException is kept for a later run; any other per-device failure discards
 * it.
 */
package uploads;

import api.LogWriter;

import com.bugfender.sdk.internal.core.persistence.e_2;

import errors.LoggerFactory;

import filestore.Batch;
import filestore.DataSource;
import filestore.FileStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import jobs.AttributesClients;

import listeners.UploadListener;

import model.Device;
import model.Event;
import model.Tag;

import network.NetworkException;

import storage.BugfenderConfig;

public final class LogSendTask implements Callable<AttributesClients<Boolean>> {

    public final LogWriter writer;
    public final DataSource source;
    public final String tag;
    public final List<Device> logs;
    public final UploadListener listener;

    /**
     * Leaves listener null, so listener entries are still read but are dropped when the device is
     * removed.
     */
    public LogSendTask(LogWriter writer, DataSource source, String tag, List<Device> logs) {
        this.writer = writer;
        this.source = source;
        this.tag = tag;
        this.listener = null;
        this.logs = logs;
    }

    /**
     * Leaves logs null, so call always reads the pending devices from the source.
     */
    public LogSendTask(LogWriter writer, DataSource source, String tag, UploadListener listener) {
        this.writer = writer;
        this.source = source;
        this.tag = tag;
        this.listener = listener;
        this.logs = null;
    }

    @Override
    public AttributesClients<Boolean> call() {
        try {
            List<Device> pendingLogs;
            // A null or empty list falls back to the stored pending devices, which makes an empty
            // list behave like the listener constructor.
            if (logs != null && logs.size() > 0)
                pendingLogs = logs;
            else
                pendingLogs = ((BugfenderConfig) source).pendingDevices();


            // Age limit in days. TimeUnit turns 30 into 2,592,000,000 ms.
            long icl = 30;
            int failingCount = 0;
            for (Device pendingDevice : pendingLogs) {
                try {
                    long interval = TimeUnit.DAYS.toMillis(icl);
                    // A device created 31 days ago exceeds the limit, skips the upload and falls
                    // through to removal.
                    boolean isOlder = (new Date()).getTime() - pendingDevice.createdAt.getTime() >= interval;
                    long pos = pendingDevice.localId;

                    // A young device with nothing stored also reaches the removal below without
                    // any network call.
                    if (!isOlder) {
                        BugfenderConfig config = (BugfenderConfig) source;

                        //We separate between the log files, the events and the entries for the listener
                        FileStore logStore;
                        try {
                            // A missing directory is rethrown as e_2 and caught by the per-device
                            // handler, whose check on the exception type decides whether the
                            // device is removed.
                            File logsDirectory = BugfenderConfig.subdirectory(config.deviceDirectory(pendingDevice), "logs");
                            logStore = new FileStore<>(config.maxStorageSize, config.maxFileSize, logsDirectory, "logs", config.fileConfig);
                        } catch (FileNotFoundException exception) {
                            throw new e_2(exception);
                        }
                        Batch remainingLogFilesToUpload = logStore.readBatch(1);
                        Batch remainingEventsToUpload;
                        try {
                            // Events and listener entries fall back to empty batches on e_2, so
                            // one unreadable store does not stop the other uploads.
                            remainingEventsToUpload = config.eventStore(pendingDevice).readBatch(0);
                        } catch (e_2 exception) {
                            remainingEventsToUpload = new Batch(Collections.emptyList(), Collections.emptyList());
                        }
                        Batch remainingEntriesToUpload;
                        try {
                            remainingEntriesToUpload = config.listenerStore(pendingDevice).readBatch(0);
                        } catch (e_2 exception) {
                            remainingEntriesToUpload = new Batch(Collections.emptyList(), Collections.emptyList());
                        }

                        if (remainingLogFilesToUpload.hasItems() ||
                                remainingEventsToUpload.hasItems() ||
                                remainingEntriesToUpload.hasItems()) {
                            // A remote id of 0 or less means the device is not yet registered on
                            // the server. The new id is stored on the object and saved under the
                            // local id, so the events below and later runs reuse it.
                            long deviceId = pendingDevice.remoteId;

                            // If it's a new device create it
                            if (deviceId <= 0) {
                                deviceId = writer.createDevice(pendingDevice);
                                pendingDevice.remoteId = deviceId;
                                config.updateRemoteId(pos, deviceId);
                            }

                            // Extract all the Bugfender events from storage and send them
                            if (remainingEventsToUpload.hasItems())
                                for (Event pendingEvents : (List<Event>) remainingEventsToUpload.items) {
                                    // Each event is stamped with the device's remote id and this
                                    // task's tag before it is sent.
                                    pendingEvents.deviceId = pendingDevice.remoteId;
                                    pendingEvents.tag = new Tag(tag);
                                    writer.sendEvent(pendingEvents, pendingDevice);
                                }

                            // Extract all the Bugfender logs from storage and send them
                            while (remainingLogFilesToUpload.hasItems()) {
                                List logFiles = (List) remainingLogFilesToUpload.items;
                                writer.sendLogs(pendingDevice, logFiles);
                                logStore.deleteFiles((List) remainingLogFilesToUpload.files);
                                remainingLogFilesToUpload = logStore.readBatch(1);
                            }

                            // Hand the remaining entries to the listener
                            if (remainingEntriesToUpload.hasItems()) {
                                // When no listener is set the entries are not delivered, and they
                                // are lost because the device is removed next.
                                UploadListener listeners = listener;
                                if (listeners != null)
                                    listeners.onUpload(pendingDevice, (List) remainingEntriesToUpload.items);
                            }

                            // The device is removed after its upload, and the counter counts
                            // devices whose data was sent. The continue then skips the second
                            // removal below.
                            config.removeDevice(pos);
                            failingCount++;
                            continue;
                        }
                    }

                    ((BugfenderConfig) source).removeDevice(pos);
                } catch (Exception exception) {
                    long pos = pendingDevice.localId;

                    // Only these two exception types keep the device for a retry; any other type
                    // removes it.
                    if (!(exception instanceof LoggerFactory) && !(exception instanceof NetworkException)) {
                        ((BugfenderConfig) source).removeDevice(pos);
                    }
                }
            }

            // Returns true when there were no pending devices or at least one device uploaded. For
            // example, three devices that are all dropped as too old leave the count at 0, so the
            // result is false.
            return new AttributesClients<>(pendingLogs.size() == 0 || failingCount > 0);
        } catch (Exception exception) {
            // Covers failures outside the per-device loop, such as reading the pending list, and
            // reports false with the exception.
            return new AttributesClients<>(false, exception);
        }
    }
}
