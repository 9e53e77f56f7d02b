/*
 * Sends one new address to the server: every field of an AddressItem except its id goes out with
 * action "post" under the "address" path and the "api.app.address" method. The modify and delete
 * services use the same path and method and differ only in action and id.
 */
package cn.com.quaremex.suining.loan.service.address;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.AddressItem;
import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;

import java.util.LinkedHashMap;

public class AddAddressService extends AHpStateService {

	public AddAddressService(Context context, IResultReceiver resultReceiver) {
		super(context, resultReceiver);
	}

	@Override
	protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// Expects args[0] to be an AddressItem. A missing or differently typed argument throws
		// here, and a null one throws at the first getter.
		AddressItem addressItem = (AddressItem) args[0];
		map.put("action", "post");
		map.put("phone", addressItem.getPhone());
		map.put("province", addressItem.getProvince());
		map.put("city", addressItem.getCity());
		map.put("country", addressItem.getCountry());
		map.put("address", addressItem.getAddress());
		map.put("yzbm", addressItem.getYzbm());
		// The boolean flag is sent as the string "1" when true and "0" when false.
		map.put("useFlag", addressItem.isUseFlag()?"1":"0");
		return map;
	}

	@Override
	protected String getProtocolHostPath() {
		return "address";
	}

	@Override
	protected String getProtocolMethod() {
		return "api.app.address";
	}

	@Override
	public void invokeHandleResult(OperateResult operateResult) {
	}
}
