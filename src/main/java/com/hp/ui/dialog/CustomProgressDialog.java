/*
 * Shows a centered loading dialog whose text can be set at construction or later through
 * setContent, and which neither a touch outside nor a first back press can close.
 */
package com.hp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.hp.mob.utils.StringUtil;
import com.hp.ui.R;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnKeyListener{
    
    public CustomProgressDialog(Context context, String msg) {
        this(context, R.style.CustomProgressDialog, msg);
    }
    
    public CustomProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        
        this.setContentView(R.layout.mui__dialog_loading_view);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(this);
        // A null or empty message, as judged by StringUtil, keeps the layout's own text.
        if (!StringUtil.isEmptyString(msg)) {
            TextView tvMsg = (TextView) findViewById(R.id.progressBar_t);
            tvMsg.setText(msg);
        }
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // swallow the first back press so the dialog cannot be cancelled with it
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Consuming the event stops the dialog's default back handling, which would cancel it.
            return true;
        } else {
            // Repeated back events, with a repeat count above zero, fall through to default
            // handling.
            return false;
        }
    }

    public void setContent(String msg) {
        // An empty message leaves the text from the previous call in place.
        if (!StringUtil.isEmptyString(msg)) {
            TextView tvMsg = (TextView) findViewById(R.id.progressBar_t);
            tvMsg.setText(msg);
        }
    }
    
}
