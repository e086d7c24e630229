/*
 * Dialog that cannot be closed by a back press or an outside touch. It declares a click listener
 * that reports the dialog and an integer index.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

public class BaseMirrorDialog extends BaseDialog {
    public final static int INDEX_LEFT = 1;
    public final static int INDEX_RIGHT = 2;

    public interface OnClickListener {
        void onClick(BaseMirrorDialog dialog, int index);
    }

    BaseMirrorDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
