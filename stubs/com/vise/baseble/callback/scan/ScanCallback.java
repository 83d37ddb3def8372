// Replacement for com.vise.baseble.callback.scan.ScanCallback (ViseBle library): only what this
// app calls. Runs one Bluetooth LE scan through BluetoothLeScanner (android.bluetooth.le) for a
// scan period; hands every scan result to the IScanCallback on the main thread, and at the end of
// the period stops the scan and reports onScanFinish (something seen) or onScanTimeout.
package com.vise.baseble.callback.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import java.util.List;

public class ScanCallback {

    private static final String TAG = "ScanCallback";
    /** Length of one scan, in ms. */
    public static final int DEFAULT_SCAN_TIME = 10000;

    private final IScanCallback scanCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothLeDeviceStore bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
    private int scanTimeout = DEFAULT_SCAN_TIME;
    private BluetoothLeScanner scanner;
    /** Counts started scans, so results and timeouts of an earlier scan are dropped. */
    private int scanId;
    private boolean isScanning;

    private final android.bluetooth.le.ScanCallback leScanCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            found(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                found(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "scan failed: " + errorCode);
            stop();
            reportFailure();
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isScanning) {
                return;
            }
            stop();
            if (bluetoothLeDeviceStore.getDeviceList().isEmpty()) {
                scanCallback.onScanTimeout();
            } else {
                scanCallback.onScanFinish(bluetoothLeDeviceStore);
            }
        }
    };

    public ScanCallback(IScanCallback scanCallback) {
        if (scanCallback == null) {
            throw new NullPointerException("IScanCallback is null");
        }
        this.scanCallback = scanCallback;
    }

    public ScanCallback setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public boolean isScanning() {
        return isScanning;
    }

    /** Starts a scan; one already running is stopped first. Called by ViseBle on the main thread. */
    public synchronized void startScan(BluetoothAdapter adapter) {
        if (isScanning) {
            stop();
        }
        scanId++;
        bluetoothLeDeviceStore.clear();
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            Log.e(TAG, "Bluetooth is off or missing, no scan");
            reportFailure();
            return;
        }
        isScanning = true;
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, scanTimeout);
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        try {
            scanner.startScan(null, settings, leScanCallback);
        } catch (RuntimeException e) {
            Log.e(TAG, "startScan: " + e);
            stop();
            reportFailure();
        }
    }

    /** A scan that could not run ends as a timeout, unless another scan was started since. */
    private void reportFailure() {
        final int id = currentScanId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == currentScanId()) {
                    scanCallback.onScanTimeout();
                }
            }
        });
    }

    /** Stops the scan; results still on their way are dropped. */
    public synchronized void stopScan() {
        scanId++;
        stop();
    }

    private synchronized void stop() {
        handler.removeCallbacks(timeoutRunnable);
        if (isScanning && scanner != null) {
            try {
                scanner.stopScan(leScanCallback);
            } catch (RuntimeException e) {
                Log.e(TAG, "stopScan: " + e);
            }
        }
        isScanning = false;
        scanner = null;
    }

    private synchronized int currentScanId() {
        return scanId;
    }

    private void found(ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }
        final BluetoothLeDevice device = new BluetoothLeDevice(result);
        final int id = currentScanId();
        // Results come on the main thread and after startScan has returned, as on a phone.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != currentScanId() || !isScanning) {
                    return;
                }
                bluetoothLeDeviceStore.addDevice(device);
                scanCallback.onDeviceFound(device);
            }
        });
    }
}
