/*
 * Shows two policy documents in one WebView, switched by two tab rows. Each tab has a label and an
 * underline view. Clicking a tab highlights its label, shows only its underline, and loads the
 * matching HTML page from the app's assets. The first document is loaded in initView, so the
 * screen opens showing it.
 */
package com.renmeren.eyehealth.device.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.eyehealth.R;

public class ActivityPolicy extends NotDeviceBaseActivity implements View.OnClickListener
{
    /**
     * A single WebView is reused for both documents; each tab click replaces its page.
     */
    private WebView webView;

    /**
     * These are the tab labels, restyled on every click so exactly one appears selected.
     */
    private TextView tvYHXY, tvYSZC;
    /**
     * These are the underline views under each tab. Exactly one is VISIBLE after any click; the
     * other is GONE, so it also takes up no space.
     */
    private View vYHXY, vYSZC;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so the view lookups in initView can find these
        // views.
        setContentView(R.layout.activity_policy);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        super.initView();
        webView = findViewById(R.id.wv_activity_policy);
        RelativeLayout rlYHXY = findViewById(R.id.rl_activity_policy_yhxy);
        tvYHXY = findViewById(R.id.tv_activity_policy_yhxy);
        vYHXY = findViewById(R.id.v_activity_policy_yhxy);
        RelativeLayout rlYSZC = findViewById(R.id.rl_activity_policy_yszc);
        tvYSZC = findViewById(R.id.tv_activity_policy_yszc);
        vYSZC = findViewById(R.id.v_activity_policy_yszc);

        // 添加监听器
        rlYHXY.setOnClickListener(this);
        // The whole row is the click target, not just the label text, so taps anywhere in a tab
        // switch documents.
        rlYSZC.setOnClickListener(this);

        // 用于加载用户协议文档
        webView.loadUrl("file:///android_asset/yonghuxieyi.html");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_activity_policy_yhxy: // 用户协议
                // The selected tab gets the accent colour and bold type, and the other reverts to
                // grey and normal. Both labels are set on every click, so repeated taps leave the
                // same state.
                tvYHXY.setTextColor(Color.parseColor("#009999"));
                tvYHXY.setTypeface(Typeface.DEFAULT_BOLD);
                tvYSZC.setTextColor(Color.parseColor("#818999"));
                tvYSZC.setTypeface(Typeface.DEFAULT);
                vYHXY.setVisibility(View.VISIBLE);
                vYSZC.setVisibility(View.GONE);

                // 用于加载用户协议文档
                webView.loadUrl("file:///android_asset/yonghuxieyi.html");
                break;
            case R.id.rl_activity_policy_yszc: // 隐私政策
                // Mirror of the branch above, with the roles of the two tabs swapped.
                tvYSZC.setTextColor(Color.parseColor("#009999"));
                tvYSZC.setTypeface(Typeface.DEFAULT_BOLD);
                tvYHXY.setTextColor(Color.parseColor("#818999"));
                tvYHXY.setTypeface(Typeface.DEFAULT);
                vYSZC.setVisibility(View.VISIBLE);
                vYHXY.setVisibility(View.GONE);

                // 用于加载隐私政策文档
                webView.loadUrl("file:///android_asset/yinsizhengce.html");
                break;
        }
    }

    @Override
    protected String getStringTitle()
    {
        // This string is returned to the base activity as the screen title.
        return "隐私条款";
    }
}
