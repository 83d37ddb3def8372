/*
 * Bottom sheet that shows a list of enum entries in a RecyclerView, with a row that clears the
 * selection. Callers set options through isCancelable and items before the dialog is shown,
 * because onCreate reads those fields once to wire the adapter and listeners. Choosing an item or
 * tapping clear runs the caller's listener and then dismisses the sheet. The static helpers size
 * the window to the screen height, using the full physical height when a brand-specific setting
 * reports the navigation bar as hidden.
 */
package com.renmeren.eyehealth.device.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renmeren.eyehealth.R;
import com.renmeren.eyehealth.device.adapter.SingleInputBottomDialogTypeAdapter;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackClearListener;
import com.renmeren.eyehealth.device.listener.OnSingleCallbackConfirmListener;
import com.renmeren.eyehealth.device.newadd.net.bean.GetEnumResponse;

import java.util.List;

public class SingleCommonEnumsBottomSheetDialog extends BottomSheetDialog {
    private RecyclerView bottom_slitamp_type_recyclerView;
    private Context mContext;
    /**
     * Passed to setCancelable in init, so its value must be set before the dialog is shown.
     */
    private boolean isCancelable = false;
    private SingleInputBottomDialogTypeAdapter mSingleInputBottomDialogTypeAdapter;


    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener;
    private LinearLayout slitLamp_clear_ll;
    private View.OnClickListener clearListener;

    /**
     * Uses the bottom_dialog style unless a theme is given explicitly.
     */
    public SingleCommonEnumsBottomSheetDialog(Context context) {
        super(context, R.style.bottom_dialog);
        mContext = context;

    }

