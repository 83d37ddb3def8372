/*
 * Wraps ViseBle behind a lazily created singleton and turns its three callback objects into bus
 * events, so callers never hold a callback of their own. The expected order is init, then connect,
 * then waiting for a successful ConnectEvent, then bindChannel for each use, and only then write
 * or registerNotify. bindChannel checks that the link is connected, while write and registerNotify
 * only check that a mirror exists. All operations on bound channels share operationCallback, so a
 * subscriber tells a write from a notify registration by the channel carried in the event.
 */
package com.renmeren.eyehealth.boothble;

import android.content.Context;
import android.util.Log;

import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.xsnow.event.BusManager;

import java.util.UUID;

/**
 * The app's one place for Bluetooth LE connections, over ViseBle. Screens call it with the device
 * they scanned or were given; every outcome comes back through BusManager: ConnectEvent (connected,
 * connect failed, disconnected), CallbackDataEvent (a write or notify registration finished) and
 * NotifyDataEvent (data the device sent).
 */
public class BluetoothDeviceManager {

    private static final String TAG = "BluetoothDeviceManager";
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static BluetoothDeviceManager instance;

    /**
     * One callback is shared by every connect call. The two flags of each ConnectEvent tell the
     * outcomes apart: success alone for a connection, both false for a failed connect, and
     * disconnected alone for a closed link.
     */
    private final IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onConnectSuccess(DeviceMirror deviceMirror) {
            Log.e(TAG, "connected: " + deviceMirror);
            BusManager.getBus().post(new ConnectEvent().setSuccess(true).setDisconnected(false)
                    .setDeviceMirror(deviceMirror));
        }

        @Override
        public void onConnectFailure(DeviceMirror deviceMirror, String reason) {
            Log.e(TAG, "connect failed: " + deviceMirror + " " + reason);
            BusManager.getBus().post(new ConnectEvent().setSuccess(false).setDisconnected(false)
                    .setDeviceMirror(deviceMirror));
        }

        @Override
        public void onDisconnect(DeviceMirror deviceMirror, boolean isActive) {
            // isActive only changes the log text; the posted event is the same whichever side
            // ended the link.
            Log.e(TAG, "disconnected: " + deviceMirror + (isActive ? " (by the app)" : ""));
            BusManager.getBus().post(new ConnectEvent().setSuccess(false).setDisconnected(true)
                    .setDeviceMirror(deviceMirror));
        }
    };

    /**
     * bindChannel binds this callback to every channel, so results of writes and of notify
     * registrations all arrive here.
     */
    private final IBleCallback operationCallback = new IBleCallback() {
        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
            BusManager.getBus().post(new CallbackDataEvent().setData(data).setSuccess(true)
                    .setBluetoothGattChannel(bluetoothGattChannel).setBluetoothLeDevice(bluetoothLeDevice));
        }

        @Override
        public void onFailure(String reason, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
            Log.e(TAG, "operation failed: " + reason + " " + bluetoothGattChannel);
            // On failure the data is left null, so subscribers must check isSuccess before reading
            // it.
            BusManager.getBus().post(new CallbackDataEvent().setSuccess(false)
                    .setBluetoothGattChannel(bluetoothGattChannel).setBluetoothLeDevice(bluetoothLeDevice));
        }
    };

    /**
     * registerNotify sets this as the notify listener; each packet the device sends becomes one
     * NotifyDataEvent.
     */
    private final IBleCallback receiveCallback = new IBleCallback() {
        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
            BusManager.getBus().post(new NotifyDataEvent().setData(data)
                    .setBluetoothGattChannel(bluetoothGattChannel).setBluetoothLeDevice(bluetoothLeDevice));
        }

        @Override
        public void onFailure(String reason, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
            // A failure here is only logged and no event is posted, so subscribers hear nothing of
            // it.
            Log.e(TAG, "notify failed: " + reason);
        }
    };

    private BluetoothDeviceManager() {
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized BluetoothDeviceManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceManager();
        }
        return instance;
    }

    public void init(Context context) {
        ViseBle.getInstance().init(context);
    }

    /** The answer comes as a ConnectEvent. */
    public void connect(BluetoothLeDevice bluetoothLeDevice) {
        // The same connectCallback serves every device, so subscribers read the device mirror in
        // the event to know which device answered.
        ViseBle.getInstance().connect(bluetoothLeDevice, connectCallback);
    }

    public void disconnect(BluetoothLeDevice bluetoothLeDevice) {
        ViseBle.getInstance().disconnect(bluetoothLeDevice);
    }

    public boolean isConnected(BluetoothLeDevice bluetoothLeDevice) {
        return ViseBle.getInstance().isConnect(bluetoothLeDevice);
    }

    /**
     * Binds the characteristic of the service for one use (write, notify...) on a connected device.
     * descriptorUUID may be null.
     */
    public void bindChannel(BluetoothLeDevice bluetoothLeDevice, PropertyType propertyType, UUID serviceUUID,
                            UUID characteristicUUID, UUID descriptorUUID) {
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        // With no mirror, or a mirror that is not connected, the call ends with a log line only;
        // no CallbackDataEvent follows.
        if (deviceMirror == null || !deviceMirror.isConnected()) {
            Log.e(TAG, "bindChannel: not connected to " + bluetoothLeDevice);
            return;
        }
        // The channel is built on the mirror's GATT connection; descriptorUUID is passed on as
        // given, null included.
        BluetoothGattChannel channel = new BluetoothGattChannel(deviceMirror.getBluetoothGatt(), propertyType,
                serviceUUID, characteristicUUID, descriptorUUID);
        // Results of later operations on this channel come back through operationCallback.
        deviceMirror.bindChannel(operationCallback, channel);
    }

    /** Writes to the bound write channel; the outcome comes as a CallbackDataEvent. */
    public void write(BluetoothLeDevice bluetoothLeDevice, byte[] data) {
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        // Only a missing mirror is checked here, not whether it is still connected.
        if (deviceMirror == null) {
            Log.e(TAG, "write: not connected to " + bluetoothLeDevice);
            return;
        }
        // Sends through the channel bound for writing, so bindChannel must already have run for
        // this device.
        deviceMirror.writeData(data);
    }

    /**
     * Switches notifications (indications when isIndicate) on for the bound channel; the data then
     * comes as NotifyDataEvents.
     */
    public void registerNotify(BluetoothLeDevice bluetoothLeDevice, boolean isIndicate) {
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        if (deviceMirror == null) {
            Log.e(TAG, "registerNotify: not connected to " + bluetoothLeDevice);
            return;
        }
        // The listener is set before registering, so data sent right after the registration
        // already reaches receiveCallback.
        deviceMirror.setNotifyListener(receiveCallback);
        deviceMirror.registerNotify(isIndicate);
    }
}
