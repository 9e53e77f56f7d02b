/*
 * Gives an activity a tinted status bar with dark icons, doing nothing below API 21.
 */
package com.hp.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 深色模式状态栏：状态栏图标文字为深色（API 23+），背景为 color 叠加透明度 alpha；
     * alpha 小于 1 时内容延伸到状态栏下方（沉浸式）
     */
    public static void darkMode(Activity activity, int color, float alpha) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha is clamped to 0..1 and scaled to 0..255, so 0.5 gives round(127.5) = 128 and 1.5
        // gives 255; the colour's own alpha is replaced.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
        // Flags are built from scratch, so system UI flags set earlier on the decor view are
        // cleared; the fullscreen test uses the unclamped alpha, so 1.5 keeps content out from
        // under the status bar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (alpha < 1f) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
