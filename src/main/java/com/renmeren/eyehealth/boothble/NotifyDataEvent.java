/*
 * A plain holder that receiveCallback in BluetoothDeviceManager fills through chained setters,
 * each returning this, and then posts on the bus; subscribers read it back through the getters.
 */
package com.renmeren.eyehealth.boothble;

import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.xsnow.event.IEvent;

/**
 * Carries one notification a connected device sent: its bytes, the device and the channel it came
 * on.
 */
public class NotifyDataEvent implements IEvent {

    /**
     * Holds the array as received, not a copy, so a subscriber that changes it changes it for
     * every other subscriber too.
     */
    private byte[] data;
    private BluetoothLeDevice bluetoothLeDevice;
    private BluetoothGattChannel bluetoothGattChannel;

    public byte[] getData() {
        return data;
    }

    public NotifyDataEvent setData(byte[] data) {
        this.data = data;
        return this;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    public NotifyDataEvent setBluetoothLeDevice(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
        return this;
    }

    public BluetoothGattChannel getBluetoothGattChannel() {
        return bluetoothGattChannel;
    }

    public NotifyDataEvent setBluetoothGattChannel(BluetoothGattChannel bluetoothGattChannel) {
        this.bluetoothGattChannel = bluetoothGattChannel;
        return this;
    }
}
