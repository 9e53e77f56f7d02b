package com.pelrofen.ccrengine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the pelrofen bank-card scanner activity (no camera; declare it in the manifest). It
 * draws the card, saves it as JPEG to EXTRA_KEY_GET_ORIGINAL_IMG and EXTRA_KEY_GET_TRIMED_IMG, and
 * answers EXTRA_KEY_RESULT (CCREngine.ResultData). The number is the one set by setNextResult
 * (read once), else a fake one that passes the Luhn check.
 */
public class ISCardScanActivity extends Activity {
    private static String nextNumber;

    public static void setNextResult(String cardNumber) {
        nextNumber = cardNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String number = nextNumber != null ? nextNumber : luhn("622202000000000").replaceAll("(\\d{4})(?=\\d)", "$1 ");
        nextNumber = null;
        Bitmap card = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.rgb(40, 90, 160));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        canvas.drawText(number, 30, 170, paint);
        save(card, getIntent().getStringExtra("EXTRA_KEY_GET_ORIGINAL_IMG"));
        save(card, getIntent().getStringExtra("EXTRA_KEY_GET_TRIMED_IMG"));
        card.recycle();
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_KEY_RESULT", new CCREngine.ResultData(number)));
        finish();
    }

    private static String luhn(String payload) {
        int sum = 0;
        for (int i = 0; i < payload.length(); i++) {
            int d = payload.charAt(payload.length() - 1 - i) - '0';
            if (i % 2 == 0) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return payload + (10 - sum % 10) % 10;
    }

    private static void save(Bitmap card, String path) {
        if (TextUtils.isEmpty(path)) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("ISCardScanActivity", "cannot save " + path, e);
        }
    }
}
