/*
 * Draws a read-only 3x3 preview of a gesture: dots whose number appears in the path string are
 * filled and the rest outlined. It shows neither order nor connecting lines.
 */
package cn.com.quaremex.suining.loan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.quaremex.suining.loan.R;

/**
 * 手势密码的小预览：3x3圆点，手势串（点编号1-9）中的点实心显示
 */
public class GestureLockIndicator extends View {
    private String path = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockIndicator(Context context) {
        this(context, null);
    }

    public GestureLockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setPath(String path) {
        // null is stored as empty, which leaves every dot outlined.
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is a square sized by the shorter side and centred, e.g. a 90x60 view gives 20px
        // cells shifted 15px right.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2, top = (getHeight() - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            // Dot i matches the character '1'+i, so index 0 is '1' and index 8 is '9', laid out
            // row by row.
            boolean on = path.indexOf((char) ('1' + i)) >= 0;
            paint.setColor(getResources().getColor(on ? R.color.colorPrimary : R.color.black_99_color));
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell * 0.3f, paint);
        }
    }
}
