package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * The trouble-code clear was confirmed: the box is connected, then the codes are cleared.
 */
public class ClearConfirmListener implements DialogInterface.OnClickListener {
    private final DetectTroubleCodeClearActivity activity;

    public ClearConfirmListener(DetectTroubleCodeClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DetectTroubleCodeClearActivity.connectDevice(activity);
    }
}
