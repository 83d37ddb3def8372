// Replacement for com.vise.baseble.ViseBle (ViseBle library): only what this app calls, plus what
// BluetoothDeviceManager needs. Entry point: scanning through the phone's BluetoothAdapter and a
// pool of DeviceMirror connections, one per device address.
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViseBle {

    private static ViseBle instance;

    private Context context;
    private final Map<String, DeviceMirror> deviceMirrors = new LinkedHashMap<>();

    private ViseBle() {
    }

    public static synchronized ViseBle getInstance() {
        if (instance == null) {
            instance = new ViseBle();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (context == null) {
            return BluetoothAdapter.getDefaultAdapter();
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** Starts (or restarts) the scan of this callback; results come on the main thread. */
    public void startScan(ScanCallback scanCallback) {
        if (scanCallback != null) {
            scanCallback.startScan(getBluetoothAdapter());
        }
    }

    public void stopScan(ScanCallback scanCallback) {
        if (scanCallback != null) {
            scanCallback.stopScan();
        }
    }

    /** Connects to the device, or joins the connection to it already being made. */
    public void connect(BluetoothLeDevice bluetoothLeDevice, IConnectCallback connectCallback) {
        if (bluetoothLeDevice == null || bluetoothLeDevice.getDevice() == null || connectCallback == null) {
            return;
        }
        DeviceMirror deviceMirror;
        synchronized (this) {
            deviceMirror = deviceMirrors.get(bluetoothLeDevice.getAddress());
            if (deviceMirror == null) {
                deviceMirror = new DeviceMirror(bluetoothLeDevice);
                deviceMirrors.put(bluetoothLeDevice.getAddress(), deviceMirror);
            }
        }
        deviceMirror.connect(context, connectCallback);
    }

    public synchronized DeviceMirror getDeviceMirror(BluetoothLeDevice bluetoothLeDevice) {
        if (bluetoothLeDevice == null || bluetoothLeDevice.getDevice() == null) {
            return null;
        }
        return deviceMirrors.get(bluetoothLeDevice.getAddress());
    }

    public boolean isConnect(BluetoothLeDevice bluetoothLeDevice) {
        DeviceMirror deviceMirror = getDeviceMirror(bluetoothLeDevice);
        return deviceMirror != null && deviceMirror.isConnected();
    }

    public void disconnect(BluetoothLeDevice bluetoothLeDevice) {
        DeviceMirror deviceMirror = getDeviceMirror(bluetoothLeDevice);
        if (deviceMirror != null) {
            deviceMirror.disconnect();
        }
    }

    /** Disconnects every connected device. */
    public void disconnect() {
        for (DeviceMirror deviceMirror : snapshot()) {
            deviceMirror.disconnect();
        }
    }

    /** Closes every connection without reporting anything and empties the pool. */
    public void clear() {
        for (DeviceMirror deviceMirror : snapshot()) {
            deviceMirror.close();
        }
    }

    /** Called by a DeviceMirror when it closes. */
    public synchronized void removeDeviceMirror(DeviceMirror deviceMirror) {
        String address = deviceMirror.getBluetoothLeDevice().getAddress();
        if (deviceMirrors.get(address) == deviceMirror) {
            deviceMirrors.remove(address);
        }
    }

    private synchronized List<DeviceMirror> snapshot() {
        return new ArrayList<>(deviceMirrors.values());
    }
}
