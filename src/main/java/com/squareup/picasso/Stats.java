/*
 * Gathers image-loading counters on a dedicated background HandlerThread. Each event arrives as a
 * Message whose what code picks a counter, and StatsMessageHandler updates the shared public
 * fields on that thread, keeping running totals, counts and integer averages. createSnapshot
 * copies these fields, together with the cache's max size and current size, into a y_2 stamped
 * with the current time. The constructor starts the thread before it builds any handler on the
 * thread's looper.
 */
package com.squareup.picasso;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * Collects cache, bitmap and download statistics on a background thread.
 */
public final class Stats {
    /**
     * These are the Message what codes, and a message with any other code falls to the default
     * branch of handleMessage.
     */
    private static final int CACHE_HIT         = 0;
    private static final int CACHE_MISS        = 1;
    private static final int BITMAP_DECODE     = 2;
    private static final int BITMAP_TRANSFORMED = 3;
    private static final int DOWNLOAD_FINISHED = 4;

    public final d_2 cache;
    public final StatsMessageHandler handler;
    public long cacheHits;
    public long cacheMisses;
    public long totalDownloadSize;
    public long totalOriginalBitmapSize;
    public long totalProcessedBitmapSize;
    public long averageDownloadSize;
    public long averageOriginalBitmapSize;
    public long averageProcessedBitmapSize;
    public int downloadCount;
    public int originalBitmapCount;
    public int processedBitmapCount;

    public Stats(d_2 cache) {
        this.cache = cache;
        HandlerThread statsThread = new HandlerThread("Picasso-Stats", Process.THREAD_PRIORITY_BACKGROUND);
        statsThread.start();
        // Posts a first delayed message on the stats thread's looper
        Handler looperHandler = new a0_2(statsThread.getLooper());
        looperHandler.sendMessageDelayed(looperHandler.obtainMessage(), 1000L);
        // This handler and the earlier one share one looper, so every stats message is processed
        // in order on the stats thread.
        handler = new StatsMessageHandler(statsThread.getLooper(), this);

    }

    public final y_2 createSnapshot() {
        // The cast means the cache passed to the constructor must be an m_2, and any other d_2
        // throws ClassCastException here.
        m_2 lruCache = (m_2) cache;
        // The last argument stamps the snapshot with wall-clock milliseconds.
        return new y_2(lruCache.a.maxSize(), lruCache.a.size(), cacheHits, cacheMisses,
                totalDownloadSize, totalOriginalBitmapSize, totalProcessedBitmapSize, averageDownloadSize,
                averageOriginalBitmapSize, averageProcessedBitmapSize, downloadCount, originalBitmapCount,
                processedBitmapCount, System.currentTimeMillis());
    }

    public static final class StatsMessageHandler extends Handler {
        public final Stats stats;

        public StatsMessageHandler(Looper looper, Stats stats) {
            super(looper);
            this.stats = stats;
        }

        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case CACHE_HIT:
                    stats.cacheHits++;
                    break;
                case CACHE_MISS:
                    stats.cacheMisses++;
                    break;
                case BITMAP_DECODE:
                    stats.originalBitmapCount++;
                    stats.totalOriginalBitmapSize += msg.arg1;
                    // The count is incremented before it divides, so the divisor is at least 1,
                    // and integer division truncates. For example, sizes 100 then 151 give a total
                    // of 251, a count of 2 and an average of 125.
                    stats.averageOriginalBitmapSize = stats.totalOriginalBitmapSize / stats.originalBitmapCount;
                    break;
                case BITMAP_TRANSFORMED:
                    stats.processedBitmapCount++;
                    stats.totalProcessedBitmapSize += msg.arg1;
                    stats.averageProcessedBitmapSize = stats.totalProcessedBitmapSize / stats.processedBitmapCount;
                    break;
                case DOWNLOAD_FINISHED:
                    // DOWNLOAD_FINISHED carries its size as a Long in obj rather than in arg1, and
                    // a null obj throws NullPointerException when unboxed.
                    Long downloadSize = (Long) msg.obj;
                    stats.downloadCount++;
                    stats.totalDownloadSize += downloadSize;
                    stats.averageDownloadSize = stats.totalDownloadSize / stats.downloadCount;
                    break;
                default:
                    // The AssertionError is thrown from a Runnable posted through Picasso.m, so it
                    // is raised where that Runnable runs and not inside handleMessage.
                    Picasso.m.post(new Runnable() {

                        @Override
                        public void run() {
                            throw new AssertionError("Unhandled stats message. " + msg.what);
                        }
                    });
                    break;
            }
        }
    }
}
