/*
 * Handler bound to the main looper, so subclasses handle messages on the UI thread.
 */
package cn.com.quaremex.suining.loan.plugin;

import android.os.Handler;
import android.os.Looper;

public abstract class AMHandler extends Handler {
    public AMHandler() {
        super(Looper.getMainLooper());
    }
}
