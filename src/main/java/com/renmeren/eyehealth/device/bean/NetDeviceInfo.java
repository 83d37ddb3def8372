/*
 * Describes a network device by type, number, IP, port and display name, and can be passed in a
 * Parcel. Equality first requires the same class, then compares type, number, IP and port as
 * strings. The display name plays no part, so two entries that differ only in name are equal. The
 * Parcel constructor and writeToParcel handle the five strings in one fixed order.
 */
package com.renmeren.eyehealth.device.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NetDeviceInfo  implements Parcelable {

    private String DeviceType;
    private String DeviceNo;
    private String DeviceIp;
    /**
     * The port is held as a string like the other fields, so nothing here checks that it is
     * numeric.
     */
    private String DevicePort;
    private String chinesName;


    /**
     * Reads must follow writeToParcel's order: type, number, IP, port, name.
     */
    protected NetDeviceInfo(Parcel in) {
        DeviceType = in.readString();
        DeviceNo = in.readString();
        DeviceIp = in.readString();
        DevicePort = in.readString();
        chinesName = in.readString();
    }

    public static final Creator<NetDeviceInfo> CREATOR = new Creator<NetDeviceInfo>() {
        @Override
        public NetDeviceInfo createFromParcel(Parcel in) {
            return new NetDeviceInfo(in);
        }

        @Override
        public NetDeviceInfo[] newArray(int size) {
            return new NetDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public NetDeviceInfo() {
    }


    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public String getDevicePort() {
        return DevicePort;
    }

    public void setDevicePort(String devicePort) {
        DevicePort = devicePort;
    }

    public void setDeviceNo(String deviceNo) {
        DeviceNo = deviceNo;
    }

    public String getChinesName() {
        return chinesName;
    }

    public void setChinesName(String chinesName) {
        this.chinesName = chinesName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // NetDeviceInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }

        NetDeviceInfo netDeviceInfo = (NetDeviceInfo) obj;

        // Each field is compared null-safely; two nulls match, a null against a value does not.
        if (!TextUtils.equals(this.getDeviceNo(), netDeviceInfo.getDeviceNo()) ||
                !TextUtils.equals(this.getDeviceType(), netDeviceInfo.getDeviceType()) ||
                !TextUtils.equals(this.getDeviceIp(), netDeviceInfo.getDeviceIp()) ||
                !TextUtils.equals(this.getDevicePort(), netDeviceInfo.getDevicePort())) {
            // On any mismatch this falls back to Object identity; the same-reference case already
            // returned true, so the result here is false.
            return super.equals(obj);
        }

        return true;
    }

    public String getDeviceIp() {
        return DeviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        DeviceIp = deviceIp;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DeviceType);
        dest.writeString(DeviceNo);
        dest.writeString(DeviceIp);
        dest.writeString(DevicePort);
        dest.writeString(chinesName);
    }

}
