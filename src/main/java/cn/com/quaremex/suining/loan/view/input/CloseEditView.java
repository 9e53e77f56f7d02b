/*
 * Builds an input row from a text field and a clear button, with the `closeType` attribute
 * choosing phone, password, number or plain input. For phone input, every edit rebuilds the text
 * as digit groups 3, 4 and 4, separated by spaces, and then moves the cursor. A text watcher shows
 * the clear button only while the field has text. Tapping the button empties the field. `getText`
 * returns the text without any spaces.
 */
package cn.com.quaremex.suining.loan.view.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.quaremex.suining.loan.HpApplication;
import cn.com.quaremex.suining.loan.R;

import com.hp.ui.view.CommonInfoView;

public class CloseEditView extends CommonInfoView<HpApplication> {

    /**
     * These values are compared with the `closeType` attribute. A value matching none of them
     * keeps the field's default input setup.
     */
    private static final int TYPE_NORMAL = 0;

    private static final int TYPE_PHONE = 1;

    private static final int TYPE_PASSWORD = 2;

    private static final int TYPE_NUMBER = 3;

    EditText inputView;

    ImageButton clearBtn;
    /**
     * The text watcher also reads this on each edit, so formatting only happens when it equals
     * `TYPE_PHONE`.
     */
    private int closeType = TYPE_NORMAL;

    public CloseEditView(Context context) {
        super(context);
        initView(null);
    }

    public CloseEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // `inputView` and `clearBtn` are used right after this call, so they must be set once the
        // layout is added.
        addView(R.layout.layout_close_edit_view);

        if (attrs != null) {
            final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CloseEditView);
            final String hint = array.getString(R.styleable.CloseEditView_android_hint);
            // If the attribute is absent, the current value `TYPE_NORMAL` is kept.
            closeType = array.getInteger(R.styleable.CloseEditView_closeType, closeType);
            array.recycle();

            inputView.setHint(hint);


            switch (closeType) {
                case TYPE_PHONE:
                    inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // 13 is 11 digits plus the two separator spaces that the formatter inserts.
                    inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    break;

                case TYPE_PASSWORD:
                    inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    Typeface font = Typeface.DEFAULT;

                    // The default typeface is set after `setInputType`, so the input type change
                    // does not replace it.
                    inputView.setTypeface(font);

                    break;

                case TYPE_NUMBER:
                    inputView.setInputType(InputType.TYPE_CLASS_NUMBER);


            }
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int lengthBefore, int lengthAfter) {
                // Formats a phone number as "xxx xxxx xxxx"
                if (closeType == TYPE_PHONE && str != null && str.length() != 0) {
                    // The loop copies digits and drops spaces, except at indices 3 and 8, which
                    // are kept. When the result reaches length 4 or 9 and ends in a non-space, a
                    // space is inserted before the last character. For example, "1381" becomes
                    // "138 1".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < str.length(); i++) {
                        if (i == 3 || i == 8) {
                            sb.append(str.charAt(i));
                            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') sb.insert(sb.length() - 1, ' ');
                        } else {
                            if (str.charAt(i) != ' ') {
                                sb.append(str.charAt(i));
                                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ')
                                    sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }

                    // `setText` below fires this listener again. The rebuilt text then equals
                    // itself, so this check ends the recursion.
                    if (!sb.toString().equals(str.toString())) {
                        // The cursor goes after the edited character and skips over a separator.
                        // Typing a 4th digit into "138" gives start=3, "138 1" and index 5. On a
                        // deletion the cursor steps back one place instead. Pasted or set text
                        // (more than one character) puts it after the inserted text, with the
                        // characters that followed that text still after the cursor.
                        int index = start + 1;
                        if (sb.charAt(start) == ' ') {
                            if (lengthBefore == 0) index++;
                            else index--;
                        } else {
                            if (lengthBefore == 1) index--;
                        }

                        inputView.setText(sb.toString());
                        // For example, pasting 11 digits into an empty field gives `start` 0 and
                        // `lengthAfter` 11. The formatted length is 13, so `index` = 13 - (11 - 0
                        // - 11) = 13, the end of the text.
                        if (lengthAfter > 1) index = inputView.length() - (str.length() - start - lengthAfter);
                        inputView.setSelection(index);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This also runs after `onClearInput` empties the field, which hides the button
                // again.
                if (TextUtils.isEmpty(editable.toString())) {
                    setClearIconVisible(false);
                } else {
                    setClearIconVisible(true);
                }
            }
        });

        // The watcher only fires on changes, so the button starts hidden.
        setClearIconVisible(false);
    }

    protected void setClearIconVisible(boolean visible) {
        clearBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The binding's click listener on `clearBtn` calls this method.
     */
    void onClearInput() {
        inputView.setText("");
    }

    public void setText(String name) {
        inputView.setText(name);
    }
    public String getText(){
        // All spaces are removed, whatever the input type. A formatted phone number comes back as
        // digits only.
        return inputView.getText().toString().replaceAll(" ","");
    }
}
