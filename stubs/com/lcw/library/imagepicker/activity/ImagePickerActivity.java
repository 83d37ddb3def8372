package com.lcw.library.imagepicker.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.R;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Replacement for the ImagePicker library's picker screen: only what this app calls.
 * Lists the device's pictures (and videos when asked) from MediaStore in a grid, newest first;
 * tap selects or unselects up to the max count (earlier picks start selected); the camera tile
 * takes a photo through MediaStore.ACTION_IMAGE_CAPTURE. The commit button (or a taken photo)
 * returns every selected path under ImagePicker.EXTRA_SELECT_IMAGES with RESULT_OK.
 */
public class ImagePickerActivity extends BaseActivity {

    private static final String TAG = "ImagePickerActivity";
    private static final int SPAN_COUNT = 4;
    private static final int CHECK_ON_COLOR = 0xFF009999;
    private static final int CHECK_OFF_COLOR = 0x80FFFFFF;
    private static final int REQUEST_CODE_CAPTURE = 0x11;
    private static final int REQUEST_PERMISSION_STORAGE = 0x12;
    private static final int REQUEST_PERMISSION_CAMERA = 0x13;

    private ConfigManager mConfig;
    private SelectionManager mSelection;
    private TextView mTvCommit;
    private RecyclerView mRecyclerView;
    private final List<MediaFile> mMediaFiles = new ArrayList<>();
    private MediaAdapter mAdapter;

    private Uri mCaptureUri;

    @Override
    protected int bindLayout() {
        return R.layout.imagepicker_activity_picker;
    }

    @Override
    protected void initView() {
        mConfig = ConfigManager.getInstance();
        mSelection = SelectionManager.getInstance();
        mSelection.setMaxCount(mConfig.getMaxCount());
        mSelection.addImagePathsToSelectList(mConfig.getImagePaths());

        TextView tvTitle = findViewById(R.id.imagepicker_tv_title);
        tvTitle.setText(TextUtils.isEmpty(mConfig.getTitle()) ? "选择图片" : mConfig.getTitle());
        mTvCommit = findViewById(R.id.imagepicker_tv_commit);
        mRecyclerView = findViewById(R.id.imagepicker_rv_media);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mAdapter = new MediaAdapter();
        mRecyclerView.setAdapter(mAdapter);
        updateCommit();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.imagepicker_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSelection();
            }
        });
    }

    @Override
    protected void getData() {
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadMedia();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    private boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadMedia();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                openCamera();
            } else {
                Toast.makeText(this, "没有使用相机的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This stub queries MediaStore on the main thread inside onCreate, while the library scans the
     * media on a background thread.
     */
    private void loadMedia() {
        mMediaFiles.clear();
        if (mConfig.isShowImage()) {
            queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (mConfig.isShowVideo()) {
            queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        Collections.sort(mMediaFiles, new Comparator<MediaFile>() {
            @Override
            public int compare(MediaFile a, MediaFile b) {
                return Long.compare(b.getDateToken(), a.getDateToken());
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    private void queryMedia(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mimeType = cursor.getString(1);
                if (TextUtils.isEmpty(path) || (mConfig.isFilterGif() && "image/gif".equals(mimeType))) {
                    continue;
                }
                mMediaFiles.add(new MediaFile(path, mimeType, cursor.getLong(2)));
            }
        } catch (Exception e) {
            Log.e(TAG, "query " + uri + " failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateCommit() {
        int count = mSelection.getSelectPaths().size();
        mTvCommit.setText(count == 0 ? "确定" : String.format(Locale.getDefault(), "确定(%d/%d)", count, mSelection.getMaxCount()));
    }

    private void onMediaClick(MediaFile mediaFile, int adapterPosition) {
        String path = mediaFile.getPath();
        if (!mSelection.isImageSelect(path)) {
            if (mConfig.isSingleType() && !isSameType(mediaFile)) {
                Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mSelection.isFull()) {
                Toast.makeText(this, String.format(Locale.getDefault(), "最多只能选择%d张", mSelection.getMaxCount()), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mSelection.addImageToSelectList(path);
        mAdapter.notifyItemChanged(adapterPosition);
        updateCommit();
    }

    /** With single type: the file is of the same kind (picture/video) as the files already chosen. */
    private boolean isSameType(MediaFile mediaFile) {
        for (MediaFile file : mMediaFiles) {
            if (mSelection.isImageSelect(file.getPath())) {
                return file.isVideo() == mediaFile.isVideo();
            }
        }
        return true;
    }

    private void onCameraClick() {
        if (mSelection.isFull()) {
            Toast.makeText(this, String.format(Locale.getDefault(), "最多只能选择%d张", mSelection.getMaxCount()), Toast.LENGTH_SHORT).show();
            return;
        }
        if (hasPermission(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    /** The camera app writes the photo into a new MediaStore picture row; its file path is read back after. */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        try {
            mCaptureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.e(TAG, "insert photo failed: " + e.getMessage());
            mCaptureUri = null;
        }
        if (mCaptureUri == null) {
            Toast.makeText(this, "无法创建照片文件", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE || mCaptureUri == null) {
            return;
        }
        String path = resultCode == RESULT_OK ? queryCapturePath(mCaptureUri) : null;
        if (!TextUtils.isEmpty(path)) {
            mSelection.addImageToSelectList(path);
            commitSelection();
        } else {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            }
            try {
                getContentResolver().delete(mCaptureUri, null, null);
            } catch (Exception e) {
                Log.e(TAG, "delete empty photo row failed: " + e.getMessage());
            }
        }
        mCaptureUri = null;
    }

    private String queryCapturePath(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "query photo path failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void commitSelection() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(mSelection.getSelectPaths()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader imageLoader = mConfig.getImageLoader();
        if (imageLoader != null) {
            try {
                imageLoader.clearMemoryCache();
            } catch (Exception e) {
                Log.e(TAG, "clear image cache failed: " + e.getMessage());
            }
        }
    }

    /** Camera tile first (when shown), then the files. */
    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_MEDIA = 1;

        private int cameraCount() {
            return mConfig.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return cameraCount() + mMediaFiles.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < cameraCount() ? TYPE_CAMERA : TYPE_MEDIA;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_CAMERA ? R.layout.imagepicker_item_camera : R.layout.imagepicker_item_media;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (getItemViewType(position) == TYPE_CAMERA) {
                        onCameraClick();
                    } else {
                        onMediaClick(mMediaFiles.get(position - cameraCount()), position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                return;
            }
            MediaFile mediaFile = mMediaFiles.get(position - cameraCount());
            ImageView ivMedia = holder.itemView.findViewById(R.id.imagepicker_iv_media);
            ImageView ivCheck = holder.itemView.findViewById(R.id.imagepicker_iv_check);
            ivCheck.setBackgroundColor(mSelection.isImageSelect(mediaFile.getPath()) ? CHECK_ON_COLOR : CHECK_OFF_COLOR);
            ImageLoader imageLoader = mConfig.getImageLoader();
            if (imageLoader != null) {
                try {
                    imageLoader.loadImage(ivMedia, mediaFile.getPath());
                } catch (Exception e) {
                    Log.e(TAG, "load thumbnail failed: " + e.getMessage());
                }
            }
        }
    }
}
