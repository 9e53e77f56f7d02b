/*
 * Submits a user's feedback text to "feedBack/submit" as a single "suggestion" parameter taken
 * from args[0].
 */
package cn.com.quaremex.suining.loan.service.common;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class FeedbackService extends AHpStateService {

    public FeedbackService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // args[0] is passed through unchanged; it is not checked for null or emptiness here.
        map.put("suggestion", args[0]);
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "feedBack/submit";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.feedBack.submit";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }
}
