/*
 * Callback given a task's mark, its ActionException and its result data.
 */
package com.hp.mob.task;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;

public interface IResultReceiver {

    public void receiveResult(ATaskMark taskMark, ActionException e, Object data);
}
