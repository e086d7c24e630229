package com.prirevan.gooddriver.h;

import android.widget.EditText;

import com.prirevan.gooddriver.tool.KeyboardHelper;

/**
 * Shows the soft keyboard for an input field.
 */
public class InputMethodUtils {

    public static void showKeyboard(EditText view) {
        KeyboardHelper.showKeyboard(view);
    }
}
