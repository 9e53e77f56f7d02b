/*
 * Fetches the coupon list from coupon/list and parses it into CouponItem objects. Items are read
 * from the couponInfoVoList array by a parser this class creates. The request filters by status
 * and, when one is given, by an apply id.
 */
package cn.com.quaremex.suining.loan.service.user;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.CouponItem;
import cn.com.quaremex.suining.loan.service.AHpArrayService;
import cn.com.quaremex.suining.loan.util.StringUtil;

import com.hp.mob.parser.FastJsonArrayParser;
import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class CouponListService extends AHpArrayService<CouponItem> {

	public CouponListService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.coupon.list";

	}

	@Override
	protected String getProtocolHostPath() {
		return "coupon/list";
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] params) {
		LinkedHashMap<String, Object> postValueMap = new LinkedHashMap<String, Object>();
		postValueMap.put("status", params[0]);
		// params[1] must be a String or null. It is posted only when StringUtil does not report it
		// empty, so a null id leaves applyId out.
		String applyId = (String) params[1];
		if (!StringUtil.isEmptyString(applyId)) {
			postValueMap.put("applyId", applyId);
		}
		return postValueMap;
	}

	@Override
	protected FastJsonArrayParser createParser() {
		// The parser is given the bean class and the name of the array that holds the coupons.
		return new FastJsonArrayParser(getBeanClass(), "couponInfoVoList");
	}

}
