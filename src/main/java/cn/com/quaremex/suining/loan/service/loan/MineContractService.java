/*
 * Queries the contract list and returns it as ContractItem entries. The array service runs the
 * request and hands the reply to the parser built in createParser, which reads the array under the
 * key "contractInfoVoList".
 */
package cn.com.quaremex.suining.loan.service.loan;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.ContractItem;
import cn.com.quaremex.suining.loan.service.AHpArrayService;

import com.hp.mob.parser.FastJsonArrayParser;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

/**
 * 我的合同
 */
public class MineContractService extends AHpArrayService<ContractItem>
{

    public MineContractService(Context context, IResultReceiver callback)
    {
        super(context, callback);
    }
    
    @Override
    protected FastJsonArrayParser createParser()
    {
    	// The second argument must match the field name the server uses for the contract array.
    	return new FastJsonArrayParser(getBeanClass(), "contractInfoVoList");
    }
    
    @Override
    protected String getProtocolMethod()
    {
        return "api.app.zy.query";
    }

    @Override
    protected String getProtocolHostPath()
    {
        return "zy/query";
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object... params)
    {
        // No parameters are built, so this list has no state filter, unlike the loan and guarantee
        // lists.
        return null;
    }

}
