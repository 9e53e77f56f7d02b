/*
 * Binds a bank card by sending its number to the "card" path with action "post". The number is
 * encrypted through AESUtils first. UnbindCardService uses the same path and method with action
 * "delete".
 */
package cn.com.quaremex.suining.loan.service.card;

import android.content.Context;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.AESUtils;

import java.util.LinkedHashMap;

public class BindCardService extends AHpStateService {

    public BindCardService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // args[0] must be a String, otherwise the cast throws.
        String cardNo= (String)args[0];
        // The two string arguments given to encryptAES match those CardListService passes to
        // decryptAES, so the values come back readable through that path.
        map.put("cardNo",AESUtils.encryptAES(cardNo,"AES_KEY_16_BYTES","AES_KEY_16_BYTES"));
        map.put("action", "post");
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "card";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.card";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }
}
