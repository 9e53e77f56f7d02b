/*
 * Base fragment that ties views and helpers to its host: onAttach caches the host as AActivity and
 * its application as A, onCreateView lets the subclass inflate and then binds the views with
 * ButterKnife, and onViewCreated hands over to initViewData. Messages sent through the protected
 * send methods go to a lazily made main-thread handler and reach handleChainMessage only while the
 * fragment is added. A progress dialog and a progress popup are built on first use, reused after
 * that, and closed and dropped in onDestroyView.
 */
package com.hp.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.hp.mob.AApplication;
import com.hp.ui.R;
import com.hp.ui.activity.AActivity;
import com.hp.ui.dialog.CustomProgressDialog;

import java.lang.ref.WeakReference;

/**
 * onAttach casts without checks, so the host must be an AActivity whose application is an A, else
 * ClassCastException.
 */
public abstract class AFragment<A extends AApplication> extends Fragment {
	protected A imContext;
	protected AActivity mHostActivity;
	/**
	 * Made on first use by any send or remove method and bound to the main Looper, whatever thread
	 * calls.
	 */
	private Handler mDelayHandler;
	// for progresspopuwindow
    private PopupWindow progressWindow;
    // for progressdialog
	private CustomProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mHostActivity = (AActivity) activity;
		imContext = (A)mHostActivity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = onCreateBKView(inflater, container, savedInstanceState);
		// Binding runs after inflation, so bound fields are set before initViewData uses them in
		// onViewCreated.
		ButterKnife.bind(this, rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		initViewData(view,savedInstanceState);
	}
	
	protected abstract View onCreateBKView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract void initViewData(View rootView, Bundle savedInstanceState);
	
	/**
     * handle message posted through this fragment's delay handler, defined by
     * fragment's subclass
     * 
     * @param msg
     */
    public void handleChainMessage(Message msg) {
    }

	/**
	 * Static with a weak reference, so pending messages do not keep a destroyed fragment
	 * reachable.
	 */
	private static class DelayHandler extends Handler {
	    
        private final WeakReference<AFragment> mFragmentRef;
        
        public DelayHandler(Looper looper, AFragment f) {
            super(looper);
            this.mFragmentRef = new WeakReference<AFragment>(f);
        }
        
        @Override
        public void handleMessage(Message msg) {
            AFragment fragment = mFragmentRef.get();
            // Messages arriving while the fragment is gone or not added are dropped.
            if (fragment != null && fragment.isAdded()) {
                fragment.handleChainMessage(msg);
            }
        }
	}
    
    @Override
    public void onDestroyView() {
        // The dialog and popup belong to this host's window; a later show builds them anew.
        hideProgressDialog();
        closeProgressPopupWindow();
        progressDialog = null;
        progressWindow = null;
        super.onDestroyView();
    }
    
    protected void sendMessage(Message msg) {
        if (mDelayHandler == null) {
            mDelayHandler = new DelayHandler(Looper.getMainLooper(), this);
        }
        mDelayHandler.sendMessage(msg);
    }
    
    protected void sendEmptyMessage(int what) {
        if (mDelayHandler == null) {
            mDelayHandler = new DelayHandler(Looper.getMainLooper(), this);
        }
        mDelayHandler.sendEmptyMessage(what);
    }
    
    protected void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (mDelayHandler == null) {
            mDelayHandler = new DelayHandler(Looper.getMainLooper(), this);
        }
        // Removing first keeps one pending message per code: calling with 1000 ms and then 500 ms
        // leaves only the 500 ms one.
        removeEmptyMessage(what);
        mDelayHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void removeEmptyMessage(int what) {
        if (mDelayHandler == null) {
            mDelayHandler = new DelayHandler(Looper.getMainLooper(), this);
        }
        mDelayHandler.removeMessages(what);
    }
    
    /** flush fragment's view by id, eg: button or listview, defined by fragment's subclass */
    public void flushView(int flushId) {
    }
    
    /**
     * show progressdialog
     * 
     * @param resId
     *            resource id
     */
    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }
    
    /**
     * show progressdialog
     * 
     * @param content
     */
    public void showProgressDialog(String content) {
        // Nothing shows for a finishing host; mHostActivity must already be set by onAttach.
        if (mHostActivity.isFinishing()) {
            return;
        }
        // The dialog is built once; later calls only replace the text, and an empty string keeps
        // the old text.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mHostActivity, content);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.setContent(content);
        }
        progressDialog.show();
    }
    
    /** hideProgressDialog */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /** showProgressPopupWindow */
    public void showProgressPopupWindow() {
        // The host's decor view serves as the anchor, centering the popup in the window.
        View rootView = mHostActivity.getWindow().getDecorView();
        if (progressWindow == null) {
            progressWindow = new PopupWindow();
            View content = LayoutInflater.from(mHostActivity).inflate(R.layout.mui__window_loading_view, null);
            progressWindow.setContentView(content);
            progressWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            progressWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            progressWindow.setBackgroundDrawable(new BitmapDrawable());
            progressWindow.setOutsideTouchable(false);
        }
        // Showing an already visible popup again is skipped.
        if (!progressWindow.isShowing()) {
            progressWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }
    
    /** closeProgressPopupWindow */
    public void closeProgressPopupWindow() {
        // Does nothing before the first show.
        if (progressWindow == null) {
            return;
        }
        if (progressWindow.isShowing()) {
            progressWindow.dismiss();
        }
    }
    
}
