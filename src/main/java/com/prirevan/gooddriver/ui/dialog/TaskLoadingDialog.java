/*
 * Loading dialog that the user can cancel with back or an outside touch; its cancel listener then
 * dismisses it.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class TaskLoadingDialog extends LoadingDialog {

    public TaskLoadingDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
