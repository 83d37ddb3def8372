/*
 * Builds the whole layout in code inside the constructor, so there is no layout file to change.
 * The bar and the percentage text are kept in fields, and setProgress updates both together.
 */
package com.renmeren.eyehealth.device.newadd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmeren.eyehealth.device.utils.DisplayUtils;

/**
 * Progress of the APK download: a horizontal bar (android.R.id.progress) and the percentage
 * (android.R.id.message), built in code.
 */
public class DownloadDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView tvProgress;

    public DownloadDialog(Context context) {
        super(context);
        // Must come before setContentView, so that the dialog is shown without a title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DisplayUtils.dip2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dip2px(context, 8));
        root.setBackground(background);
        root.setMinimumWidth(DisplayUtils.dip2px(context, 280));

        TextView tvTitle = new TextView(context);
        tvTitle.setText("正在下载新版本");
        tvTitle.setTextColor(Color.parseColor("#252C3D"));
        tvTitle.setTextSize(16);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The horizontal style attribute gives a bar that shows a set amount; the default style
        // only spins.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(android.R.id.progress);
        // A maximum of 100 lets setProgress pass its percentage straight through.
        progressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = DisplayUtils.dip2px(context, 16);
        root.addView(progressBar, barParams);

        tvProgress = new TextView(context);
        tvProgress.setId(android.R.id.message);
        tvProgress.setTextColor(Color.parseColor("#555555"));
        tvProgress.setGravity(Gravity.CENTER);
        root.addView(tvProgress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            // Replaces the window's own background with a GradientDrawable that has no color set,
            // so the rounded white root is what shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    /**
     * progress is a percentage, 0 to 100.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // For example, setProgress(42) moves the bar to 42 of 100 and shows "42%". Values outside
        // 0 to 100 are not clamped here, so the text shows them as given.
        tvProgress.setText(progress + "%");
    }
}
