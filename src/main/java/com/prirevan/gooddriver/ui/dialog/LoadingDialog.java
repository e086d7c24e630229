/*
 * Loading dialog that uses the big layout when RearviewController.isEnabled returns true for the
 * context, and the standard layout otherwise.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.rearview.RearviewController;

public class LoadingDialog extends BaseCommonLoadingDialog
{
    public LoadingDialog(Context context)
    {
        super(context, RearviewController.isEnabled(context) ? R.layout.dialog_common_loading_big : R.layout.dialog_common_loading);
    }
}
