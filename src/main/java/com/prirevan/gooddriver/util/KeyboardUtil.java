package com.prirevan.gooddriver.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

import com.prirevan.gooddriver.tool.KeyboardHelper;

/**
 * The soft keyboard of the older input screens (see {@link KeyboardHelper}).
 */
public class KeyboardUtil {

    /** Shows the keyboard for the field (which gets the focus). */
    public static void showKeyboard(EditText editText) {
        KeyboardHelper.showKeyboard(editText);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        KeyboardHelper.showKeyboard(editText);
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        KeyboardHelper.showKeyboard(editText);
    }

    public static void focusInput(Activity activity, EditText editText) {
        KeyboardHelper.showKeyboard(editText);
    }

    public static void focus(EditText editText) {
        KeyboardHelper.showKeyboard(editText);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardHelper.hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        KeyboardHelper.hideKeyboard(activity);
    }

    public static void hide(Activity activity) {
        KeyboardHelper.hideKeyboard(activity);
    }

    /**
     * For a screen with input fields: the keyboard stays hidden until a field is touched, and the
     * window shrinks so the fields stay visible above it.
     */
    public static void initSoftInput(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
