// Replacement for com.vise.baseble.model.BluetoothLeDeviceStore (ViseBle library): only what this
// app calls. The devices seen, one entry per address (a newer sighting replaces the older one,
// keeping its place).
package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLeDeviceStore {

    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    public synchronized void addDevice(BluetoothLeDevice device) {
        if (device == null || device.getDevice() == null) {
            return;
        }
        devices.put(device.getAddress(), device);
    }

    public synchronized void clear() {
        devices.clear();
    }

    /** A snapshot: changing the list does not change the store. */
    public synchronized List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    @Override
    public synchronized String toString() {
        return "BluetoothLeDeviceStore" + devices.values();
    }
}
