/*
 * Text-input dialog that opens the base input with plain text input type and forwards the
 * confirmed string to the optional sure-click listener.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.text.InputType;

public class CommonTextInputDialog extends BaseCommonInputDialog<String> {
    public CommonTextInputDialog(Context context) {
        super(context, InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void showDialog(int dialogId, int customType, String title, String content, String defaultStr) {
        super.show(dialogId, customType, title, content, defaultStr);
    }

    @Override
    void onSureClick(int dialogId, String currentStr) {
        // With no listener set, the confirmation is dropped.
        if (mOnSureClickListener != null) {
            mOnSureClickListener.onSureClick(dialogId, currentStr);
        }
    }
}
