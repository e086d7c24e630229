/*
 * Base for the app's styled dialogs. It centres the window at construction and offers
 * setContentView with a width mode that sets the content's minimum width.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.DisplayUtil;

public abstract class BaseDialog extends Dialog {
    /**
     * Leaves the content at its own measured width.
     */
    public final static int WIDTH_MODE_NONE = 0;

    public final static int WIDTH_MODE_FILL = 1;

    public final static int WIDTH_MODE_FILL_WITH_PADDING = 2;

    public BaseDialog(Context context) {
        super(context, R.style.common_custom_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = Gravity.CENTER;
            onWindowAttributesChanged(attr);
        }
    }

    public final void setContentView(View mView, int widthMode) {
        switch (widthMode) {
            case WIDTH_MODE_FILL:
                // An oversized minimum makes the content take the full width the dialog window
                // allows.
                mView.setMinimumWidth(10000);
                break;
            case WIDTH_MODE_FILL_WITH_PADDING:
                // Uses 80 percent of the screen width, so a 1080 px screen gives 864 px.
                int mWidth = (int) (DisplayUtil.getScreenWidth(getContext()) * 0.8F);
                mView.setMinimumWidth(mWidth);
                break;
            default:
                break;
        }
        this.setContentView(mView);
    }
}
