package com.prirevan.gooddriver.tool;

import android.app.Dialog;
import android.content.Context;

public class DialogTool {

    /** A message with a 确定 button. */
    public static Dialog showMessageDialog(Context context, CharSequence title, CharSequence message) {
        return MessageHelper.createConfirmDialog(context, title, message);
    }
}
