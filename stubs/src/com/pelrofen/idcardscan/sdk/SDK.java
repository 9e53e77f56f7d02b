/*
 * Turns an NV21 frame into an ARGB bitmap, where each 2×2 pixel block shares one VU pair, and
 * rotates it by the recognised angle. It also crops a fixed window of the card for the portrait,
 * and saves bitmaps as quality-90 JPEG after creating the folder.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the pelrofen ID-card SDK base class: frame to bitmap, portrait crop, JPEG saving. */
public class SDK {

    /** The card picture from an NV21 preview frame, turned by the recognised angle. */
    protected Bitmap a(byte[] nv21, int width, int height, IDCardScan.Result result) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int uv = width * height + (j >> 1) * width + (i & ~1);
                int y = 298 * ((nv21[j * width + i] & 0xff) - 16) + 128;
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                argb[j * width + i] = 0xff000000 | clamp((y + 409 * v) >> 8) << 16
                        | clamp((y - 100 * u - 208 * v) >> 8) << 8 | clamp((y + 516 * u) >> 8);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (result.rotateAngle == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(result.rotateAngle);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : c > 255 ? 255 : c;
    }

    protected Bitmap b(byte[] nv21, int width, int height, IDCardScan.Result result) {
        return a(nv21, width, height, result);
    }

    /** The portrait area of a card front (right side of the card). */
    protected Bitmap a(Bitmap card, IDCardScan.Result result) {
        int w = card.getWidth(), h = card.getHeight();
        return Bitmap.createBitmap(card, w * 62 / 100, h * 12 / 100, w * 32 / 100, h * 64 / 100);
    }

    protected String a() {
        return String.valueOf(System.currentTimeMillis());
    }

    protected boolean a(String dir, String fileName, Bitmap bitmap) {
        if (bitmap == null) return false;
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("SDK", "cannot save " + fileName + " in " + dir, e);
            return false;
        }
    }
}
