/*
 * Base for result handlers: holds a context and a replaceable receiver and declares the hooks that
 * subclasses fill in.
 */
package com.hp.mob.tracker;

import android.content.Context;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

/**
 * 任务结果跟踪：持有结果接收者（可被替换或置空），AsyncOperation 在主线程依次调用各 handle 钩子。
 */
public abstract class AInvokeTracker {
    protected Context context;

    /**
     * Volatile so that a receiver swapped or set to null on another thread is seen when
     * AsyncOperation reads it.
     */
    private volatile IResultReceiver resultReceiver;

    public AInvokeTracker(Context context, IResultReceiver resultReceiver) {
        this.context = context;
        this.resultReceiver = resultReceiver;
    }

    public IResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    public void setResultReceiver(IResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    /**
     * Tag string supplied by each subclass.
     */
    public abstract String TAG();

    public abstract void handleResult(OperateResult operateResult);

    /**
     * Called only for refresh-type marks, just before handleResult.
     */
    public abstract void handleTaskRefresh(ATaskMark taskMark, OperateResult operateResult);

    public abstract void handleFault(OperateResult operateResult);

    public abstract void overHandleInvokeResult(OperateResult operateResult);

    public abstract void handleInvokeFinalize(OperateResult operateResult, ATaskMark taskMark);
}
