/*
 * Runs a service's handleLocalService on the AsyncTask pool, wraps its return value or any
 * exception in an OperateResult, and finishes on the main thread in handleOperateResult. The
 * static identity map lets callers look up or cancel a running operation by its mark;
 * excuteOperate adds the entry, and completion or clearAsysnTask removes it. The mark's status
 * moves from doing to over or error, and the tracker's hooks run in a fixed order around the
 * receiver call.
 */
package com.hp.mob.task;

import com.hp.mob.service.AMobService;
import com.hp.mob.service.ActionException;
import com.hp.mob.service.ResultCode;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.tracker.AInvokeTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 一次异步服务调用：服务在线程池中执行，结果回到主线程后依次交给 tracker 钩子和结果接收者。
 * 运行中的操作按 TaskMark（对象身份）登记，结束后移除。
 */
public class AsyncOperation {
    /**
     * Keys by reference, so two equal but distinct marks are separate entries; all access locks on
     * the map itself.
     */
    private static final Map<ATaskMark, AsyncOperation> OPERATIONS = new IdentityHashMap<ATaskMark, AsyncOperation>();

    private final ATaskMark taskMark;
    private final AMobService service;
    private Object attach;
    private RunAsyncTask task;

    AsyncOperation(ATaskMark taskMark, AMobService service) {
        this.taskMark = taskMark;
        this.service = service;
    }

    public static AsyncOperation getTaskByMark(ATaskMark mark) {
        synchronized (OPERATIONS) {
            return OPERATIONS.get(mark);
        }
    }

    public static boolean isTaskExist(ATaskMark mark) {
        return getTaskByMark(mark) != null;
    }

    public static Collection<AsyncOperation> asyncOperations() {
        synchronized (OPERATIONS) {
            return new ArrayList<AsyncOperation>(OPERATIONS.values());
        }
    }

    private void unregister() {
        synchronized (OPERATIONS) {
            // Removes only its own entry, so a newer operation already registered under the same
            // mark is kept.
            if (OPERATIONS.get(taskMark) == this) {
                OPERATIONS.remove(taskMark);
            }
        }
    }

    public void setAttach(Object attach) {
        this.attach = attach;
    }

    public AInvokeTracker getInvokeTracker() {
        return service.getTracker();
    }

    /**
     * 登记并开始执行，返回时 mark 已处于 HANDLE_DOING
     */
    public AsyncOperation excuteOperate(final AMobService service, final ATaskMark mark, final Object... params) {
        synchronized (OPERATIONS) {
            // put replaces any operation already registered for this mark; the older one keeps
            // running, but its unregister will not remove the newer entry.
            OPERATIONS.put(mark, this);
        }
        mark.setTaskStatus(ATaskMark.HANDLE_DOING);
        task = new RunAsyncTask() {
            @Override
            protected Object doInBackground(Object... args) {
                OperateResult result = new OperateResult(mark);
                // attach is read on the worker thread when the task runs, so setAttach should be
                // called before excuteOperate.
                result.setAttach(attach);
                try {
                    result.setResultData(service.handleLocalService(AsyncOperation.this, mark, params));
                } catch (ActionException e) {
                    result.setActionException(e);
                } catch (Exception e) {
                    result.setActionException(new ActionException(ResultCode.OPERATE_ERROR, "数据处理异常", e));
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                handleOperateResult((OperateResult) result);
            }
        }.executeParallel();
        return this;
    }

    private void handleOperateResult(OperateResult result) {
        AInvokeTracker tracker = getInvokeTracker();
        if (result.getActionException() == null) {
            try {
                // Refresh-type marks get handleTaskRefresh before handleResult; if either throws,
                // the result turns into an error and takes the fault path below.
                if (taskMark.getTaskType() == ATaskMark.TYPE_REFRESH) {
                    tracker.handleTaskRefresh(taskMark, result);
                }
                tracker.handleResult(result);
            } catch (Exception e) {
                result.setActionException(new ActionException(ResultCode.OPERATE_ERROR, "数据处理异常", e));
            }
        }
        if (result.getActionException() == null) {
            taskMark.setTaskStatus(ATaskMark.HANDLE_OVER);
            taskMark.setLastExecuteTime(System.currentTimeMillis());
        } else {
            // handleFault runs only on failure, while overHandleInvokeResult and
            // handleInvokeFinalize run in both cases.
            tracker.handleFault(result);
            taskMark.setTaskStatus(ATaskMark.HANDLE_ERROR);
        }
        tracker.overHandleInvokeResult(result);
        // 先移除登记，接收者可立即用同一个 mark 再次发起
        unregister();
        IResultReceiver receiver = tracker.getResultReceiver();
        if (receiver != null) {
            receiver.receiveResult(taskMark, result.getActionException(), result.getResultData());
        }
        tracker.handleInvokeFinalize(result, taskMark);
    }

    /**
     * 取消任务并移除登记，结果不再下发；进行中的 mark 恢复为等待状态
     */
    public void clearAsysnTask(boolean mayInterrupt) {
        if (task != null) {
            // A cancelled AsyncTask skips onPostExecute, so the tracker hooks and the receiver
            // never run for this operation.
            task.cancel(mayInterrupt);
        }
        unregister();
        if (taskMark.getTaskStatus() == ATaskMark.HANDLE_DOING) {
            taskMark.setTaskStatus(ATaskMark.HANDLE_WAIT);
        }
    }
}
