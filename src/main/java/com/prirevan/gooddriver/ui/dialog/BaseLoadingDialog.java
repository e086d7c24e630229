package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

/**
 * Base of the loading dialogs: neither the back key nor a touch outside closes them; the task that
 * shows one also hides it.
 */
public abstract class BaseLoadingDialog extends BaseDialog {

    public BaseLoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
