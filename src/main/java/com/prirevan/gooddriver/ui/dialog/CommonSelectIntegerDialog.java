package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

/**
 * Bottom single-choice list of whole numbers.
 */
public class CommonSelectIntegerDialog extends BaseCommonSelectDialog<Integer> {

    public CommonSelectIntegerDialog(Context context) {
        super(context);
    }
}
