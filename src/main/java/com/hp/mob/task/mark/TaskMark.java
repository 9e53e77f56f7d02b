/*
 * Non-paged task mark with a fixed business type, which is -1 when no type is passed.
 */
package com.hp.mob.task.mark;

/**
 * 非分页taskMark
 */
public class TaskMark extends ATaskMark {
    /**
     * 业务类型
     */
    public final int businessType;
    public static final int BUS_TYPE_DEFAULT = -1;

    public TaskMark() {
        this.businessType = BUS_TYPE_DEFAULT;
    }

    public TaskMark(int businessType) {
        this.businessType = businessType;
    }
}
