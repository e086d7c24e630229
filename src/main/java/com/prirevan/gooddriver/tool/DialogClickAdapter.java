/*
 * Turns CommonMessageDialog clicks into ButtonCallback codes. Dialog code 1 stays 1 and code 2
 * becomes -1. Any other code, or a null callback, produces no call.
 */
package com.prirevan.gooddriver.tool;

import com.prirevan.gooddriver.ui.dialog.CommonMessageDialog;

final class DialogClickAdapter implements CommonMessageDialog.OnClickListener {
    final MessageHelper.ButtonCallback callback;

    DialogClickAdapter(MessageHelper.ButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(CommonMessageDialog dialog, int which) {
        // MessageHelper wraps a null callback here for dialogs without a listener, so null must be
        // tolerated.
        if (this.callback != null) {
            switch (which) {
                case 1:
                    this.callback.onCallback(1);
                    return;
                case 2:
                    this.callback.onCallback(-1);
                    return;
                default:
                    return;
            }
        }
    }
}
