/*
 * An abstract vertical LinearLayout base for screens that inflates its own layout, posts messages
 * to itself and shows one drop-down popup at a time. Messages sent through the send methods go to
 * a lazily created handler, which calls back into handleChainMessage on the view. The popup is
 * fetched from PopupView.getInstance when first needed and dropped again by hidePopupView. Focus,
 * attach, detach and size changes all close it. Subclasses fill in the empty lifecycle hooks and
 * handleChainMessage.
 */
package com.hp.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.hp.mob.AApplication;
import com.hp.ui.view.widget.PopupView;

import java.lang.ref.WeakReference;

public abstract class CommonInfoView<A extends AApplication> extends LinearLayout{
	public static final String TAG = "CommonInfoView";

	/**
	 * Set once in every constructor from the application singleton, cast unchecked to A, so it is
	 * only as typed as the subclass declares.
	 */
	protected A imContext;
	
	/**
	 * Null whenever no popup is in use; hidePopupView always resets it, so the next show fetches a
	 * fresh instance.
	 */
	private PopupView popupView;
	
	/**
	 * Created lazily by the send and remove methods, so a view that never posts messages never
	 * builds a handler.
	 */
	private ViewMessageHandler viewMessageHandler;
	
	private PopupWindow progressWindow;
	
	public CommonInfoView(Context context) {
		super(context);
		initCommonInfoView();
	}
	
	public CommonInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCommonInfoView();
	}
	
	private void initCommonInfoView() {
		setOrientation(LinearLayout.VERTICAL);
		
		imContext = (A)AApplication.getInstance();
	}
	
	/**
	 * Binding must follow inflation so that ButterKnife finds the child views just added to this
	 * layout.
	 */
	public void addView (int resId) {
		LayoutInflater.from(getContext()).inflate(resId, this);
		ButterKnife.bind(this);
	}
	
	protected void sendMessage(Message message) {
		if (viewMessageHandler == null) {
			viewMessageHandler = new ViewMessageHandler(this);
		}
		viewMessageHandler.sendMessage(message);
	}
	
	protected void sendEmptyMessage(int what) {
		if (viewMessageHandler == null) {
			viewMessageHandler = new ViewMessageHandler(this);
		}
		viewMessageHandler.sendEmptyMessage(what);
	}
	
	/**
	 * Clears any pending message with the same what before posting, so repeated calls keep only
	 * the latest delay. The removal also creates the handler, which is why the next line can use
	 * it directly.
	 */
	protected void sendEmptyMessageDelay(int what, long delayMillis) {
		removeEmptyMessage(what);
		viewMessageHandler.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	protected void sendUniqueEmptyMessageDelay(int what, long delayMillis) {
		removeEmptyMessage(what);
		viewMessageHandler.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	protected void removeEmptyMessage(int what) {
		if (viewMessageHandler == null) {
			viewMessageHandler = new ViewMessageHandler(this);
		}
		viewMessageHandler.removeMessages(what);
	}
	
	/**
	 * The popup width is half the anchor's width, so a 600 px anchor gives a 300 px popup. Any
	 * exception while setting the content or showing it closes the popup rather than propagating.
	 */
	protected void showPopwindow(View anchor, View rowView) {
		if(popupView == null) {
			popupView = PopupView.getInstance(getContext());
		}
		popupView.setWidth(anchor.getWidth()/2);
		popupView.setWindowLayoutMode(anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		try{
			popupView.setContentView(rowView);

			popupView.showAsDropDown(anchor);
		}catch(Exception e){
			hidePopupView();
		}
	}
	
	protected void showPopwindow(View anchor, View rowView, int xoff, int yoff) {
		if(popupView == null) {
			popupView = PopupView.getInstance(getContext());
		}
		popupView.setWidth(anchor.getWidth()/2);
		popupView.setWindowLayoutMode(anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		try{
			popupView.setContentView(rowView);
			popupView.showAsDropDown(anchor, xoff, yoff, Gravity.NO_GRAVITY, null, null);
		}catch(Exception e){
			hidePopupView();
		}
	}
	
	/**
	 * A width of -1 selects the default of half the anchor's width; any other value is used as
	 * given. The gravity, background and touch interceptor pass straight to PopupView.
	 */
	public void showPopView(View anchor, View rowView, int xoff, int yoff, int width, int gravity, Drawable background, Drawable touchIntercepter) {
		if(popupView == null) {
			popupView = PopupView.getInstance(getContext());
		}
		if (width != -1) {
			popupView.setWidth(width);
		}
		else {
			popupView.setWidth(anchor.getWidth()/2);
		}
		popupView.setWindowLayoutMode(anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		try{
			popupView.setContentView(rowView);
			popupView.showAsDropDown(anchor, xoff, yoff, gravity, background, touchIntercepter);
		}catch(Exception e){
			hidePopupView();
		}
	}
	
	/**
	 * Errors from dismiss are swallowed, and the finally block always clears the reference, even
	 * if the popup was not showing.
	 */
	public void hidePopupView() {
		try {
			if(popupView != null && popupView.isShowing()) {
				popupView.dismiss();
			}
		}catch(Exception e){
			
		}finally{
			popupView = null;
		}
	}

	
	/**
	 * Each of these overrides closes the popup before running the framework behaviour, so a popup
	 * never outlives a focus, attach or size change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		hidePopupView();
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		hidePopupView();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onAttachedToWindow() {
		hidePopupView();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		hidePopupView();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		hidePopupView();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Default hook result; subclasses override it to return true.
	 */
	protected boolean rotateContentView() {
		return false;
	}
	
	public void onViewAttach() {
		
	}
	
	public void onViewRemove() {
		
	}
	
	public void onViewDestory() {
		
	}
	
	public void handleChainMessage(Message msg) {
	}
	
	public void flushView(int flag) {
		
	}
	
	/**
	 * Holds the view only weakly, so a pending message does not keep a detached view alive. If the
	 * view has been collected, the message is dropped.
	 */
	private static class ViewMessageHandler extends Handler {
		
		private final WeakReference<CommonInfoView> mCommonInfoViewRef;
		
		public ViewMessageHandler(CommonInfoView commonInfoView) {
			mCommonInfoViewRef = new WeakReference<CommonInfoView>(commonInfoView);
		}
		
		@Override
		public void handleMessage(Message msg) {
			CommonInfoView commonInfoView = mCommonInfoViewRef.get();
			if (commonInfoView != null) {
				commonInfoView.handleChainMessage(msg);
			}
		}
	}
}
