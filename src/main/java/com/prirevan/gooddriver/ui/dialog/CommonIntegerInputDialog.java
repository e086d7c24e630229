/*
 * Digit-only input dialog. The typed text is parsed to an int and passed to the listener, and
 * empty input falls back to the default. Integer.MAX_VALUE marks no value, both as the default and
 * as the value shown.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

public class CommonIntegerInputDialog extends BaseCommonInputDialog<Integer> {
    public CommonIntegerInputDialog(Context context) {
        super(context, INPUT_TYPE_INTEGER);
    }

    public static final int NONE_VALUE = Integer.MAX_VALUE;

    private int mDefaultValue = Integer.MAX_VALUE;

    public void setDefaultValue(int defaultValue) {
        this.mDefaultValue = defaultValue;
    }

    @Override
    void onSureClick(int requestCode, String value) {
        if (mOnSureClickListener == null) return;
        int mValue;
        if (!value.equals("")) {
            mValue = Integer.parseInt(value);
        } else {
            // Without a default, confirming an empty field reports nothing.
            if (mDefaultValue == NONE_VALUE) {
                return;
            }
            mValue = mDefaultValue;
        }
        mOnSureClickListener.onSureClick(requestCode, mValue);
    }

    @Override
    public void showDialog(int requestCode, int maxLength, String title, String hint, Integer value) {
        // The none marker is shown as an empty field rather than as its digits.
        if (value != null && value == NONE_VALUE) value = null;
        super.show(requestCode, maxLength, title, hint, value == null ? null : String.valueOf(value));
    }

}