    public SingleCommonEnumsBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected SingleCommonEnumsBottomSheetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_slitamp_dialog_layout);
        Window window = getWindow();
        int height = getRealScreenHeight(mContext);
        // A height of 0 falls back to MATCH_PARENT.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);

        initView();
        init();

    }

    /**
     * Display metrics give the height of the area available to the app, not the real physical
     * height.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * The bar is hidden, so the height comes from getRealSize, which covers the whole display. If
     * that call fails, the height falls back to the display metrics.
     */
    public static int getRealScreenHeight(Context context) {
        boolean isHide = isNavBarHide(context);
        if (!(isHide)) {
            //导航栏未隐藏
            return getScreenHeight(context);
        }
        try {
            Point point = new Point();
            WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            window.getDefaultDisplay().getRealSize(point);
            return point.y;


        } catch (Exception e) {
            e.printStackTrace();
            return getScreenHeight(context);

        }
    }

    /**
     * Reads a settings key chosen by getDeviceForceName, and treats a nonzero value as a hidden
     * bar. Any exception counts as a visible bar.
     */
    public static boolean isNavBarHide(Context context) {
        try {
            String brand = android.os.Build.BRAND;
            // For these two brands the key is read from Settings.Secure.
            if (!TextUtils.isEmpty(brand) && (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO"))) {
                String name = getDeviceForceName();
                int isForcedScreen = Settings.Secure.getInt(context.getContentResolver(), name, 0);
                return (isForcedScreen != 0);
            } else if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("Nokia")) {
                int isSuperSwipe = Settings.Secure.getInt(context.getContentResolver(), "swipe_up_to_switch_apps_enabled", 0);
                int isTip = Settings.System.getInt(context.getContentResolver(), "navigation_bar_can_hiden", 0);
                return (isSuperSwipe == 1 || isTip != 0);
            } else {
                String name = getDeviceForceName();
                int isForcedScreen = Settings.Global.getInt(context.getContentResolver(), name, 0);
                return (isForcedScreen != 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取设备名称关键字
     */
    public static String getDeviceForceName() {
        // Default key, returned for an empty brand and for any brand not listed below.
        String name = "navigationbar_is_min";
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return name;
        }
        if (brand.equalsIgnoreCase("HUAWEI") || "HONOR".equals(brand)) {
            name = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            name = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            name = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            name = "hide_navigationbar_enable";
        } else if (brand.equalsIgnoreCase("samsung")) {
            name = "navigationbar_hide_bar_enabled";
        } else if (brand.equalsIgnoreCase("Nokia")) {
            // 全面屏手机
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                name = "navigation_bar_can_hiden";
            } else {
                name = "swipe_up_to_switch_apps_enabled";
            }

        }

        return name;
    }


    private void initView() {
        bottom_slitamp_type_recyclerView = findViewById(R.id.bottom_slitamp_type_recyclerView);
        bottom_slitamp_type_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        slitLamp_clear_ll = findViewById(R.id.slitLamp_clear_ll);

    }

    /**
     * Cancelability, the adapter and the clear listener are attached only here, during onCreate.
     * Calling items after the dialog is shown does not reach the list.
     */
    private void init() {

        setCancelable(isCancelable);// if touching outside the dialog, does the dialog get canceled?
        setAdapter();
        slitLamp_clear_ll.setOnClickListener(clearListener);

    }

    private void setAdapter() {
        // If items was never called there is no adapter, and the list stays empty.
        if (mSingleInputBottomDialogTypeAdapter != null) {
            mSingleInputBottomDialogTypeAdapter.setOnItemClickListener(mOnItemClickListener);
            bottom_slitamp_type_recyclerView.setAdapter(mSingleInputBottomDialogTypeAdapter);
        }
    }

    /**
     * Builder-style setter that returns this so it can be chained with items.
     */
    public SingleCommonEnumsBottomSheetDialog isCancelable(boolean isCancelable) {

        this.isCancelable = isCancelable;
        return this;
    }

    /**
     * Builds the adapter from the entries and wraps both callbacks. Each call replaces what
     * earlier calls set.
     */
    public SingleCommonEnumsBottomSheetDialog items(List<GetEnumResponse.ResultBean.EnumBean> list, OnSingleCallbackConfirmListener listener, OnSingleCallbackClearListener listenerClear) {
        mSingleInputBottomDialogTypeAdapter = new SingleInputBottomDialogTypeAdapter(list);
        mOnItemClickListener = new SingleClickListCallback(listener);
        clearListener = new SingleClearClickCallback(listenerClear);
        return this;
    }


    /**
     * Handles the clear row: it resets every entry's selected flag, refreshes the list, notifies
     * the caller, then dismisses. It does nothing when the wrapped listener is null.
     */
    private class SingleClearClickCallback implements View.OnClickListener {

        private OnSingleCallbackClearListener wrapped;

        public SingleClearClickCallback(OnSingleCallbackClearListener wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void onClick(View v) {

            try {
                if (null != wrapped) {
                    // 清除所有选中状态
                    for (int i = 0; i < mSingleInputBottomDialogTypeAdapter.getData().size(); i++) {
                        mSingleInputBottomDialogTypeAdapter.getData().get(i).setSelected(false);
                    }
                    mSingleInputBottomDialogTypeAdapter.notifyDataSetChanged();
                    // The caller is notified only after the flags are cleared, so it sees entries
                    // with no selection.
                    wrapped.onSingleCallbackClear(SingleCommonEnumsBottomSheetDialog.this);
                    SingleCommonEnumsBottomSheetDialog.this.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Passes the tapped adapter position to the caller and dismisses. It does not change any
     * entry's selected flag.
     */
    private class SingleClickListCallback implements BaseQuickAdapter.OnItemClickListener {

        private OnSingleCallbackConfirmListener wrapped;

        public SingleClickListCallback(OnSingleCallbackConfirmListener wrapped) {
            this.wrapped = wrapped;
        }


        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (null != wrapped) {
                wrapped.onSingleCallbackConfirmed(SingleCommonEnumsBottomSheetDialog.this, position);
                SingleCommonEnumsBottomSheetDialog.this.dismiss();
            }

        }
    }


}
