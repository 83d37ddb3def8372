// Replacement for com.vise.baseble.callback.scan.IScanCallback (ViseBle library): only what this
// app uses. Called on the main thread.
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

public interface IScanCallback {

    /** Every advertisement seen while scanning, repeats included. */
    void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    /** The scan period ran out after at least one device was seen. */
    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);

    /** The scan period ran out with nothing seen, or the scan could not run. */
    void onScanTimeout();
}
