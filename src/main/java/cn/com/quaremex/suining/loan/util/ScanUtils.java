/*
 * Starts the LinkFace liveness screen with a random sequence of face motions and, once it returns,
 * turns the first captured image into a PNG file path. startLiveness comes first; saveFaceImage
 * reads the Intent that arrives back in the activity's onActivityResult.
 */
package cn.com.quaremex.suining.loan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.hp.mob.utils.BitmapUtil;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.linkface.liveness.bean.LFLivenessImageResult;
import cn.linkface.liveness.ui.LivenessActivity;
import cn.linkface.liveness.util.LFReturnResult;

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
        // Copied into an ArrayList because shuffling the Arrays.asList view directly would reorder
        // the shared MOTIONS array.
        List<String> motions = new ArrayList<>(Arrays.asList(MOTIONS));
        Collections.shuffle(motions);
        StringBuilder sequence = new StringBuilder();
        // The count is clamped to 1..4: zero or a negative gives one motion and 7 gives all four.
        // Motions never repeat, since they come from one shuffled list.
        for (int i = 0; i < Math.max(1, Math.min(motionCount, MOTIONS.length)); i++) {
            // Joined by single spaces, e.g. a count of 2 might give "NOD BLINK".
            sequence.append(i == 0 ? "" : " ").append(motions.get(i));
        }
        Intent intent = new Intent(activity, LivenessActivity.class);
        intent.putExtra(EXTRA_MOTION_SEQUENCE, sequence.toString());
        // LivenessActivity gets the external storage root, with a trailing slash, as its result
        // path.
        intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes the best liveness image of a result to the cache folder, as the services upload a file
     * path; null when there is none.
     */
    public static String saveFaceImage(Context context, Intent data) {
        LFReturnResult result = data == null ? null : (LFReturnResult) data.getSerializableExtra("key_detect_result");
        LFLivenessImageResult[] imageResults = result == null ? null : result.getImageResults();
        // A null Intent, a missing "key_detect_result" extra, an empty image array or a first
        // result without bytes all return null instead of throwing.
        if (imageResults == null || imageResults.length <= 0 || imageResults[0].getImage() == null) return null;
        byte[] image = imageResults[0].getImage();
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // Bytes that BitmapFactory cannot decode also give null.
        if (bitmap == null) return null;
        // The millisecond timestamp in the name gives each capture its own file in the app cache
        // folder.
        String path = new File(context.getCacheDir(), "face_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        BitmapUtil.saveDrawable2Sd(bitmap, path);
        return path;
    }
}
