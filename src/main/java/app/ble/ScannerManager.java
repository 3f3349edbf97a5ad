/*
 * Coordinates a fixed list of scanners. Start methods first ask the ScanPermissionPolicy, then
 * start each matching scanner and give it a listener built by the factory for its type. Stop
 * methods stop each matching scanner and release its listener. Each batch that runs ends by
 * sending a scan event to the EventManager, with a reason string formatted from resources. If a
 * scanner throws IllegalStateException while starting, the exception is logged and a BLE restart
 * is posted to the main thread after a delay.
 */
package app.ble;

import android.os.Handler;
import android.os.Looper;

import io.alsavel.R;
import io.alsavel.core.firebase.EventManager;
import io.alsavel.core.logs.Logger;
import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.hid.permission.ScanPermissionPolicy;
import application.MobileApplication;
import tasks.DispatchRunnable;

public final class ScannerManager {
    public final List<Scanner> scanners;
    public final scanner.ScanListenerFactory listenerFactory;
    public final ScanPermissionPolicy scanPolicy;

    /**
     * Constructor
     *
     * @param listed          scanners
     * @param l_              listener factory
     * @param requestContext2 policy that may reject starting scanners
     */
    public ScannerManager(List<Scanner> listed, scanner.ScanListenerFactory l_, ScanPermissionPolicy requestContext2) {
        super();
        this.scanPolicy = requestContext2;
        this.scanners = listed;
        this.listenerFactory = l_;
    }

    /**
     * Scanning starts before the listener is attached, so a scanner whose start throws gets no
     * listener. The restart is always for BLE, whatever the type of s_.
     */
    public final void startScanner(@NotNull Scanner s_) {

        try {
            s_.startScanning();
            s_.setListener(this.listenerFactory.create(s_.getType()));
        } catch (IllegalStateException ise) {
            Logger.logException(ise);
            // Restart BLE scanning after 800 ms
            restartLater(ScannerTypeEnum.BLE, 800L);
        }
    }

    /**
     * Start scanners matching the filter
     *
     * @param f_ filter
     */
    public final void startFiltered(ScannerFilter f_) {
        // A rejection by the policy skips both the scanners and the start event.
        if (this.scanPolicy.anyRejects(f_)) {
            return;
        }
        for (Scanner sc_ : this.scanners) {

            if (f_.isOfType(sc_)) {
                this.startScanner(sc_);
            }
        }

        EventManager manager = EventManager.getInstance2(MobileApplication.getContext());
        int scanType = EventManager.ScanType.START.getInt();
        String reason = MobileApplication.getContext().getString(R.string.firebase_scan_start_reason);
        String scannerName;
        // The filter is cast to ScannerTypeEnum, so callers must pass an enum constant here. BLE
        // is reported as BlueTooth and every other type as Hce.
        switch ((ScannerTypeEnum) f_) {
            case BLE:
                scannerName = "BlueTooth";
                break;
            default:
                scannerName = "Hce";
                break;
        }
        // The reason resource is used as a format string, with the scanner name as its only
        // argument.
        manager.scanEvent(scanType, String.format(reason, scannerName));
    }

    /**
     * Start all
     */
    public final void startAll() {
        // Passes null in place of a filter; the event names all scanners through the
        // firebase_log_all string rather than a single type.
        if (!this.scanPolicy.anyRejects(null)) {
            for (Scanner sc_ : this.scanners) {
                this.startScanner(sc_);
            }
            EventManager.getInstance2(MobileApplication.getContext())
                    .scanEvent(EventManager.ScanType.START.getInt(),
                            String.format(MobileApplication.getContext().getString(R.string.firebase_scan_start_reason),
                                    MobileApplication.getContext().getString(R.string.firebase_log_all)));
        }
    }

    /**
     * Stop filtered
     *
     * @param f_ filter
     */
    public final void stopFiltered(ScannerTypeEnum f_) {
        // No policy check is made before stopping. Scanning is stopped before the listener is
        // released, the reverse of the start order.
        for (Scanner sc_ : this.scanners) {
            if (f_.isOfType(sc_)) {
                sc_.stopScanning();
                sc_.releaseListener();
            }
        }
        EventManager manager = EventManager.getInstance2(MobileApplication.getContext());
        int scanType = EventManager.ScanType.STOP.getInt();
        String reason = MobileApplication.getContext().getString(R.string.firebase_scan_stop_reason);
        String scannerName;
        switch (f_) {
            case BLE:
                scannerName = "BlueTooth";
                break;
            default:
                scannerName = "Hce";
                break;
        }
        manager.scanEvent(scanType, String.format(reason, scannerName));
    }

    /**
     * Stop all
     */
    public final void stopAll() {
        // Stops every scanner regardless of type and sends one stop event that names all of them.
        for (Scanner sc_ : this.scanners) {

            sc_.stopScanning();
            sc_.releaseListener();
        }
        EventManager.getInstance2(MobileApplication.getContext()).scanEvent(EventManager.ScanType.STOP.getInt(), String.format(MobileApplication.getContext().getString(R.string.firebase_scan_stop_reason), MobileApplication.getContext().getString(R.string.firebase_log_all)));
    }

    /**
     * @param s_ scanner type
     * @param l_ latency in milliseconds
     */
    public final void restartLater(ScannerTypeEnum s_, long l_) {
        // The handler is bound to the main looper, so the DispatchRunnable runs on the main thread
        // after l_ milliseconds; with the 800 passed by startScanner, it fires 0.8 s later.
        Handler posts = new Handler(Looper.getMainLooper());
        posts.postDelayed(new DispatchRunnable(13, this, s_), l_);
    }
}
