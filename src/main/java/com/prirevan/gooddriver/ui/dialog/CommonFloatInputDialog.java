/*
 * Decimal input dialog that parses the typed text to a float and passes it to the listener.
 * Float.MAX_VALUE marks no value: as the default it means empty input is ignored, and as the shown
 * value it leaves the field empty.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import com.prirevan.gooddriver.util.NumberFormatter;

public class CommonFloatInputDialog extends BaseCommonInputDialog<Float> {
    public CommonFloatInputDialog(Context context) {
        super(context, INPUT_TYPE_FLOAT);
    }

    private float mDefaultValue = Float.MAX_VALUE;

    public static final float NONE_VALUE = Float.MAX_VALUE;
    public void setDefaultValue(float defaultValue) {
        this.mDefaultValue = defaultValue;
    }

    @Override
    void onSureClick(int requestCode, String value) {
        if (mOnSureClickListener == null) return;
        float mValue;
        // Text that fails to parse, such as a lone point, is dropped without calling the listener.
        if (!value.equals("")) {
           try {
               mValue = Float.parseFloat(value);
           } catch (NumberFormatException e) {
               return;
           }
        } else {
            // Empty input uses the default, unless no default was set, in which case nothing is
            // reported.
            if (mDefaultValue == NONE_VALUE) {
                return;
            }
            mValue = mDefaultValue;
        }
        mOnSureClickListener.onSureClick(requestCode, mValue);
    }

    @Override
    public void showDialog(int requestCode, int maxLength, String title, String hint, Float value) {
        // The none marker is shown as an empty field rather than as a number.
        if (value != null && value == NONE_VALUE) value = null;
        super.show(requestCode, maxLength, title, hint, value == null ? null : NumberFormatter.formatShortest2(value));
    }

}
