package com.prirevan.gooddriver.h;

import android.app.Activity;
import android.widget.EditText;

import com.prirevan.gooddriver.tool.KeyboardHelper;

/**
 * The soft keyboard: shown for an input field, hidden for a screen.
 */
public class KeyboardUtils {

    public static void showKeyboard(EditText view) {
        KeyboardHelper.showKeyboard(view);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardHelper.hideKeyboard(activity);
    }
}
