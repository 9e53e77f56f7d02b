/*
 * Static info screen. After the white toolbar is set up, it fills two text views: one with the app
 * name resource, the other with "版本号 V" followed by the version name ApkUtil reads for this
 * package.
 */
package cn.com.quaremex.suining.loan.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;
import cn.com.quaremex.suining.loan.activity.ABackHpActivity;

import com.hp.mob.utils.ApkUtil;

/**
 * 关于我们: the app's name and installed version.
 */
public class AboutUsActivity extends ABackHpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolBarMiddleTitle("关于我们");
        setToolBarStyle(TOOLBAR_STYLE_WHITE);
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText("版本号 V" + ApkUtil.getVersionName(this));
    }
}
