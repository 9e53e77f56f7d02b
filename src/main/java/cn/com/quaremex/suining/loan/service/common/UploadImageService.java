/*
 * Uploads one image file to "file/upload". The path in args[0] feeds two maps: the post parameters
 * carry only the file's name, and the image parameters carry the compressed picture as base64. The
 * reply is mapped onto UploadInfo, and the service also overrides isFilterBizContent to return
 * true.
 */
package cn.com.quaremex.suining.loan.service.common;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.quaremex.suining.loan.bean.UploadInfo;
import cn.com.quaremex.suining.loan.service.AHpJsonService;

import com.hp.mob.task.IResultReceiver;
import com.hp.mob.task.OperateResult;
import com.hp.mob.task.mark.ATaskMark;
import com.hp.mob.utils.BitmapUtil;

import java.io.File;
import java.util.LinkedHashMap;

public class UploadImageService extends AHpJsonService {

    public UploadImageService(Context context, IResultReceiver resultReceiver) {
        super(context, resultReceiver);
    }

    @Override
    protected LinkedHashMap<String, Object> getPostParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // File.getName keeps only the last path segment. For example, "/tmp/photo.jpg" is sent as
        // "photo.jpg".
        File file = new File(args[0].toString());
        map.put("fileName", file.getName());
        return map;
    }

    @Override
    protected LinkedHashMap<String, Object> getImageParamsLinkedHashMap(ATaskMark taskMark, Object[] args) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // The same args[0] path is read again here. The image is compressed with limit 500 before
        // base64 encoding, as in AuthService, but it is sent under the key "file" rather than
        // "faceData".
        Bitmap bitmap = BitmapUtil.getBitmapFromFile(args[0].toString());
        Bitmap compressed = BitmapUtil.compressImage(bitmap, 500);
        map.put("file", BitmapUtil.bitmapToBase64(compressed));
        return map;
    }

    @Override
    protected String getProtocolHostPath() {
        return "file/upload";
    }

    @Override
    protected String getProtocolMethod() {
        return "api.app.file.upload";
    }

    @Override
    public void invokeHandleResult(OperateResult operateResult) {
    }

    /**
     * Among the services here, only this one overrides isFilterBizContent, and it returns true.
     */
    @Override
    protected boolean isFilterBizContent() {
        return true;
    }

    /**
     * Names UploadInfo as the bean class for this JSON service.
     */
    @Override
    protected Class<?> getBeanClass() {
        return UploadInfo.class;
    }
}
