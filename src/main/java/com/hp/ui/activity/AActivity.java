/*
 * Base activity built on the permission handling. It exposes the application cast to its type
 * parameter and binds ButterKnife views after every content view is set. It keeps one reusable
 * progress dialog. On destroy it hides that dialog and stops result delivery to itself when it is
 * an IResultReceiver.
 */
package com.hp.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hp.mob.AApplication;
import com.hp.mob.task.AServiceWrapper;
import com.hp.mob.task.IResultReceiver;
import com.hp.ui.activity.permission.PermissionActivity;
import com.hp.ui.dialog.CustomProgressDialog;

/**
 * Activity 基类：imContext 为应用实例，每次 setContentView 后绑定 ButterKnife，提供进度框和退出客户端。
 */
public abstract class AActivity<A extends AApplication> extends PermissionActivity {
    protected A imContext;

    private CustomProgressDialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is available while the superclass creation code runs;
        // after erasure the unchecked cast only checks for AApplication, so an application of a
        // different subclass fails later, where A's members are used.
        imContext = (A) getApplication();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Binding must follow setting the content because the views only exist then; each overload
        // rebinds after replacing the content.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    /**
     * @param isSwipeBackActivity 是否为侧滑返回页面（当前未提供侧滑手势，仅设置布局）
     */
    public void setContentView(int layoutResId, boolean isSwipeBackActivity) {
        super.setContentView(layoutResId);
        ButterKnife.bind(this);
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    /**
     * 显示进度框，复用同一个对话框；内容为空时保留当前文字
     */
    public void showProgressDialog(String content) {
        // Skips showing once the activity is finishing, since its window is going away.
        if (isFinishing()) {
            return;
        }
        // Created once and reused by later calls; the outside-touch setting is applied only at
        // creation and persists.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, content);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.setContent(content);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The dialog object is kept after dismissing so the next showProgressDialog reuses it.
            progressDialog.dismiss();
        }
    }

    /**
     * 退出客户端：关闭所有 Activity
     */
    public void doExitClient() {
        // Relies on the application's lifecycle helper to finish the activities it tracks.
        imContext.getActivityLifecycleHelper().finishAllActivity();
    }

    /**
     * 子类处理页面消息
     */
    public void subHandleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away; only subclasses implementing IResultReceiver are
        // released below.
        hideProgressDialog();
        // 页面销毁后不再接收任务结果
        if (this instanceof IResultReceiver) {
            AServiceWrapper.forceReleaseReceive((IResultReceiver) this);
        }
        super.onDestroy();
    }
}
