package com.lcw.library.imagepicker.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the ImagePicker library's SelectionManager: only what this app calls.
 * The paths chosen in the picker, in the order they were chosen, capped at the max count.
 */
public class SelectionManager {

    private static volatile SelectionManager mSelectionManager;

    private final ArrayList<String> mSelectImagePaths = new ArrayList<>();
    private int mMaxCount = 1;

    private SelectionManager() {
    }

    public static SelectionManager getInstance() {
        if (mSelectionManager == null) {
            synchronized (SelectionManager.class) {
                if (mSelectionManager == null) {
                    mSelectionManager = new SelectionManager();
                }
            }
        }
        return mSelectionManager;
    }

    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public ArrayList<String> getSelectPaths() {
        return mSelectImagePaths;
    }

    /** Adds earlier picks (duplicates and those beyond the max count are left out). */
    public void addImagePathsToSelectList(List<String> imagePaths) {
        if (imagePaths == null) {
            return;
        }
        for (String path : imagePaths) {
            if (path != null && !mSelectImagePaths.contains(path) && mSelectImagePaths.size() < mMaxCount) {
                mSelectImagePaths.add(path);
            }
        }
    }

    /** Selects the path, or unselects it if it was selected; false when the max count is reached. */
    public boolean addImageToSelectList(String imagePath) {
        if (mSelectImagePaths.contains(imagePath)) {
            return mSelectImagePaths.remove(imagePath);
        }
        if (mSelectImagePaths.size() < mMaxCount) {
            return mSelectImagePaths.add(imagePath);
        }
        return false;
    }

    public boolean isImageSelect(String imagePath) {
        return mSelectImagePaths.contains(imagePath);
    }

    public boolean isFull() {
        return mSelectImagePaths.size() >= mMaxCount;
    }

    public void removeAll() {
        mSelectImagePaths.clear();
    }
}
