package com.prirevan.gooddriver;

import android.text.Editable;

import com.prirevan.gooddriver.main.view.userchar.UserCharViewHelper;

/**
 * A tapped expression is put into the chat input at the cursor.
 */
public class ExpressionPageListener implements UserCharViewHelper.OnExpressionClickListener {
    private final UserCharActivity activity;

    public ExpressionPageListener(UserCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpressionClick(String code) {
        Editable text = activity.inputEditText.getText();
        int start = Math.max(activity.inputEditText.getSelectionStart(), 0);
        text.insert(start, code);
    }
}
