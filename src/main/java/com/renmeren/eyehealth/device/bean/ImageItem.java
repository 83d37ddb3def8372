/*
 * Holds one image's file metadata and can be passed as Serializable or through a Parcel. Equality
 * depends on the path, compared without regard to case. Parceling writes seven fields, which the
 * private Parcel constructor reads back in the same order.
 */
package com.renmeren.eyehealth.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageItem implements Serializable, Parcelable {

    private String name;       //图片的名字
    public String path;        //图片的路径
    private long size;         //图片的大小
    private int width;         //图片的宽度
    private int height;        //图片的高度
    private String mimeType;   //图片的类型
    private long addTime;      //图片的创建时间

    public String label;             //自定义的标签字段
    public boolean isSelected;

    @Override
    public boolean equals(Object obj) {
        // An object that is not an ImageItem falls through to Object identity, which cannot match
        // here, so the result is false.
        if (obj instanceof ImageItem) {
            ImageItem item = (ImageItem) obj;
            // An item whose path is null, for example one built with only a label, equals only itself.
            if (this.path == null) {
                return this == item;
            }
            // Case is ignored, so "/sdcard/A.jpg" equals "/sdcard/a.jpg"; a null path on the other
            // item gives false.
            return this.path.equalsIgnoreCase(item.path);
        }
        return super.equals(obj);
    }


    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the reads in ImageItem(Parcel); a new field has to be
        // added to both at the same position.
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeLong(this.addTime);
    }

    public ImageItem() {
    }

    public ImageItem(String label) {
        this.label = label;
    }

    private ImageItem(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
        this.addTime = in.readLong();
    }
}
