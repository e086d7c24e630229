/*
 * Dialog that closes on a back press or a touch outside. setPosition anchors the window at the
 * centre, top or bottom of the screen.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseMessageDialog extends BaseDialog {
    public final static int POSITION_CENTER = 0;
    public final static int POSITION_TOP = 1;
    public final static int POSITION_BOTTOM = 2;

    public BaseMessageDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // A cancel by back press or outside touch ends in dismiss, so any dismiss listener set by
        // a subclass runs in that case too.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    public final void setPosition(int position) {
        Window mWindow = getWindow();
        if (mWindow == null) return;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Offsets are cleared so that gravity alone places the window.
        lp.x = 0;
        lp.y = 0;
        switch (position) {
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP:
                lp.gravity = Gravity.TOP;
                break;
            case POSITION_BOTTOM:
                lp.gravity = Gravity.BOTTOM;
                break;
            // An unknown position keeps the current gravity but still applies the cleared offsets.
            default:
                break;
        }
        onWindowAttributesChanged(lp);
    }

}
