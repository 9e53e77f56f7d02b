/*
 * Static helpers over the AsyncOperation registry look up operations by task mark and change which
 * receiver their tracker reports to, and an instance method wraps a service in a new operation.
 * Taking over swaps the receiver, discarding clears it for one mark, releasing clears it for one
 * receiver across every operation, and stopping calls clearAsysnTask on the operation. Lookups
 * that find no operation for the mark only log and return null.
 */
package com.hp.mob.task;

import com.hp.mob.AApplication;
import com.hp.mob.service.AMobService;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.tracker.AInvokeTracker;
import com.hp.mob.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用ServiceWrapper，对Async操作进行包装操作.
 *
 * @ClassName: AServiceWrapper
 */
public abstract class AServiceWrapper {
    public static final String TAG = AServiceWrapper.class.getSimpleName();

    protected AApplication imContext;

    public AServiceWrapper(AApplication context) {
        imContext = context;
    }

    /**
     * 强制接管任务，将已存在任务的结果接收者替换为指定接收者
     *
     * @param mark
     */

    public static AsyncOperation forceTakeoverTask(IResultReceiver receiver, ATaskMark mark) {
        ULog.i(TAG, "force take over task: " + mark);
        return takeoverExistTask(receiver, mark);
    }

    /**
     * 强制废弃该接收任务，如果任务存在将废弃该接收返回，不会造成业务方法的抢占，需要业务分情况处理
     *
     * @param mark
     */
    public static AsyncOperation forceDiscardReceiveTask(ATaskMark mark) {
        // Only the receiver is cleared; unlike stopAsyncOperate the operation is not stopped, and
        // it is returned, or null if none exists.
        AsyncOperation op = AsyncOperation.getTaskByMark(mark);
        if (op != null) {
            AInvokeTracker tracker = op.getInvokeTracker();
            if (tracker != null) {
                tracker.setResultReceiver(null);
            }
            ULog.i(TAG, "++++ discard : " + mark);
        } else {
            ULog.i(TAG, "++++ not need discard : " + mark);
        }

        return op;
    }

    /**
     * 清除掉该接收者对所有任务的持有，如果有其他接收者也存在对相应Task的引用，信息仍会继续下发
     *
     * @param receiver
     */
    public static void forceReleaseReceive(IResultReceiver receiver) {
        // Loops over a copy of the registry's operations, so changes to the registry during the
        // loop don't disturb it; receivers are compared by identity.
        List<AsyncOperation> aoList = new ArrayList<AsyncOperation>(
                AsyncOperation.asyncOperations());
        for (int i = 0; i < aoList.size(); i++) {
            AsyncOperation op = aoList.get(i);
            AInvokeTracker tracker = op.getInvokeTracker();
            if (tracker != null && tracker.getResultReceiver() == receiver) {
                tracker.setResultReceiver(null);
            }
        }
    }

    public static boolean isTaskExist(ATaskMark mark) {
        return AsyncOperation.isTaskExist(mark);
    }

    protected AsyncOperation wraperOperation(ATaskMark mark, AMobService service, Object attach) {
        // attach is stored on the operation; every caller in ServiceWrapper passes null.
        AsyncOperation operation = new AsyncOperation(mark, service);
        operation.setAttach(attach);
        return operation;
    }

    protected static void stopAsyncOperate(ATaskMark mark) {
        AsyncOperation op = AsyncOperation.getTaskByMark(mark);
        if (op != null) {
            op.clearAsysnTask(true);
        }
    }

    protected static AsyncOperation takeoverExistTask(IResultReceiver receiver, ATaskMark mark) {
        AsyncOperation op = AsyncOperation.getTaskByMark(mark);
        if (op != null) {

            AInvokeTracker tracker = op.getInvokeTracker();
            if (tracker != null) {
                // Skips the set when this receiver already holds the task; an operation without a
                // tracker is returned unchanged.
                if (tracker.getResultReceiver() != receiver) {
                    tracker.setResultReceiver(receiver);
                }
            }
            ULog.i(TAG, "!!!! taskover : " + mark);
        } else {
            ULog.i(TAG, "!!!! not need taskover : " + mark);
        }

        return op;
    }

    public void shutdownHttpConnect() {
    }
}
