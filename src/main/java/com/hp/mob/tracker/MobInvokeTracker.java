/*
 * Adapts the abstract invoke tracker to an IInvokeListener. Each of the five handler overrides
 * passes its arguments unchanged to the matching listener method. The listener is fixed at
 * construction, and when it is null every event is silently dropped. Which handler runs, and when,
 * is up to the base tracker.
 */
package com.hp.mob.tracker;

import android.content.Context;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

public class MobInvokeTracker extends AInvokeTracker {
    public static final String TAG = "MobInvokeTracker";

    public MobInvokeTracker(Context context, IResultReceiver resultReceiver, IInvokeListener invokeListener) {
        super(context, resultReceiver);
        this.invokeListener = invokeListener;
    }

    @Override
    public String TAG() {
        return TAG;
    }

    /**
     * Set only in the constructor. Each handler checks it for null before forwarding.
     */
    private IInvokeListener invokeListener;

    @Override
    public void handleResult(OperateResult operateResult) {
        if (invokeListener != null) {
            invokeListener.invokeHandleResult(operateResult);
        }
    }

    @Override
    public void handleTaskRefresh(ATaskMark taskMark, OperateResult operateResult) {
        if (invokeListener != null) {
            // The argument order follows the listener's own signature, with the task mark first
            // here but last in the finalize callback.
            invokeListener.invokeHandleTaskRefresh(taskMark,operateResult);
        }
    }

    @Override
    public void handleFault(OperateResult operateResult) {
        if (invokeListener != null) {
            invokeListener.invokeHandleFault(operateResult);
        }
    }

    @Override
    public void overHandleInvokeResult(OperateResult operateResult) {
        if (invokeListener != null) {
            invokeListener.invokeOverHandleInvokeResult(operateResult);
        }
    }

    @Override
    public void handleInvokeFinalize(OperateResult operateResult, ATaskMark taskMark) {
        if (invokeListener != null) {
            // The result and task mark are forwarded in the same order they arrive.
            invokeListener.invokeHandleInvokeFinalize(operateResult, taskMark);
        }
    }
}
