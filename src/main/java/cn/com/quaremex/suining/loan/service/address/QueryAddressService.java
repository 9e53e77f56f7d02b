/*
 * Requests the list of stored addresses from the "address/list" path as an array service typed to
 * AddressItem. It sends no request parameters and does not override result handling.
 */
package cn.com.quaremex.suining.loan.service.address;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.AddressItem;
import cn.com.quaremex.suining.loan.service.AHpArrayService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class QueryAddressService extends AHpArrayService<AddressItem> {

	public QueryAddressService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
		// Returns null rather than an empty map, because this request carries no parameters of its
		// own.
		return null;
	}

	@Override
	protected String getProtocolHostPath() {
		return "address/list";
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.address.list";
	}
}
