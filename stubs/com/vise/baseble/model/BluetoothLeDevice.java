// Replacement for com.vise.baseble.model.BluetoothLeDevice (ViseBle library): only what this app
// calls. One device as one scan result saw it: the android.bluetooth device, signal strength, raw
// advertisement and the name advertised in it. Parcelable, since screens pass it in an Intent.
package com.vise.baseble.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.vise.baseble.model.adrecord.AdRecordStore;

public class BluetoothLeDevice implements Parcelable {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;
    private final AdRecordStore adRecordStore;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, String advertisedName, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
        // The ad record store holds only the name passed in, and the raw scan record is kept but
        // never parsed, unlike the ViseBle library, which builds its AdRecordStore by parsing the
        // scan record bytes.
        this.adRecordStore = new AdRecordStore(advertisedName);
    }

    /** From a scan result: the name comes from the advertisement, else the name the system knows. */
    public BluetoothLeDevice(ScanResult result) {
        this(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes(),
                advertisedName(result), System.currentTimeMillis());
    }

    private static String advertisedName(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        String name = record == null ? null : record.getDeviceName();
        if (name == null && result.getDevice() != null) {
            try {
                name = result.getDevice().getName();
            } catch (SecurityException e) {
                name = null;
            }
        }
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        return adRecordStore.getLocalNameComplete();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AdRecordStore getAdRecordStore() {
        return adRecordStore;
    }

    @Override
    public String toString() {
        return "BluetoothLeDevice{name='" + getName() + "', address=" + getAddress() + ", rssi=" + rssi + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device.getAddress());
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
        dest.writeString(getName());
        dest.writeLong(timestamp);
    }

    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel in) {
            // The adapter hands out the device object for that address.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(in.readString());
            int rssi = in.readInt();
            byte[] scanRecord = in.createByteArray();
            String name = in.readString();
            long timestamp = in.readLong();
            return new BluetoothLeDevice(device, rssi, scanRecord, name, timestamp);
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };
}
