/*
 * Lists guarantee records, filtered by a state value that the caller passes as the first task
 * parameter. Replies are parsed into LoanItem objects by MineLoadParser, the same parser
 * MineLoanService uses. The two services differ only in the endpoint they call.
 */
package cn.com.quaremex.suining.loan.service.loan;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.LoanItem;
import cn.com.quaremex.suining.loan.service.AHpArrayService;
import cn.com.quaremex.suining.loan.service.parser.MineLoadParser;

import com.hp.mob.parser.FastJsonArrayParser;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

/**
 * 我的担保
 */
public class MineGuaranteeService extends AHpArrayService<LoanItem>
{

    public MineGuaranteeService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }
 
    @Override
    protected FastJsonArrayParser createParser()
    {
        // A new parser is created on each call, with LoanItem as the element class.
        return new MineLoadParser(LoanItem.class);
    }

    @Override
    protected String getProtocolMethod()
    {
        return "api.app.apply.myAssure";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "apply/myAssure";
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        LinkedHashMap<String, Object> valuesList = new LinkedHashMap<String, Object>();
        // The state value is sent unchanged; params[0] must exist or
        // ArrayIndexOutOfBoundsException is thrown.
        valuesList.put("state", params[0]);
        return valuesList;
    }

}
