/*
 * Builds an Intent that opens an APK file in the system package installer.
 */
package com.hp.mob.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class IntentUtils {

    /**
     * 安装 apk 的 Intent；API 24+ 通过 包名.fileprovider 授权访问文件
     */
    public static Intent getInstallAppIntent(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the file is exposed through the FileProvider whose authority is the
            // package name plus .fileprovider, which the manifest must declare, and the installer
            // is granted read access; NEW_TASK below lets a non-activity context start the intent.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
