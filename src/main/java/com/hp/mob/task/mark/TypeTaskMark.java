/*
 * Task mark adding an int type, 0 by default, while keeping the default business type.
 */
package com.hp.mob.task.mark;

public class TypeTaskMark extends TaskMark {
    int type = 0;

    public TypeTaskMark() {
    }

    public TypeTaskMark(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
