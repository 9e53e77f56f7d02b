package cn.com.quaremex.suining.loan.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.linkface.liveness.ui.LivenessActivity;

/**
 * 启动 LinkFace 活体检测，结果在 onActivityResult 的 "key_detect_result" 中
 */
public class ScanUtils {
    /** 动作序列，空格分隔 */
    public static final String EXTRA_MOTION_SEQUENCE = "extra_motion_sequence";
    private static final String[] MOTIONS = {"BLINK", "MOUTH", "NOD", "YAW"};

    /**
     * @param motionCount 随机动作个数（1-4）
     */
    public static void startLiveness(Activity activity, int motionCount, int requestCode) {
        List<String> motions = new ArrayList<>(Arrays.asList(MOTIONS));
        Collections.shuffle(motions);
        StringBuilder sequence = new StringBuilder();
        for (int i = 0; i < Math.max(1, Math.min(motionCount, MOTIONS.length)); i++) {
            sequence.append(i == 0 ? "" : " ").append(motions.get(i));
        }
        Intent intent = new Intent(activity, LivenessActivity.class);
        intent.putExtra(EXTRA_MOTION_SEQUENCE, sequence.toString());
        intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
        activity.startActivityForResult(intent, requestCode);
    }
}
