// Part of the com.vise.baseble (ViseBle) replacement: one bound channel of a connected device -
// what it is for (PropertyType) and the GATT service / characteristic / descriptor it uses, looked
// up in the services the device reported.
package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.vise.baseble.common.PropertyType;

import java.util.UUID;

public class BluetoothGattChannel {

    /** Client Characteristic Configuration descriptor, which switches notifications on. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final PropertyType propertyType;
    private final UUID serviceUUID;
    private final UUID characteristicUUID;
    private final UUID descriptorUUID;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic characteristic;
    private final BluetoothGattDescriptor descriptor;

    /**
     * descriptorUUID may be null: notify/indicate channels then use the Client Characteristic
     * Configuration descriptor.
     */
    public BluetoothGattChannel(BluetoothGatt gatt, PropertyType propertyType, UUID serviceUUID,
                                UUID characteristicUUID, UUID descriptorUUID) {
        this.propertyType = propertyType;
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        if (descriptorUUID == null
                && (propertyType == PropertyType.PROPERTY_NOTIFY || propertyType == PropertyType.PROPERTY_INDICATE)) {
            descriptorUUID = CLIENT_CHARACTERISTIC_CONFIG;
        }
        this.descriptorUUID = descriptorUUID;
        service = gatt == null || serviceUUID == null ? null : gatt.getService(serviceUUID);
        characteristic = service == null || characteristicUUID == null ? null : service.getCharacteristic(characteristicUUID);
        descriptor = characteristic == null || descriptorUUID == null ? null : characteristic.getDescriptor(descriptorUUID);
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public UUID getDescriptorUUID() {
        return descriptorUUID;
    }

    public BluetoothGattService getService() {
        return service;
    }

    /** Null when the device has no such service or characteristic. */
    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public String toString() {
        return "BluetoothGattChannel{" + propertyType + ", service=" + serviceUUID
                + ", characteristic=" + characteristicUUID + ", descriptor=" + descriptorUUID + "}";
    }
}
