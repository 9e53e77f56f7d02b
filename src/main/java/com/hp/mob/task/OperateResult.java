/*
 * Mutable holder for one operation's outcome: the task mark that identifies it, the parsed result
 * data, an optional attached object and any ActionException. Services read it in
 * invokeHandleResult to get the data and the mark.
 */
package com.hp.mob.task;

import com.hp.mob.service.ActionException;
import com.hp.mob.task.mark.ATaskMark;

public class OperateResult {
    private ATaskMark taskMark;
    private Object resultData;
    private Object attach;

    private ActionException actionException;

    public OperateResult(ATaskMark taskMark, Object resultData) {
        super();
        this.taskMark = taskMark;
        this.resultData = resultData;
    }

    /**
     * Leaves resultData null, which AJSONArrayService treats as an empty result.
     */
    public OperateResult(ATaskMark taskMark) {
        super();
        this.taskMark = taskMark;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }

    public ATaskMark getTaskMark() {
        return taskMark;
    }

    public void setTaskMark(ATaskMark taskMark) {
        this.taskMark = taskMark;
    }

    public ActionException getActionException() {
        return actionException;
    }

    public void setActionException(ActionException actionException) {
        this.actionException = actionException;
    }

    public Object getAttach() {
        return attach;
    }

    public void setAttach(Object attach) {
        this.attach = attach;
    }

}
