package cn.linkface.liveness.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.linkface.liveness.bean.LFLivenessImageResult;
import cn.linkface.liveness.util.LFReturnResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the LinkFace liveness detection activity (no camera; declare it in the manifest).
 * Start it for a result: it answers RESULT_OK with {@link #KEY_DETECT_RESULT} holding the "best
 * face" JPEG, and writes the liveness data file liveness-pb-rc4.pb into {@link #EXTRA_RESULT_PATH}
 * (default: external storage). The motion sequence extra is not used (no camera). The face is a
 * drawn picture, or the JPEG a test set with {@link #setNextImage(byte[])} (read once).
 */
public class LivenessActivity extends Activity {
    public static final String KEY_DETECT_RESULT = "key_detect_result";
    public static final String EXTRA_RESULT_PATH = "extra_result_path";

    private static byte[] nextImage;

    public static void setNextImage(byte[] jpeg) {
        nextImage = jpeg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] image = nextImage != null ? nextImage : drawFace();
        nextImage = null;
        String dir = getIntent().getStringExtra(EXTRA_RESULT_PATH);
        File data = new File(dir != null ? new File(dir) : Environment.getExternalStorageDirectory(), "liveness-pb-rc4.pb");
        try (FileOutputStream out = new FileOutputStream(data)) {
            out.write(image);
        } catch (IOException e) {
            Log.e("LivenessActivity", "cannot write " + data, e);
        }
        LFReturnResult result = new LFReturnResult(new LFLivenessImageResult[]{new LFLivenessImageResult(image)});
        setResult(RESULT_OK, new Intent().putExtra(KEY_DETECT_RESULT, result));
        finish();
    }

    private static byte[] drawFace() {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(200, 220, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(240, 200, 170));
        canvas.drawOval(new RectF(50, 60, 190, 260), paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(95, 140, 10, paint);
        canvas.drawCircle(145, 140, 10, paint);
        canvas.drawRect(95, 210, 145, 218, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
