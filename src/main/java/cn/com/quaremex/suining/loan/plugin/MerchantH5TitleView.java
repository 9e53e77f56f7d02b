/*
 * Title bar for H5 pages with a solid blue background and white theme, whose close button is
 * always shown.
 */
package cn.com.quaremex.suining.loan.plugin;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.alipay.mobile.h5container.api.H5TitleBar;

public class MerchantH5TitleView extends H5TitleBar {

    public MerchantH5TitleView(Context context) {
        super(context);
        int sdkVersion = Build.VERSION.SDK_INT;
        // setBackground is used from API 16 and setBackgroundDrawable before it; both branches
        // clear the drawable before setting the color.
        if (sdkVersion >= 16) {
            contentView.setBackground(null);
            contentView.setBackgroundColor(Color.parseColor("#04A1FF"));
        } else {
            contentView.setBackgroundDrawable(null);
            contentView.setBackgroundColor(Color.parseColor("#04A1FF"));
        }
        switchToWhiteTheme();
    }

    @Override
    public void showCloseButton(boolean show) {
        // The show flag is not read: every call makes the close button visible.
        btClose.setVisibility(View.VISIBLE);
    }
}
