/*
 * Asks the server whether a newer app build exists. It sends the platform type and the installed
 * version code to "appVersion/checkUpdate", and the JSON reply is mapped onto UpdateInfo.
 */
package cn.com.quaremex.suining.loan.service.common;

import android.content.Context;

import cn.com.quaremex.suining.loan.bean.UpdateInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.ApkUtil;

import java.util.LinkedHashMap;

public class AppUpdateService extends AHpJsonService {

    public AppUpdateService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type","ANDROID");
        // Appending "" turns the version code returned by ApkUtil into a String. imContext is
        // inherited from the base class and is not set in this class.
        map.put("version",ApkUtil.getVersionCode(imContext) + "");
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "appVersion/checkUpdate";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.appVersion.checkUpdate";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }

    /**
     * Names UpdateInfo as the bean class for this JSON service.
     */
    @Override
    protected Class<?> getBeanClass() {
        return UpdateInfo.class;
    }
}
