/*
 * A six-digit code entry: a row of display boxes with an invisible EditText over them that takes
 * the focus and keystrokes. Each text change rebuilds the boxes from the EditText's content.
 * Reaching six characters calls the finish listener with the full code. The EditText is added
 * after the row, so it sits on top and takes taps on the boxes.
 */
package cn.com.quaremex.suining.loan.view.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quaremex.suining.loan.R;

/**
 * 短信验证码输入框：一排数字格子，下面是一个透明的EditText接收输入，输满后回调
 */
public class PhoneCode extends FrameLayout {
    /**
     * Sets the number of boxes, the input length filter and the length that triggers onFinish.
     */
    private static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private EditText editText;
    private OnInputFinishListener finishListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        int margin = dp(4);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            boxes[i].setTextColor(getResources().getColor(R.color.black_33_color));
            // Zero width with weight 1 splits the row evenly among the boxes, each 48dp tall with
            // 4dp on both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(boxes[i], lp);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // A transparent background and text keep the typed characters out of sight, so only the
        // boxes show them.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Long press is off, so the selection and paste menu does not open from a long press.
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps input at six characters, so the text is exactly CODE_LENGTH
        // whenever onFinish fires.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBoxes();
                // Fires on every change that leaves six characters, e.g. deleting one digit and
                // typing it again calls onFinish a second time.
                if (s.length() == CODE_LENGTH && finishListener != null) {
                    finishListener.onFinish(s.toString());
                }
            }
        });
        // Same 48dp height as the boxes, so the invisible field covers them.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        // Draws the empty boxes, with the first one highlighted, before any input.
        updateBoxes();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * 已输入的数字显示在格子里，下一个待输入的格子用主题色边框
     */
    private void updateBoxes() {
        // Backgrounds are rebuilt on each change, and the box at index code.length() gets the
        // primary-colour stroke: with 3 digits typed the fourth box is highlighted, and with all 6
        // typed none is.
        String code = editText.getText().toString();
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(4));
            bg.setStroke(dp(1), getResources().getColor(i == code.length() ? R.color.colorPrimary : R.color.common_line_color));
            boxes[i].setBackground(bg);
        }
    }

    public void showSoftInput() {
        editText.requestFocus();
        // Delayed so the window has focus when the keyboard is requested.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, and then the keyboard is simply not requested.
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public void setFinishListener(OnInputFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnInputFinishListener {
        void onFinish(String code);
    }
}
