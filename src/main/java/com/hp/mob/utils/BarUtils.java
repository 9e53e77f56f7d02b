/*
 * Sets an activity window's status bar colour and turns the layout and icon-colour flags on or
 * off, doing nothing below API 21.
 */
package com.hp.mob.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BarUtils {

    /**
     * 设置状态栏颜色（API 21+）
     *
     * @param isLightMode 浅色状态栏，图标文字显示为深色（API 23+）
     * @param isImmersive 内容延伸到状态栏下方
     */
    public static void setWindowStatusBarColor(Activity activity, int color, boolean isLightMode, boolean isImmersive) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The colour set below only shows when the window draws the system bar backgrounds itself
        // and the translucent status flag is off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // Starts from the current flags so unrelated system UI settings survive; each option below
        // is set or cleared explicitly, so a later call with false undoes an earlier true.
        int flags = decorView.getSystemUiVisibility();
        int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = isImmersive ? flags | immersiveFlags : flags & ~immersiveFlags;
        if (Build.VERSION.SDK_INT >= 23) {
            // Dark icons only exist from API 23; below that the light-status bit is left as it
            // was.
            flags = isLightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
