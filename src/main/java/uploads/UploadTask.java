/*
 * Uploads the current device's log batches. If the device has no remote id, it first registers it
 * and writes the new id into the device file. It then takes batches from the log store, sends each
 * one and deletes its files, repeating until a batch has no items. An optional extra log is
 * appended to the first batch only. Any throwable is turned into a false result that carries it.
 */
package uploads;

import api.LogWriter;

import com.bugfender.sdk.internal.core.model.g_2;

import errors.LoggerFactory;
import errors.SendException;

import files.FileUtils;

import filestore.Batch;
import filestore.DataSource;
import filestore.FileStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import model.Device;

import network.NetworkException;

import results.AttributesClients;

import serialization.DeviceSerializer;

import storage.BugfenderConfig;

public final class UploadTask implements Callable<AttributesClients<Boolean>> {

    public final DataSource source;
    public final LogWriter writer;
    public final g_2 extraLog;

    public UploadTask(DataSource source, LogWriter writer) {
        this.source = source;
        this.writer = writer;
        this.extraLog = null;
    }

    /**
     * extraLog is added to the first batch only, so it is sent at most once per call.
     */
    public UploadTask(DataSource source, LogWriter writer, g_2 extraLog) {
        this.source = source;
        this.writer = writer;
        this.extraLog = extraLog;
    }

    @Override
    public AttributesClients<Boolean> call() {
        try {
            Device pendingDevice = ((BugfenderConfig) source).currentDevice();
            long deviceId = pendingDevice.remoteId;

            // If it's a new device create it
            if (deviceId <= 0) {
                deviceId = writer.createDevice(pendingDevice);
                pendingDevice.remoteId = deviceId;
                // Save the new id with the stored device
                BugfenderConfig config = (BugfenderConfig) source;
                // Re-reads the stored device and serializes it to the device file, so the new
                // remote id survives a restart.
                Device storedDevice = config.currentDevice();
                storedDevice.remoteId = deviceId;
                FileUtils.write(config.deviceFile, DeviceSerializer.serialize(storedDevice), config.fileConfig);
            }

            LogWriter logWriter = writer;

            FileStore logStore = ((BugfenderConfig) source).logStore;
            Batch batch = logStore.nextBatch(1);

            // Captured before extraLog is added, so it lists only files read from the store.
            List<File> inMemoryLogsFileList = (List<File>) batch.files;
            //Extra log to send if needed
            if (extraLog != null) {
                ((List) batch.items).add(extraLog);
            }

            // Reached when the store returned files but no items and no extraLog was added. Each
            // file's length is read before deleting it, because a deleted file reports 0, and
            // usage is reduced only for files that were actually deleted.
            if(!batch.hasItems() && inMemoryLogsFileList.size() > 0){
                //Nothing left to send: delete the remaining files
                for(File file : inMemoryLogsFileList){
                    long fileLength = file.length();
                    if(file.delete()) {
                        logStore.usage.decrease(fileLength);
                    }
                }
                return new AttributesClients<>(true, null);
            }

            boolean result = true;
            // Send and remove all the logs from disk
            while ((batch.hasItems())) {
                List inMemoryLogs = (List) batch.items; //Logs of this batch not sent yet

                logWriter.sendLogs(pendingDevice, inMemoryLogs);
                // A failed delete makes the result false but does not stop the loop.
                result &= logStore.deleteFiles((List) batch.files);
                // Read again after the deletion, so each pass takes the next batch still on disk.
                batch = logStore.nextBatch(1);
            }
            return new AttributesClients<>(result);

        } catch (SendException exception) {
            boolean throwable = exception instanceof LoggerFactory;
            return new AttributesClients<>(false, exception);
        } catch (Throwable ignored) {
            if (ignored instanceof LoggerFactory) {
                boolean ll = ignored instanceof NetworkException;
            }
            return new AttributesClients<>(false, ignored);
        }
    }
}
