/*
 * Loading dialog that uses the standard loading layout; newInstance returns this variant when not
 * on the mirror.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import com.prirevan.gooddriver.R;

public class CommonLoadingDialogPhone extends BaseCommonLoadingDialog {
    public CommonLoadingDialogPhone(Context context) {
        super(context, R.layout.dialog_common_loading);
    }
}
