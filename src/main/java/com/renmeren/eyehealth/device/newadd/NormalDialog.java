/*
 * Builds a two-button confirm dialog entirely in code. The constructor lays out a rounded white
 * vertical panel holding a bold title, a centered message and a row of two equal-width buttons.
 * Both buttons start with one shared handler that closes the dialog. The setters later change the
 * texts or swap those handlers, acting on the views the constructor created, so they work before
 * or after show(). A listener given to a button setter replaces the closing handler, so that
 * listener must call dismiss() itself if the dialog should close.
 */
package com.renmeren.eyehealth.device.newadd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmeren.eyehealth.device.utils.DisplayUtils;

/**
 * Confirm dialog with a title, a message and two buttons (cancel on the left, ok on the right).
 * Views are built in code; they carry the framework ids android.R.id.title, android.R.id.message,
 * android.R.id.button2 (cancel) and android.R.id.button1 (ok). A button without its own listener
 * only dismisses the dialog.
 */
public class NormalDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnCancel;
    private final Button btnOk;

    public NormalDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView at the end of the
        // constructor, because Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Sizes are given in dp and converted to pixels, so the 20 dp padding scales with screen
        // density. The bottom side uses 12 dp instead, leaving less space below the button row.
        int padding = DisplayUtils.dip2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, DisplayUtils.dip2px(context, 12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dip2px(context, 8));
        root.setBackground(background);
        // Keeps the panel at least 280 dp wide even when the title and message are short.
        root.setMinimumWidth(DisplayUtils.dip2px(context, 280));

        tvTitle = new TextView(context);
        tvTitle.setId(android.R.id.title);
        tvTitle.setTextColor(Color.parseColor("#252C3D"));
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tvContent = new TextView(context);
        tvContent.setId(android.R.id.message);
        tvContent.setTextColor(Color.parseColor("#555555"));
        tvContent.setTextSize(15);
        tvContent.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins separate the message from the title above it and from the button row below
        // it.
        contentParams.topMargin = DisplayUtils.dip2px(context, 12);
        contentParams.bottomMargin = DisplayUtils.dip2px(context, 16);
        root.addView(tvContent, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btnCancel = new Button(context);
        btnCancel.setId(android.R.id.button2);
        btnCancel.setText("取消");
        btnCancel.setTextColor(Color.parseColor("#555555"));
        btnOk = new Button(context);
        btnOk.setId(android.R.id.button1);
        btnOk.setText("确定");
        btnOk.setTextColor(Color.parseColor("#14CCCC"));
        // Each button gets width 0 and weight 1, so the two share the row's width equally, cancel
        // on the left and ok on the right.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // One listener instance serves both buttons until a setter replaces it on either one.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnCancel.setOnClickListener(dismiss);
        btnOk.setOnClickListener(dismiss);

        setContentView(root);
        // An empty GradientDrawable has no color, so the window's own framed background becomes
        // transparent and only the rounded white panel shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        // The text is set before the visibility check, so passing null also clears any earlier
        // title while hiding the line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setBtnOkText(String text) {
        btnOk.setText(text);
    }

    public void setBtnCancelText(String text) {
        btnCancel.setText(text);
    }

    public void setBtnOkOnClickListener(View.OnClickListener listener) {
        // Replaces the default closing handler. A null listener leaves the button with no click
        // action at all.
        btnOk.setOnClickListener(listener);
    }

    public void setBtnCancelOnClickListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
}
