/*
 * Submits identity details together with a face image to "user/face". The text fields come from
 * args[0] to args[9] in a fixed order. The image file path is read from args[10], so callers must
 * pass at least eleven arguments. The picture goes through a separate image-parameter map as a
 * base64 string.
 */
package cn.com.quaremex.suining.loan.service.auth;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.quaremex.suining.loan.service.AHpStateService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.BitmapUtil;

import java.util.LinkedHashMap;

public class AuthService extends AHpStateService {

    public AuthService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getImageParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // args[10] is treated as a file path. The bitmap read from it is compressed with limit 500
        // before encoding, so the uploaded data is the compressed image, not the original file
        // bytes.
        Bitmap bitmap = BitmapUtil.getBitmapFromFile(args[10].toString());
        Bitmap compressed = BitmapUtil.compressImage(bitmap, 500);
        map.put("faceData", BitmapUtil.bitmapToBase64(compressed));
        return map;
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The positions in args are fixed: 0 maps to "zjhmZm", 1 to "zjhmFm", and so on up to 9
        // mapping to "validity". Reordering the caller's arguments silently sends values under the
        // wrong keys.
        map.put("zjhmZm", args[0]);
        map.put("zjhmFm", args[1]);
        map.put("name", args[2]);
        map.put("idNumber", args[3]);
        map.put("birthday", args[4]);
        map.put("sex", args[5]);
        map.put("people", args[6]);
        map.put("address", args[7]);
        map.put("issueAuthority", args[8]);
        map.put("validity", args[9]);
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "user/face";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.user.face";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }
}
