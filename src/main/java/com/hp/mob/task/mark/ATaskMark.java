/*
 * Base state for a unit of background work. It holds a handle status, a task type, a last
 * execution time and an optional mark it depends on. reinitTaskMark puts the status and type back
 * to their starting values and also resets the dependency.
 */
package com.hp.mob.task.mark;

public abstract class ATaskMark {
    public static final int HANDLE_OVER = 0;
    public static final int HANDLE_DOING = 1;
    public static final int HANDLE_ERROR = 2;
    public static final int HANDLE_WAIT = 3;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * 任务是否加载结束到最后 如：分页加载的最后页是否完成
     */
    public boolean isLoadEnd() {
        // The base rule treats the task as finished once its status is HANDLE_OVER. Paged marks
        // override this rule.
        return taskStatus == HANDLE_OVER;
    }

    /**
     * New marks start waiting rather than finished, so isLoadEnd is false until the status is set
     * to HANDLE_OVER.
     */
    protected int taskStatus = HANDLE_WAIT;

    public ATaskMark getDependTask() {
        return dependTask;
    }

    public void setDependTask(ATaskMark dependTask) {
        this.dependTask = dependTask;
    }

    private ATaskMark dependTask;
    /**
     * 任务类型 默认
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * 任务类型 刷新
     */
    public static final int TYPE_REFRESH = 1;
    protected int taskType = TYPE_DEFAULT;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    protected long lastExecuteTime;

    public long getLastExecuteTime() {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(long lastExecuteTime) {
        this.lastExecuteTime = lastExecuteTime;
    }

    /**
     * 恢复taskMark状态 重新执行时调用
     */
    public void reinitTaskMark() {
        taskStatus = HANDLE_WAIT;
        // The dependency is reset as well, except when it points straight back to this mark. That
        // guard lets a pair of marks that depend on each other reset without recursing forever.
        if (dependTask!=null&&dependTask.getDependTask() != this)
            dependTask.reinitTaskMark();
        taskType = TYPE_DEFAULT;
    }

    public long getCacheTagValue() {
        // The tag comes only from the hash of the simple class name. Every instance of one class
        // therefore shares a tag, and the int hash is widened to long.
        return this.getClass().getSimpleName().hashCode();
    }

    public boolean isSubTaskMarkOf(ATaskMark taskMark) {
        return false;
    }

    @Override
    public String toString() {
        return "ATaskMark{" +
                "taskStatus=" + taskStatus +
                ", dependTask=" + (dependTask == null ? null : dependTask.getClass().getSimpleName()) +
                ", taskType=" + taskType +
                ", lastExecuteTime=" + lastExecuteTime +
                '}';
    }

}
