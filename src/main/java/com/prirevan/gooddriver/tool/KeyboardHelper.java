/*
 * Shows or hides the soft keyboard through the system input method manager. Hiding uses the window
 * token of the activity's focused view, so nothing happens when no view has focus. Showing first
 * moves focus to the given EditText so that input goes there.
 */
package com.prirevan.gooddriver.tool;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    public static void hideKeyboard(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            // Only an exact match with SOFT_INPUT_STATE_HIDDEN skips the hide; a mode carrying
            // extra adjust flags still runs it.
            if (window.getAttributes().softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 2);
                    }
                }
            }
        }
    }

    public static void showKeyboard(EditText view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(view, 2);
        }
    }
}
