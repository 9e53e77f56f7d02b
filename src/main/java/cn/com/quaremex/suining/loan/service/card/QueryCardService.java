/*
 * Loads the user's bound bank cards from "card/list" as an array service typed to BankCardItem. It
 * sends no request parameters.
 */
package cn.com.quaremex.suining.loan.service.card;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.BankCardItem;
import cn.com.quaremex.suining.loan.service.AHpArrayService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class QueryCardService extends AHpArrayService<BankCardItem> {
	public QueryCardService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	public void invokeHandleResult(OperateResult operateResult) {
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
		// Null signals that this request has no parameters.
		return null;
	}

	@Override
	protected String getProtocolHostPath() {
		return "card/list";
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.card.list";
	}
}
