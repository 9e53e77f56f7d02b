package com.pelrofen.idcardscan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.pelrofen.nativelib.IDCardScan;

/**
 * Stand-in for the pelrofen ID-card scanner activity (no camera; declare it in the manifest). It
 * draws the card into a preview frame and runs it through BaseSDK, which saves the card JPEG in
 * EXTRA_KEY_IMAGE_FOLDER. Result: EXTRA_KEY_RESULT_IMAGE (path) and EXTRA_KEY_RESULT (ResultData).
 * The card is the one set by setNextFront/setNextBack (read once), else a fake card whose side
 * follows EXTRA_KEY_TIPS (a tip naming the emblem side, 国徽, means the back).
 */
public class ISCardScanActivity extends Activity {
    private static final int WIDTH = 428, HEIGHT = 270;

    private static String[] nextFront, nextBack;

    public static void setNextFront(String name, String sex, String national, String birthday, String address, String id) {
        nextFront = new String[]{name, sex, national, birthday, address, id};
        nextBack = null;
    }

    public static void setNextBack(String issueAuthority, String validity) {
        nextBack = new String[]{issueAuthority, validity};
        nextFront = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tips = getIntent().getStringExtra("EXTRA_KEY_TIPS");
        boolean back = nextBack != null || (nextFront == null && tips != null && tips.contains("国徽"));
        String[] lines = back ? (nextBack != null ? nextBack : new String[]{"北京市公安局东城分局", "20200101-20400101"})
                : (nextFront != null ? nextFront : new String[]{"测试用户", "男", "汉", "1990年1月1日", "北京市东城区测试路1号", idNumber("11010119900101001")});
        nextFront = nextBack = null;
        IDCardScan.setCardInView(back ? 2 : 0, lines, back ? new int[]{14, 7} : new int[]{0, 1, 2, 3, 4, 5});
        ResultData result = new BaseSDK().recognize(toNv21(drawCard(lines)), WIDTH, HEIGHT, getIntent().getStringExtra("EXTRA_KEY_IMAGE_FOLDER"));
        IDCardScan.setCardInView(-1, null, null);
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_KEY_RESULT_IMAGE", result.imagePath).putExtra("EXTRA_KEY_RESULT", result));
        }
        finish();
    }

    /** The 18-digit number: 17 digits plus the GB 11643 check character. */
    private static String idNumber(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * weights[i];
        return first17 + "10X98765432".charAt(sum % 11);
    }

    private static Bitmap drawCard(String[] lines) {
        Bitmap card = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.rgb(225, 235, 245));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(18);
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 20, 40 + i * 36, paint);
        return card;
    }

    /** A camera preview frame (NV21) of the picture. */
    private static byte[] toNv21(Bitmap bitmap) {
        int[] argb = new int[WIDTH * HEIGHT];
        bitmap.getPixels(argb, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        int uv = WIDTH * HEIGHT;
        for (int j = 0; j < HEIGHT; j++) {
            for (int i = 0; i < WIDTH; i++) {
                int c = argb[j * WIDTH + i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                nv21[j * WIDTH + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    nv21[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        bitmap.recycle();
        return nv21;
    }
}
