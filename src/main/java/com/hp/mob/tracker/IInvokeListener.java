/*
 * Callbacks that receive a tracker's result, refresh, fault, over-handling and finalize events,
 * each with the operation's result.
 */
package com.hp.mob.tracker;

import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

public interface IInvokeListener {
    void invokeHandleInvokeFinalize(OperateResult result, ATaskMark aTaskMark);

    void invokeHandleResult(OperateResult result);

    void invokeHandleTaskRefresh(ATaskMark aTaskMark, OperateResult result);

    void invokeHandleFault(OperateResult result);

    void invokeOverHandleInvokeResult(OperateResult result);
}
