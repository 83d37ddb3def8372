// Replacement for com.vise.baseble.core.DeviceMirror (ViseBle library): only what this app calls,
// plus what BluetoothDeviceManager needs. One GATT connection to one device, made with
// BluetoothDevice.connectGatt: connect -> discoverServices -> connected; channels bound on the
// discovered services; notifications switched on with setCharacteristicNotification and the
// descriptor write; data written with writeCharacteristic. Every BluetoothGattCallback call is
// handled on the main thread; each mirror connects once and leaves the pool when it closes.
package com.vise.baseble.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Drives one GATT link through IDLE, CONNECTING, CONNECTED and CLOSED. connect opens the link, a
 * successful connection starts service discovery, and only the discovery result marks the link
 * connected. A drop, a refused call or the timer closes it for good, and each callback is
 * re-posted to the main thread before the state is checked. Each mirror makes a single attempt and
 * is then spent, unlike the ViseBle library, which retries a failed connect as many times as its
 * config allows.
 */
public class DeviceMirror {

    private static final String TAG = "DeviceMirror";
    /** How long a connection may take, services included, in ms. */
    public static final int CONNECT_TIMEOUT = 10000;

    private enum State { IDLE, CONNECTING, CONNECTED, CLOSED }

    private final BluetoothLeDevice bluetoothLeDevice;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<PropertyType, BluetoothGattChannel> channels = new EnumMap<>(PropertyType.class);
    private final Map<PropertyType, IBleCallback> channelCallbacks = new EnumMap<>(PropertyType.class);
    private BluetoothGatt bluetoothGatt;
    private IConnectCallback connectCallback;
    private State state = State.IDLE;
    private boolean activeDisconnect;
    private BluetoothGattChannel notifyChannel;
    private IBleCallback notifyListener;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (state == State.CONNECTING) {
                failConnect("connect timeout");
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionStateChanged(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    servicesDiscovered(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            notified(gatt, characteristic.getUuid(), copy(characteristic.getValue()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            notified(gatt, characteristic.getUuid(), copy(value));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            final UUID uuid = characteristic.getUuid();
            final byte[] value = copy(characteristic.getValue());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == bluetoothGatt && state == State.CONNECTED) {
                        operationDone(PropertyType.PROPERTY_WRITE, uuid, status, value);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            final UUID uuid = descriptor.getCharacteristic() == null ? null : descriptor.getCharacteristic().getUuid();
            final byte[] value = copy(descriptor.getValue());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == bluetoothGatt && state == State.CONNECTED && notifyChannel != null) {
                        operationDone(notifyChannel.getPropertyType(), uuid, status, value);
                    }
                }
            });
        }
    };

    public DeviceMirror(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /** Connected and the services are known. */
    public boolean isConnected() {
        return state == State.CONNECTED;
    }

    public boolean isConnecting() {
        return state == State.CONNECTING;
    }

    /**
     * Opens the GATT connection; the outcome goes to connectCallback. While connecting only the
     * callback is replaced; when already connected the success is reported again.
     */
    public void connect(Context context, IConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
        if (state == State.CONNECTING) {
            return;
        }
        if (state == State.CONNECTED) {
            connectCallback.onConnectSuccess(this);
            return;
        }
        if (state == State.CLOSED) {
            connectCallback.onConnectFailure(this, "closed");
            return;
        }
        state = State.CONNECTING;
        activeDisconnect = false;
        if (context == null) {
            failConnect("ViseBle.init was not called");
            return;
        }
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
        BluetoothDevice device = bluetoothLeDevice.getDevice();
        BluetoothGatt gatt = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, false, gattCallback);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "connectGatt: " + e);
        }
        if (gatt == null) {
            failConnect("connectGatt failed");
            return;
        }
        bluetoothGatt = gatt;
    }

    /**
     * Binds a channel on the discovered services; bleCallback hears the results of operations on
     * it (write, notify registration).
     */
    public void bindChannel(IBleCallback bleCallback, BluetoothGattChannel bluetoothGattChannel) {
        if (bluetoothGattChannel == null) {
            return;
        }
        if (bluetoothGattChannel.getCharacteristic() == null) {
            Log.e(TAG, "no such characteristic on " + bluetoothLeDevice.getAddress() + ": " + bluetoothGattChannel);
        }
        channels.put(bluetoothGattChannel.getPropertyType(), bluetoothGattChannel);
        if (bleCallback != null) {
            channelCallbacks.put(bluetoothGattChannel.getPropertyType(), bleCallback);
        } else {
            channelCallbacks.remove(bluetoothGattChannel.getPropertyType());
        }
    }

    /** Receives the data the device notifies on the registered notify/indicate channel. */
    public void setNotifyListener(IBleCallback notifyListener) {
        this.notifyListener = notifyListener;
    }

    /** Switches notifications (or indications) on for the bound notify (indicate) channel. */
    public void registerNotify(boolean isIndication) {
        PropertyType type = isIndication ? PropertyType.PROPERTY_INDICATE : PropertyType.PROPERTY_NOTIFY;
        BluetoothGattChannel channel = channels.get(type);
        if (state != State.CONNECTED || channel == null || channel.getCharacteristic() == null) {
            fail(type, channel, "no " + type + " channel to register");
            return;
        }
        notifyChannel = channel;
        BluetoothGattCharacteristic characteristic = channel.getCharacteristic();
        if (!bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            Log.e(TAG, "setCharacteristicNotification refused for " + characteristic.getUuid());
        }
        BluetoothGattDescriptor descriptor = channel.getDescriptor();
        if (descriptor == null) {
            // Nothing to write on the device; notifications are on at this end.
            succeed(type, channel, null);
            return;
        }
        descriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!bluetoothGatt.writeDescriptor(descriptor)) {
            fail(type, channel, "writeDescriptor refused");
        }
    }

    /** Writes data to the bound write channel; the result goes to that channel's callback. */
    public boolean writeData(byte[] data) {
        BluetoothGattChannel channel = channels.get(PropertyType.PROPERTY_WRITE);
        if (state != State.CONNECTED || channel == null || channel.getCharacteristic() == null || data == null) {
            fail(PropertyType.PROPERTY_WRITE, channel, "no write channel or no data");
            return false;
        }
        BluetoothGattCharacteristic characteristic = channel.getCharacteristic();
        characteristic.setValue(data);
        // Nothing here times out a write whose onCharacteristicWrite never arrives, so the write
        // channel's callback may never hear back. The ViseBle library instead arms an operation
        // timeout and retries as its config allows.
        if (!bluetoothGatt.writeCharacteristic(characteristic)) {
            fail(PropertyType.PROPERTY_WRITE, channel, "writeCharacteristic refused");
            return false;
        }
        return true;
    }

    /**
     * Ends an established connection, which then reports onDisconnect. A connect still in progress
     * is left to finish (a screen that starts connecting may open while the previous one, on its
     * way out, disconnects everything); close() or the timeout ends it.
     */
    public void disconnect() {
        if (state == State.CONNECTED) {
            activeDisconnect = true;
            bluetoothGatt.disconnect();
        }
    }

    /** Closes the connection without reporting anything and drops the mirror from the pool. */
    public void close() {
        if (state == State.CLOSED) {
            return;
        }
        state = State.CLOSED;
        handler.removeCallbacks(connectTimeout);
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.close();
            } catch (RuntimeException e) {
                Log.e(TAG, "close: " + e);
            }
        }
        channels.clear();
        channelCallbacks.clear();
        notifyChannel = null;
        ViseBle.getInstance().removeDeviceMirror(this);
    }

    private void connectionStateChanged(BluetoothGatt gatt, int status, int newState) {
        if (gatt != bluetoothGatt || state == State.CLOSED) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            if (state == State.CONNECTING && !gatt.discoverServices()) {
                failConnect("discoverServices failed");
            }
            return;
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            boolean wasConnected = state == State.CONNECTED;
            close();
            if (wasConnected) {
                connectCallback.onDisconnect(this, activeDisconnect);
            } else {
                connectCallback.onConnectFailure(this, "connection closed, status " + status);
            }
        }
    }

    private void servicesDiscovered(BluetoothGatt gatt, int status) {
        if (gatt != bluetoothGatt || state != State.CONNECTING) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            failConnect("service discovery failed, status " + status);
            return;
        }
        state = State.CONNECTED;
        handler.removeCallbacks(connectTimeout);
        connectCallback.onConnectSuccess(this);
    }

    private void failConnect(String reason) {
        if (state == State.CLOSED) {
            return;
        }
        Log.e(TAG, bluetoothLeDevice.getAddress() + ": " + reason);
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.disconnect();
            } catch (RuntimeException e) {
                Log.e(TAG, "disconnect: " + e);
            }
        }
        close();
        if (connectCallback != null) {
            connectCallback.onConnectFailure(this, reason);
        }
    }

    private void notified(final BluetoothGatt gatt, final UUID characteristicUuid, final byte[] value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt != bluetoothGatt || state != State.CONNECTED || notifyChannel == null
                        || notifyListener == null || !characteristicUuid.equals(notifyChannel.getCharacteristicUUID())) {
                    return;
                }
                notifyListener.onSuccess(value, notifyChannel, bluetoothLeDevice);
            }
        });
    }

    private void operationDone(PropertyType type, UUID characteristicUuid, int status, byte[] value) {
        BluetoothGattChannel channel = channels.get(type);
        if (channel == null || !channel.getCharacteristicUUID().equals(characteristicUuid)) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            succeed(type, channel, value);
        } else {
            fail(type, channel, "GATT status " + status);
        }
    }

    private void succeed(PropertyType type, BluetoothGattChannel channel, byte[] value) {
        IBleCallback callback = channelCallbacks.get(type);
        if (callback != null) {
            callback.onSuccess(value, channel, bluetoothLeDevice);
        }
    }

    private void fail(PropertyType type, BluetoothGattChannel channel, String reason) {
        Log.e(TAG, bluetoothLeDevice.getAddress() + ": " + reason);
        IBleCallback callback = channelCallbacks.get(type);
        if (callback != null) {
            callback.onFailure(reason, channel, bluetoothLeDevice);
        }
    }

    private static byte[] copy(byte[] value) {
        return value == null ? null : value.clone();
    }

    @Override
    public String toString() {
        return "DeviceMirror{" + bluetoothLeDevice + ", " + state + "}";
    }
}
