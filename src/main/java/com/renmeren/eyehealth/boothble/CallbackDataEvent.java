package com.renmeren.eyehealth.boothble;

import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.xsnow.event.IEvent;

/**
 * Carries the outcome of one operation on a bound channel (a write, or switching notifications
 * on): whether it succeeded, the bytes involved, the channel and the device.
 */
public class CallbackDataEvent implements IEvent {

    /**
     * Null when the operation failed, because the manager sets no data then.
     */
    private byte[] data;
    /**
     * False unless setSuccess(true) was called.
     */
    private boolean isSuccess;
    private BluetoothLeDevice bluetoothLeDevice;
    private BluetoothGattChannel bluetoothGattChannel;

    public byte[] getData() {
        return data;
    }

    /**
     * Setters return this so the manager can build and post the event in one chained expression.
     */
    public CallbackDataEvent setData(byte[] data) {
        this.data = data;
        return this;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public CallbackDataEvent setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    /**
     * The device comes from the library callback and is set on success and on failure alike.
     */
    public CallbackDataEvent setBluetoothLeDevice(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
        return this;
    }

    /** May be null when the operation failed before a channel was bound. */
    public BluetoothGattChannel getBluetoothGattChannel() {
        return bluetoothGattChannel;
    }

    public CallbackDataEvent setBluetoothGattChannel(BluetoothGattChannel bluetoothGattChannel) {
        this.bluetoothGattChannel = bluetoothGattChannel;
        return this;
    }
}
