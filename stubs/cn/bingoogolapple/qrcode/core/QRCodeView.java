/*
 * startCamera and surfaceCreated can come in either order: whichever runs second starts the
 * preview, through mSurfaceReady and mCamera. Likewise, startSpot before startCamera is kept in
 * mSpotting and attaches the frame callback once the camera opens. The mDecoding flag lets only
 * one frame be decoded at a time and drops the others until the main thread clears it. The manual
 * auto-focus loop runs only when continuous-picture focus is missing but auto focus is supported.
 * The loop repeats every two seconds after each focus result.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Replacement for BGAQRCode's QRCodeView: only what this app calls.
 * Opens the back camera (android.hardware.Camera) into a SurfaceView preview with a ScanBoxView
 * on top. While spotting, each preview frame (NV21, preview size) is decoded off the main thread
 * by processData(); the first text found stops spotting and goes to Delegate.onScanQRCodeSuccess
 * on the main thread. Frames also give the ambient brightness for the flashlight hint.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "QRCodeView";
    private static final int DARK_THRESHOLD = 60;
    private static final long BRIGHTNESS_INTERVAL_MS = 1000;
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000;

    protected Camera mCamera;
    private int mCameraId = -1;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mAutoFocusLoop;

    private final SurfaceView mSurfaceView;
    private final ScanBoxView mScanBoxView;
    private Delegate mDelegate;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "QRCodeView-decode");
            thread.setDaemon(true);
            return thread;
        }
    });
    private boolean mSurfaceReady;
    private boolean mSpotting;
    private volatile boolean mDecoding;
    private boolean mIsDark;
    private long mLastBrightnessTime;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(View.GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one NV21 frame of width x height; null when it holds no code. Runs off the main thread. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Opens the back camera and shows its preview. */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCameraId = findBackCameraId();
            mCamera = mCameraId >= 0 ? Camera.open(mCameraId) : Camera.open();
        } catch (Exception e) {
            Log.e(TAG, "open camera failed: " + e.getMessage());
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        configureCamera();
        if (mSurfaceReady) {
            startPreview();
        }
        if (mSpotting) {
            mCamera.setPreviewCallback(this);
        }
    }

    /** Stops spotting, the preview, and releases the camera. */
    public void stopCamera() {
        stopSpotAndHiddenRect();
        if (mCamera == null) {
            return;
        }
        mMainHandler.removeCallbacks(mAutoFocusRunnable);
        try {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.e(TAG, "stop preview failed: " + e.getMessage());
        }
        mCamera.release();
        mCamera = null;
    }

    /** Starts decoding preview frames. */
    public void startSpot() {
        mSpotting = true;
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotting = false;
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
            } catch (Exception e) {
                Log.e(TAG, "clear preview callback failed: " + e.getMessage());
            }
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(View.VISIBLE);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBoxView.setVisibility(View.GONE);
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void onDestroy() {
        stopCamera();
        mMainHandler.removeCallbacksAndMessages(null);
        mDecodeExecutor.shutdownNow();
        mDelegate = null;
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "flash mode " + mode + " failed: " + e.getMessage());
        }
    }

    private int findBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    private void configureCamera() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (size.width * size.height <= 1920 * 1080
                            && (best == null || size.width * size.height > best.width * best.height)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            mAutoFocusLoop = false;
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    mAutoFocusLoop = true;
                }
            }
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "camera parameters failed: " + e.getMessage());
        }
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mPreviewWidth = size.width;
        mPreviewHeight = size.height;
        mCamera.setDisplayOrientation(getDisplayOrientation());
    }

    private int getDisplayOrientation() {
        int degrees = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        int cameraOrientation = 90;
        if (mCameraId >= 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            cameraOrientation = info.orientation;
        }
        return (cameraOrientation - degrees + 360) % 360;
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview failed: " + e.getMessage());
            return;
        }
        if (mAutoFocusLoop) {
            mMainHandler.removeCallbacks(mAutoFocusRunnable);
            mMainHandler.post(mAutoFocusRunnable);
        }
    }

    private final Runnable mAutoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCamera == null) {
                return;
            }
            try {
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        mMainHandler.postDelayed(mAutoFocusRunnable, AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "auto focus failed: " + e.getMessage());
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        mMainHandler.removeCallbacks(mAutoFocusRunnable);
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                Log.e(TAG, "stop preview failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotting || mDecoding || data == null) {
            return;
        }
        final int width = mPreviewWidth;
        final int height = mPreviewHeight;
        checkBrightness(data, width, height);
        mDecoding = true;
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = processData(data, width, height);
                } catch (Exception e) {
                    Log.e(TAG, "decode failed: " + e.getMessage());
                }
                final String text = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (!mSpotting || TextUtils.isEmpty(text)) {
                            return;
                        }
                        stopSpot();
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(text);
                        }
                    }
                });
            }
        });
    }

    /** Average luma of a sample grid of the Y plane; tells the delegate when it turns dark or light. */
    private void checkBrightness(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        if (now - mLastBrightnessTime < BRIGHTNESS_INTERVAL_MS || width <= 0 || height <= 0
                || data.length < width * height) {
            return;
        }
        mLastBrightnessTime = now;
        long sum = 0;
        int count = 0;
        for (int y = 0; y < height; y += 10) {
            for (int x = 0; x < width; x += 10) {
                sum += data[y * width + x] & 0xFF;
                count++;
            }
        }
        boolean dark = count > 0 && sum / count < DARK_THRESHOLD;
        if (dark != mIsDark) {
            mIsDark = dark;
            if (mDelegate != null) {
                mDelegate.onCameraAmbientBrightnessChanged(dark);
            }
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
