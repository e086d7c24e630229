package com.prirevan.gooddriver.ui.popup;

import android.content.Context;

/**
 * Drop-down single-choice list of whole numbers.
 */
public class CommonSelectIntegerPopupWindow extends BaseCommonSelectPopupWindow<Integer> {

    public CommonSelectIntegerPopupWindow(Context context) {
        super(context);
    }
}
