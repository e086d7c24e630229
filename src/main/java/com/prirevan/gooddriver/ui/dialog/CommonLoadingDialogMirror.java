/*
 * Loading dialog that uses the large loading layout; BaseCommonLoadingDialog.newInstance returns
 * it for mirror use.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import com.prirevan.gooddriver.R;

class CommonLoadingDialogMirror extends BaseCommonLoadingDialog {
    CommonLoadingDialogMirror(Context context) {
        super(context, R.layout.dialog_common_loading_big);
    }
}
