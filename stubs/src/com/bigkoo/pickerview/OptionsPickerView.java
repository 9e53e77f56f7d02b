/*
 * Built on platform NumberPickers rather than drawn wheels. fill reloads each wheel from the
 * wheels before it, and both scrolling and Wheel.setValue run it for later levels, so the three
 * wheels stay linked.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Stand-in for Android-PickerView 3.x OptionsPickerView: a bottom dialog with a "取消 / title /
 * 确定" bar and up to three linked NumberPicker wheels (a wheel with no items is hidden and reads 0).
 * 确定 passes the selected indexes to the listener. getDialog() gives tests the views to drive.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int dividerColor = 0xFFD5D5D5, textColorCenter = 0xFF2A2A2A, contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(final Builder builder) {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = text(context, "取消"), title = text(context, builder.titleText), submit = text(context, "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            wheels[i] = new Wheel(context, i);
            wheels[i].setWrapSelectorWheel(false);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Text colour and size are set only on API 29 and up, where NumberPicker first has
            // these setters; older devices keep its defaults.
            if (Build.VERSION.SDK_INT >= 29) {
                wheels[i].setTextColor(builder.textColorCenter);
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(level + 1);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                }
            }
        });
    }

    /** A wheel whose programmatic setValue also refills the wheels after it, as scrolling does. */
    private class Wheel extends NumberPicker {
        private final int level;

        Wheel(Context context, int level) {
            super(context);
            this.level = level;
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            // The wheels[level] check skips refills while the constructor has not yet stored this
            // wheel; an unchanged value causes no refill.
            if (wheels[level] == this && getValue() != old) fill(level + 1);
        }
    }

    private static TextView text(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(36, 30, 36, 30);
        return tv;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0);
    }

    /** Refills the wheels from level on, each from the selection of the wheels before it. */
    private void fill(int level) {
        for (int l = level; l < 3; l++) {
            List<?> items = l == 0 ? options1 : l == 1 ? at(options2, wheels[0].getValue())
                    : at(at(options3, wheels[0].getValue()), wheels[1].getValue());
            NumberPicker wheel = wheels[l];
            // Clearing the labels first keeps NumberPicker from indexing an old, possibly shorter,
            // label array while min, value and max change.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setValue(0);
            // A missing level, e.g. at() finding no sub-list for the chosen index, hides the wheel
            // at 0, which the listener then receives.
            if (items == null || items.isEmpty()) {
                wheel.setMaxValue(0);
                wheel.setVisibility(View.GONE);
                continue;
            }
            String[] names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                Object item = items.get(i);
                names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
