/*
 * A 3x3 gesture lock that records the dots a finger passes over, in order, as a string of the
 * numbers 1 to 9. On release, finishDraw checks that string. In set mode the first drawing needs
 * at least four dots and the second must repeat it; otherwise it must equal the answer. Each
 * failed check costs one try, and once tryTimes reaches zero touches are ignored and the listener
 * is told. Each release schedules reset after 600 ms; onDraw renders the dots, the links and the
 * line trailing the finger from the shared chosen list.
 */
package cn.com.quaremex.suining.loan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.com.quaremex.suining.loan.R;

/**
 * 九宫格手势密码：手势串为依次连接的点编号（1-9）。
 * 验证模式与答案比较；首次设置模式需画两次且第一次至少4个点。
 */
public class GestureLockViewGroup extends FrameLayout {
    private static final int MIN_POINTS = 4;
    private static final long RESET_DELAY = 600;

    /**
     * The pattern checked outside set mode. null is stored as empty, which no drawing can equal,
     * since only a release with at least one dot is checked.
     */
    private String answer = "";
    private boolean showPath = true;
    /**
     * Failed attempts still allowed; each mismatch takes one off, and at zero or below
     * onTouchEvent ignores input.
     */
    private int tryTimes = 5;
    private boolean firstSet;
    /**
     * First drawing in set mode; null means the next drawing is the first.
     */
    private String firstPath;
    /**
     * Last accepted drawing, either a valid first set drawing or a matched one; failures leave it
     * unchanged.
     */
    private String chooseStr = "";
    private OnGestureLockViewListener listener;

    /**
     * Dot indices 0-8 in the order they were touched; no index appears twice.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private float touchX, touchY;
    /**
     * drawing adds the line trailing the finger; error turns the path red until the reset.
     */
    private boolean drawing, error;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor, selectColor;

    /**
     * Posted after each release and removed by reset, so a new touch cancels a pending clear.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        normalColor = getResources().getColor(R.color.black_99_color);
        selectColor = getResources().getColor(R.color.colorPrimary);
    }

    public void setAnswer(String path) {
        answer = path == null ? "" : path;
    }

    public void setShowPath(boolean show) {
        showPath = show;
        invalidate();
    }

    public void setUnMatchExceedBoundary(int boundary) {
        tryTimes = boundary;
    }

    /**
     * 进入设置新手势模式：先画一次，再画一次确认
     */
    public void isFirstSet(boolean firstSet) {
        // Switching mode drops any first drawing, so set mode always restarts from the first of
        // its two drawings.
        this.firstSet = firstSet;
        firstPath = null;
        reset();
    }

    public String getChooseStr() {
        return chooseStr;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    private void reset() {
        removeCallbacks(resetRunnable);
        chosen.clear();
        drawing = false;
        error = false;
        invalidate();
    }

    private float cell() {
        // Cells come from the shorter side and the grid is centred, so index 4 is always the
        // middle of the view.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (getWidth() - cell() * 3) / 2 + cell() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cell() * 3) / 2 + cell() * (index / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || tryTimes <= 0) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                drawing = true;
                // Keeps parents such as scroll containers from taking the gesture while drawing.
                getParent().requestDisallowInterceptTouchEvent(true);
            // The down case falls through to here with no break, so a dot under the first touch is
            // chosen at once.
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // A touch hits a dot within 0.35 cells of its centre, a little wider than the
                    // 0.3-cell drawn ring; a 100px cell hits within 35px.
                    float dx = touchX - centerX(i), dy = touchY - centerY(i), r = cell() * 0.35f;
                    // A dot already chosen adds nothing when crossed again, and dots lying between
                    // two chosen ones are not added unless touched.
                    if (dx * dx + dy * dy < r * r && !chosen.contains(i)) {
                        chosen.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A release that touched no dot is not checked and costs no try.
                if (!chosen.isEmpty()) {
                    finishDraw();
                }
                // The result stays on screen for 600 ms, red on error, before clearing.
                postDelayed(resetRunnable, RESET_DELAY);
                break;
        }
        invalidate();
        return true;
    }

    private void finishDraw() {
        StringBuilder sb = new StringBuilder();
        for (int i : chosen) {
            // Indices become digits 1-9, e.g. chosen [0, 4, 8] gives "159".
            sb.append(i + 1);
        }
        String path = sb.toString();
        // The first set drawing never costs a try. A short one flags an error and leaves firstPath
        // null, so the user draws the first one again.
        if (firstSet && firstPath == null) {
            boolean enough = chosen.size() >= MIN_POINTS;
            error = !enough;
            if (enough) {
                firstPath = path;
                chooseStr = path;
            }
            if (listener != null) {
                listener.onFirstSetPattern(enough);
            }
            return;
        }
        // Set mode confirms against the first drawing, otherwise against the answer. A failed
        // confirmation keeps firstPath, so the next drawing is another confirmation.
        boolean matched = path.equals(firstSet ? firstPath : answer);
        error = !matched;
        if (matched) {
            chooseStr = path;
        } else {
            // With 5 tries, the fifth mismatch brings this to 0 and triggers
            // onUnmatchedExceedBoundary.
            tryTimes--;
        }
        if (listener != null) {
            // onGestureEvent always comes first, then the boundary callback on the failure that
            // reaches zero.
            listener.onGestureEvent(matched);
            if (!matched && tryTimes <= 0) {
                listener.onUnmatchedExceedBoundary();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot is a ring of radius 0.3 cells with a centre dot; selected dots take the path
        // colour and a larger centre.
        float r = cell() * 0.3f;
        int color = error ? Color.RED : selectColor;
        paint.setStrokeWidth(Math.max(2, r / 12));
        for (int i = 0; i < 9; i++) {
            // With showPath false every dot draws as unselected and no lines are drawn, hiding the
            // pattern while it is still recorded.
            boolean on = showPath && chosen.contains(i);
            paint.setColor(on ? color : normalColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), r, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(i), centerY(i), on ? r / 3 : r / 6, paint);
        }
        if (!showPath || chosen.isEmpty()) {
            return;
        }
        paint.setColor(color);
        paint.setStrokeWidth(Math.max(3, r / 8));
        // Segments join consecutive chosen dots in touch order.
        for (int i = 1; i < chosen.size(); i++) {
            canvas.drawLine(centerX(chosen.get(i - 1)), centerY(chosen.get(i - 1)), centerX(chosen.get(i)), centerY(chosen.get(i)), paint);
        }
        // While the finger is down, a last segment runs from the last chosen dot to the finger.
        if (drawing) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }

    public interface OnGestureLockViewListener {
        /**
         * 一次手势画完（验证或确认）
         */
        void onGestureEvent(boolean matched);

        /**
         * 错误次数达到上限
         */
        void onUnmatchedExceedBoundary();

        /**
         * 设置模式第一次画完，matched为连接点是否达到四个
         */
        void onFirstSetPattern(boolean matched);
    }
}
