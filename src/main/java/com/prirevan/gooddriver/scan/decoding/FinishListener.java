/*
 * Finishes the given activity when a dialog is cancelled or a button is clicked, or when run
 * directly, so one instance can serve as a dialog listener or a posted task.
 */
package com.prirevan.gooddriver.scan.decoding;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    public void run() {
        // Every entry point ends here; the dialog and button index are ignored.
        activityToFinish.finish();
    }

}
