/*
 * Builds a white one-row bar in code: back calls the activity's onBackPressed, close finishes it,
 * and close stays hidden until showCloseButton(true).
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

/** Stand-in for the mPaaS Nebula default title bar: back, title and close ("关闭") in one row. */
public class H5TitleBar implements H5TitleView {
    protected View contentView;
    protected View btClose;
    protected TextView tvTitle;
    private final TextView btBack;

    public H5TitleBar(final Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        btBack = button(context, "返回");
        tvTitle = button(context, "");
        TextView close = button(context, "关闭");
        close.setVisibility(View.GONE);
        bar.addView(btBack);
        // The height is 48 dp, converted to pixels by display density, e.g. 144 px at density 3.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, (int) (48 * context.getResources().getDisplayMetrics().density), 1f));
        bar.addView(close);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) ((Activity) context).onBackPressed();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) ((Activity) context).finish();
            }
        });
        contentView = bar;
        btClose = close;
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(24, 0, 24, 0);
        return tv;
    }

    public void switchToWhiteTheme() {
        tvTitle.setTextColor(Color.WHITE);
        btBack.setTextColor(Color.WHITE);
        ((TextView) btClose).setTextColor(Color.WHITE);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void showCloseButton(boolean show) {
        btClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
