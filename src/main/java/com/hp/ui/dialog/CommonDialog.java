/*
 * Builds and runs a styled dialog. Builder setters only record text, icon, colors, listeners and
 * the autoClose flag. create() inflates the common layout, fills or hides each part, wires both
 * buttons and stores the Builder on the dialog. show() then reads that Builder, so a dialog must
 * come from create() before it is shown. With autoClose, show() and each handler tick rewrite the
 * negative button label and post the next tick one second later, until the count reaches zero or
 * dismiss() removes the pending tick. Both button clicks and the timeout dismiss first and then
 * call the matching listener.
 */
package com.hp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.mob.utils.DeviceUtil;
import com.hp.ui.R;

import java.lang.ref.WeakReference;

/**
 * A dialog with optional title, message, custom view and two buttons, built through
 * Builder.create(). Once shown, a negative button set with autoClose counts down from 15 seconds
 * and then acts as if pressed.
 */
public class CommonDialog extends Dialog {

    /**
     * Set only at the end of create(); show() and the timer read autoClose, negativeButtonText and
     * the negative listener from it at run time, so later setter calls on the same Builder still
     * affect those.
     */
    private Builder builder;
    /**
     * Created with the dialog and bound to the Looper of the thread that constructs it, so ticks
     * are handled on that thread.
     */
    private TimeOutHandler handler = new TimeOutHandler(this);
    /**
     * The only message code the timer posts and removes.
     */
    private final static int MSG_TIMER = 1;
    /**
     * Countdown length in seconds. One tick is posted per second, so a shown autoClose dialog
     * closes itself after about 15 seconds.
     */
    private final static int TIME_MAX = 15;
    /**
     * Seconds left in the countdown: set to 15 by show(), lowered by one per tick, and printed in
     * the negative button label.
     */
    private int curTime;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Requires builder, so a CommonDialog made through its public constructors rather than
     * create() throws NullPointerException here.
     */
    @Override
    public void show() {
        super.show();
        // Every show restarts the countdown at the full 15 seconds, when autoClose was asked for.
        if (builder.autoClose) {
            curTime = TIME_MAX;
            // Labels the button with the full count and posts the first tick; later ticks come
            // from TimeOutHandler.
            updateAutoCloseText();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing pending ticks after dismissing keeps a closed dialog from counting down or
        // firing its negative listener.
        clearTimeOut();
    }
    
   
    /**
     * Example: negative text Cancel and curTime 15 give Cancel(15s); the call then posts the next
     * tick one second ahead, so each tick that calls this keeps the chain going.
     */
    private void updateAutoCloseText() {
        Button negativeBtn =(Button) findViewById(R.id.negative_button);
        negativeBtn.setText(builder.negativeButtonText + "(" + curTime + "s)");
        handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
    }
    
    /**
     * Removes every queued tick, ending the countdown; does nothing when none is pending.
     */
    private void clearTimeOut() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMER);
        }
    }

    /**
     * Builder class for CommonDialog, you can set custom_text, dialogListener and contentView
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private Drawable icon;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        /**
         * Only the three-argument int setNegativeButton can turn this on; the other negative
         * setters reset it to false, so the last negative call decides.
         */
        private boolean autoClose;
        private View contentView;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        
        /**
         * -1 means not set, and create() then leaves the layout default; for the text color this
         * means opaque white, which is -1 as an ARGB int, is treated as unset.
         */
        private int positiveBackgroundRes = -1;
        private int positiveTextColor = -1;
        
        /**
         * Builder constructor
         * 
         * @param context the context used to create the dialog
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Ids 0 and -1 are ignored and leave any earlier icon in place; otherwise the drawable is
         * loaded at once from the context's resources.
         */
        public Builder setIcon(int icon_id) {
            if (icon_id == 0 || icon_id == -1) {
                return this;
            }
            this.icon = context.getResources().getDrawable(icon_id);
            return this;
        }

        /**
         * Set the Dialog title from CharSequence
         * 
         * @param title
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog message from CharSequence
         * 
         * @param message
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog title from resource
         * 
         * @param title
         */
        public Builder setTitle(int title) {
            // As with setIcon(int), ids 0 and -1 keep the current title; any other id is resolved
            // to text immediately.
            if (title == 0 || title == -1) {
                return this;
            }
            this.title = context.getText(title);
            return this;
        }

        /**
         * Set the Dialog message from resource
         * 
         * @param message
         */
        public Builder setMessage(int message) {
            // Ids 0 and -1 keep the current message.
            if (message == 0 || message == -1) {
                return this;
            }
            this.message = context.getText(message);
            return this;
        }

        /**
         * Set the Dialog contentView
         * 
         * @param v
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         * 
         * @param positiveButtonText
         * @param listener
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            // Unlike setTitle(int), there is no 0 or -1 check; the id goes straight to getText.
            this.positiveButtonText = context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         * 
         * @param negativeButtonText
         * @param listener
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            // Clears any earlier autoClose request from the three-argument form.
            this.autoClose = false;
            this.negativeButtonText = context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         * 
         * @param negativeButtonText
         * @param listener
         * @param autoClose
         */

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener, boolean autoClose) {
            this.autoClose = autoClose;
            this.negativeButtonText = context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, OnClickListener listener) {
            this.autoClose = false;
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        public Builder setPositiveBackgroundResource(int resid) {
            this.positiveBackgroundRes = resid;
            return this;
        }
        
        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CommonDialog create() {
            // Each create() call yields a new dialog with its own inflated views, all sharing this
            // Builder.
            final CommonDialog dialog = new CommonDialog(context, R.style.MUI_Dialog);
            dialog.setContentView(R.layout.mui__dialog_common);
            ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.common_dialog_layout);

            // set the dialog width
            int width = (int) (DeviceUtil.getDeviceWidthPixels(context) * 0.75f);
            // Example: a 1080-pixel-wide device gives (int)(1080 * 0.75f) = 810 px; the height
            // wraps the content.
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positive_button)).setText(positiveButtonText);
                // Background and text color are applied only when their setters gave a value other
                // than -1.
                if (positiveBackgroundRes != -1) {
                    layout.findViewById(R.id.positive_button).setBackgroundResource(positiveBackgroundRes);
                }
                if (positiveTextColor != -1) {
                    ((Button) layout.findViewById(R.id.positive_button)).setTextColor(positiveTextColor);
                }
                ((Button) layout.findViewById(R.id.positive_button)).setOnClickListener(new View.OnClickListener() {
                    // Ticks are cleared and the dialog dismissed before the listener runs, so the
                    // listener sees a closed dialog; a null listener just closes it.
                    public void onClick(View v) {

                        dialog.clearTimeOut();
                        dialog.dismiss();
                        if (positiveButtonClickListener != null)
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                // No positive text hides that button; the button divider stays, as it is hidden
                // only together with the negative button.
                layout.findViewById(R.id.positive_button).setVisibility(View.GONE);
            }
            
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negative_button)).setText(negativeButtonText);
                ((Button) layout.findViewById(R.id.negative_button)).setOnClickListener(new View.OnClickListener() {
                    // Same order as the positive click, reporting BUTTON_NEGATIVE; the timeout
                    // does the same at zero.
                    public void onClick(View v) {
                        dialog.clearTimeOut();
                        dialog.dismiss();
                        if (negativeButtonClickListener != null)
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                // Without negative text, the button and the divider between the buttons are
                // hidden.
                layout.findViewById(R.id.negative_button).setVisibility(View.GONE);
                layout.findViewById(R.id.common_dialog_button_divider).setVisibility(View.GONE);
            }

            TextView titleTv = (TextView) layout.findViewById(R.id.common_dialog_title_tv);
            // The title divider is shown or hidden together with the title.
            if (title != null) {
                titleTv.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.common_dialog_title_divider).setVisibility(View.VISIBLE);
                titleTv.setText(title);
                // Passing a null icon also clears any left drawable; the 10 dp gap is used only
                // when an icon is present.
                titleTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                if (icon != null) {
                    titleTv.setCompoundDrawablePadding(DeviceUtil.dip2px(context, 10));
                } else {
                    titleTv.setCompoundDrawablePadding(0);
                }
            } else {
                titleTv.setVisibility(View.GONE);
                layout.findViewById(R.id.common_dialog_title_divider).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_content)).setText(message);
            } else {
                ((TextView) layout.findViewById(R.id.common_dialog_content)).setVisibility(View.GONE);
            }
            // set the content view
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.common_dialog_custom_view_layout)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Without a custom view its container is hidden; a set view is added filling the
                // width with wrapped height.
                layout.findViewById(R.id.common_dialog_custom_view_layout).setVisibility(View.GONE);
            }

            // Stored last; the dialog keeps this Builder for show() and the timer.
            dialog.builder = this;

            return dialog;
        }
    }

    /**
     * Holds the dialog only weakly, so a queued tick does not keep a dismissed dialog reachable.
     */
    private static class TimeOutHandler extends Handler {
        private WeakReference<CommonDialog> dialogWeakReference;

        public TimeOutHandler(CommonDialog dialog) {
            dialogWeakReference = new WeakReference<CommonDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returning without calling updateAutoCloseText posts no further tick, which ends the
            // chain once the dialog is gone or hidden.
            if (dialogWeakReference == null || dialogWeakReference.get() == null
                    || !dialogWeakReference.get().isShowing()) {
                return;
            }
            CommonDialog dialog = dialogWeakReference.get();
            if (msg.what == MSG_TIMER) {
                // Trace: show sets 15; each second lowers it, 14, 13 and so on, and updates the
                // label; the fifteenth tick reaches 0.
                dialog.curTime--;
                dialog.updateAutoCloseText();
                if (dialog.curTime == 0) {
                    // The tick just reposted by updateAutoCloseText is removed here, then the
                    // dialog closes and the negative listener gets BUTTON_NEGATIVE as if clicked.
                    dialog.clearTimeOut();
                    dialog.dismiss();
                    if (dialog.builder.negativeButtonClickListener != null) {
                        dialog.builder.negativeButtonClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                }
            }
        }
    }
    
    
}
