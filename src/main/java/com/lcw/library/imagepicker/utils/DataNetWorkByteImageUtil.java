/*
 * Holds one process-wide list of image byte arrays so the list can be handed to the preview screen
 * without going through an intent; a caller stores it with setMediaData and the preview reads it
 * with getMediaData.
 */
package com.lcw.library.imagepicker.utils;

import java.util.ArrayList;
import java.util.List;

public class DataNetWorkByteImageUtil {
    private List<byte[]> mData = new ArrayList<>();
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DataNetWorkByteImageUtil mDataUtilInstance;

    private DataNetWorkByteImageUtil (){}

    public static DataNetWorkByteImageUtil getInstance() {
        if (mDataUtilInstance == null) {
            synchronized (DataNetWorkByteImageUtil.class) {
                if (mDataUtilInstance == null) {
                    mDataUtilInstance = new DataNetWorkByteImageUtil();
                }
            }
        }
        return mDataUtilInstance;
    }

    public List<byte[]> getMediaData() {
        return mData;
    }

    public void setMediaData(List<byte[]> list) {
        // Swaps the stored reference; the list passed in is held as is.
        this.mData = list;
    }

}
