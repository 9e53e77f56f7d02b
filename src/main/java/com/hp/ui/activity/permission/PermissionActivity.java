/*
 * Runs one runtime permission request at a time. checkPermission stores the listener and the full
 * permission list, then asks only for the permissions still denied. The listener fires once every
 * permission in the list is granted: at once, after the request dialog, or after returning from
 * the app's system settings page. A refusal leaves the listener pending and offers a dialog that
 * leads to settings.
 */
package com.hp.ui.activity.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：权限全部授予后回调 CheckPermListener，被拒绝时引导去系统设置开启。
 */
public abstract class PermissionActivity extends AppCompatActivity {
    /**
     * Separate codes let the result callbacks tell a runtime request apart from a return from the
     * settings page.
     */
    private static final int RC_PERMISSION = 9527;
    private static final int RC_SETTINGS = 9528;

    /**
     * Pending listener for the current request, null when none is waiting; a new checkPermission
     * call replaces it, so an earlier listener that never got its grant is dropped.
     */
    private CheckPermListener permListener;

    private String[] checkPerms;

    public interface CheckPermListener {
        /**
         * 所需权限均已授予
         */
        void superPermission();
    }

    /**
     * 已全部授予时立即回调，否则申请未授予的权限，授予后回调
     */
    public void checkPermission(CheckPermListener listener, String... perms) {
        permListener = listener;
        checkPerms = perms;
        List<String> denied = getDeniedPermissions(perms);
        if (denied.isEmpty()) {
            onPermissionGranted();
        } else {
            // Only denied permissions are requested; empty or null perms means nothing is denied,
            // so the listener fires at once.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), RC_PERMISSION);
        }
    }

    private List<String> getDeniedPermissions(String... perms) {
        List<String> denied = new ArrayList<String>();
        if (perms != null) {
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perm);
                }
            }
        }
        return denied;
    }

    private void onPermissionGranted() {
        // Cleared before the call so the listener runs at most once, and a listener that calls
        // checkPermission again keeps the new listener it has just set.
        CheckPermListener listener = permListener;
        permListener = null;
        if (listener != null) {
            listener.superPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or results arriving with no listener waiting, are
        // ignored here.
        if (requestCode != RC_PERMISSION || permListener == null) {
            return;
        }
        // Rechecks the whole stored list against the actual grant state instead of reading
        // grantResults, so partial answers and an empty result array both come down to what is
        // granted now.
        if (getDeniedPermissions(checkPerms).isEmpty()) {
            onPermissionGranted();
        } else if (!isFinishing()) {
            // The listener stays pending so a return from settings can still complete it;
            // cancelling leaves it pending until another checkPermission replaces it.
            new AlertDialog.Builder(this)
                    .setTitle("权限申请")
                    .setMessage("当前功能缺少必要的权限，请在“设置-应用-权限”中开启后重试。")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, RC_SETTINGS);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置页返回后重新检查
        if (requestCode == RC_SETTINGS && permListener != null && getDeniedPermissions(checkPerms).isEmpty()) {
            onPermissionGranted();
        }
    }
}
